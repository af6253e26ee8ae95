/*
 * Holds a flat table of named int identifiers. Each one is a public static final field whose value
 * has the upper half 0x7f08, and the lower halves rise strictly from the first field to the last
 * with no value used twice. Most fields get their number in the declaration, which makes them
 * compile-time constants: other classes copy the literal into their own compiled code. A smaller
 * set is declared without a value and assigned in the static initializer at the end, so readers
 * fetch those from this class at run time. There are no methods and no mutable state. The only
 * ordering rule is the JVM's own: the static block runs once, to completion, before any reader
 * sees one of the deferred fields.
 */
package com.lorreno.demo;

/**
 * Being final, the class cannot be extended, and everything in it is a static field reached
 * through the class name; for example, DrawableResources.btn_delete yields 0x7f0800dc. Reading one
 * of the inline-valued fields from another class compiles to the literal number and neither loads
 * nor initializes this class. Reading one of the blank fields does both.
 */
public final class DrawableResources {
  /**
   * Values ascend with each declaration below, from 0x7f080006 here to 0x7f0803f6 in the last
   * field. A new entry placed where its number falls keeps that order, and it shows at once
   * whether a slot is already taken by a neighbour.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;

  public static final int abc_list_focused_holo = 0x7f08002f;

  public static final int abc_list_longpressed_holo = 0x7f080030;

  public static final int abc_list_pressed_holo_dark = 0x7f080031;

  public static final int abc_list_pressed_holo_light = 0x7f080032;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;

  public static final int abc_list_selector_holo_dark = 0x7f080037;

  public static final int abc_list_selector_holo_light = 0x7f080038;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;

  public static final int abc_ratingbar_indicator_material = 0x7f08003b;

  public static final int abc_ratingbar_material = 0x7f08003c;

  public static final int abc_ratingbar_small_material = 0x7f08003d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;

  public static final int abc_seekbar_thumb_material = 0x7f080043;

  public static final int abc_seekbar_tick_mark_material = 0x7f080044;

  public static final int abc_seekbar_track_material = 0x7f080045;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;

  public static final int abc_spinner_textfield_background_material = 0x7f080047;

  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_material = 0x7f080057;

  public static final int abc_vector_test = 0x7f080058;

  /**
   * The lower half jumps from 0x0058 on abc_vector_test to 0x005f here, so the six values 0x0059
   * through 0x005e have no field. Code holding one of those numbers cannot match it against any
   * name in this class.
   */
  public static final int adddevice_icon_cloud = 0x7f08005f;

  /**
   * No initializer, so this is not a constant variable and callers cannot inline it. Its value,
   * 0x7f080060, is set in the static block and fills the single slot between adddevice_icon_cloud
   * (0x005f) and adddevice_icon_router (0x0061).
   */
  public static final int adddevice_icon_commondevice;

  public static final int adddevice_icon_router = 0x7f080061;

  /**
   * This and the three progress fields below it are also deferred. Their static-block values,
   * 0x7f080062 through 0x7f080065, exactly fill the run between adddevice_icon_router (0x0061) and
   * alarm_message_underline (0x0066), so the ascending order holds across the deferred and inline
   * fields together.
   */
  public static final int adddevice_netsetting_power;

  public static final int adddevice_progeress_bluepoint01;

  public static final int adddevice_progeress_bluepoint02;

  public static final int adddevice_progeress_bluepoint03;

  public static final int alarm_message_underline = 0x7f080066;

  public static final int app_new_update_bg = 0x7f080069;

  public static final int avd_hide_password = 0x7f08006c;

  public static final int avd_show_password = 0x7f08006d;

  /**
   * The lower half skips 21 values here, 0x006e through 0x0082, going from avd_show_password
   * (0x006d) to this field (0x0083). It is the widest stretch of unnamed values up to this point
   * in the list.
   */
  public static final int base_bg_oval_null = 0x7f080083;

  public static final int base_cb_togglebutton_off = 0x7f080084;

  public static final int base_cb_togglebutton_on = 0x7f080085;

  public static final int base_ic_device_dis_select = 0x7f080086;

  public static final int base_ic_device_select = 0x7f080087;

  public static final int base_ic_door_contact_bg = 0x7f080088;

  public static final int base_ic_down_arrow = 0x7f080089;

  public static final int base_ic_down_icon = 0x7f08008a;

  public static final int base_ic_finish = 0x7f08008b;

  public static final int base_ic_pop_add_bg = 0x7f08008c;

  public static final int base_ic_right_arrow = 0x7f08008d;

  public static final int base_ic_select_appliance = 0x7f08008e;

  public static final int base_ic_select_appliance_white = 0x7f08008f;

  public static final int base_ic_select_area_a = 0x7f080090;

  public static final int base_ic_select_area_b = 0x7f080091;

  public static final int base_ic_select_curtain = 0x7f080092;

  public static final int base_ic_select_curtain_white = 0x7f080093;

  public static final int base_ic_select_light_a = 0x7f080094;

  public static final int base_ic_select_light_b = 0x7f080095;

  public static final int base_ic_select_secen_a = 0x7f080096;

  public static final int base_ic_select_secen_b = 0x7f080097;

  public static final int base_ic_select_switch = 0x7f080098;

  public static final int base_ic_select_switch_white = 0x7f080099;

  public static final int base_ic_select_type_bg = 0x7f08009a;

  public static final int base_ic_setting_white_128px = 0x7f08009b;

  public static final int base_item_bg_normal = 0x7f08009c;

  public static final int base_item_bg_press = 0x7f08009d;

  public static final int base_selector_btn_bg = 0x7f08009e;

  public static final int base_selector_btn_s_bg = 0x7f08009f;

  public static final int base_selector_cb_togglebutton_bg = 0x7f0800a0;

  public static final int base_selector_item_bg = 0x7f0800a1;

  public static final int base_selector_item_btn_bg = 0x7f0800a2;

  public static final int base_selector_round_button = 0x7f0800a3;

  public static final int base_selector_select_checkbox_bg = 0x7f0800a4;

  public static final int base_selector_select_time_checkbox_bg = 0x7f0800a5;

  public static final int base_selector_white_item_bg = 0x7f0800a6;

  public static final int base_shape_bg_blue = 0x7f0800a7;

  public static final int base_shape_bg_delete = 0x7f0800a8;

  public static final int base_shape_bg_grey = 0x7f0800a9;

  public static final int base_shape_btn_add_bg = 0x7f0800aa;

  public static final int base_shape_btn_grey_s_bg = 0x7f0800ab;

  public static final int base_shape_btn_them_s_bg = 0x7f0800ac;

  public static final int base_shape_btn_type_bind_switch_bg = 0x7f0800ad;

  public static final int base_shape_btn_type_unbind_switch_bg = 0x7f0800ae;

  public static final int base_shape_divider = 0x7f0800af;

  public static final int base_shape_grey_bg = 0x7f0800b0;

  public static final int base_shape_grey_s_bg = 0x7f0800b1;

  public static final int base_shape_line_dash = 0x7f0800b2;

  public static final int base_shape_rectangle_bg = 0x7f0800b3;

  public static final int base_shape_round_dialog_bg = 0x7f0800b4;

  public static final int base_shape_search_bg = 0x7f0800b5;

  public static final int base_white_item_bg_normal = 0x7f0800b6;

  /**
   * After base_white_item_bg_normal (0x00b6), the next value is 0x00ce, so the 23 values 0x00b7
   * through 0x00cd have no field.
   */
  public static final int btn_add_code = 0x7f0800ce;

  public static final int btn_bc_a = 0x7f0800d1;

  public static final int btn_bc_b = 0x7f0800d2;

  public static final int btn_birthday_a = 0x7f0800d3;

  public static final int btn_birthday_b = 0x7f0800d4;

  public static final int btn_br = 0x7f0800d7;

  public static final int btn_br_a = 0x7f0800d8;

  public static final int btn_delete = 0x7f0800dc;

  public static final int btn_dr = 0x7f0800df;

  public static final int btn_dr_a = 0x7f0800e0;

  public static final int btn_fanlamp_a = 0x7f0800e1;

  public static final int btn_fanlamp_b = 0x7f0800e2;

  public static final int btn_gm_a = 0x7f0800e9;

  public static final int btn_gm_b = 0x7f0800ea;

  public static final int btn_gr = 0x7f0800eb;

  public static final int btn_gr_a = 0x7f0800ec;

  public static final int btn_gr_b = 0x7f0800ed;

  public static final int btn_home_a = 0x7f0800ee;

  public static final int btn_home_b = 0x7f0800ef;

  public static final int btn_journey_a = 0x7f0800fa;

  public static final int btn_journey_b = 0x7f0800fb;

  public static final int btn_kc = 0x7f0800fc;

  public static final int btn_kc_a = 0x7f0800fd;

  public static final int btn_leave_a = 0x7f0800fe;

  public static final int btn_leave_b = 0x7f0800ff;

  public static final int btn_light = 0x7f080100;

  public static final int btn_lightrgb_a = 0x7f080101;

  public static final int btn_lightrgb_b = 0x7f080102;

  public static final int btn_lr = 0x7f080105;

  public static final int btn_lr_a = 0x7f080106;

  public static final int btn_manager = 0x7f080109;

  public static final int btn_mb = 0x7f08010a;

  public static final int btn_mb_a = 0x7f08010b;

  public static final int btn_moveplan_switch = 0x7f08010c;

  public static final int btn_movie_a = 0x7f08010d;

  public static final int btn_movie_b = 0x7f08010e;

  public static final int btn_party_a = 0x7f080113;

  public static final int btn_party_b = 0x7f080114;

  public static final int btn_read_a = 0x7f080117;

  public static final int btn_read_b = 0x7f080118;

  public static final int btn_receive_a = 0x7f080119;

  public static final int btn_receive_b = 0x7f08011a;

  public static final int btn_romantic_a = 0x7f08011b;

  public static final int btn_romantic_b = 0x7f08011c;

  public static final int btn_safe_a = 0x7f08011d;

  public static final int btn_safe_b = 0x7f08011e;

  public static final int btn_sb = 0x7f080120;

  public static final int btn_sb_a = 0x7f080121;

  public static final int btn_security_lights_a = 0x7f080122;

  public static final int btn_security_lights_b = 0x7f080123;

  public static final int btn_sleep_a = 0x7f080125;

  public static final int btn_sleep_b = 0x7f080126;

  public static final int btn_small_a = 0x7f080127;

  public static final int btn_small_b = 0x7f080128;

  public static final int btn_suckle_a = 0x7f080129;

  public static final int btn_suckle_b = 0x7f08012a;

  public static final int btn_switch_a = 0x7f08012b;

  public static final int btn_switch_b = 0x7f08012c;

  public static final int btn_use_1_a = 0x7f08012d;

  public static final int btn_use_1_b = 0x7f08012e;

  public static final int btn_use_2_a = 0x7f08012f;

  public static final int btn_use_2_b = 0x7f080130;

  public static final int btn_use_3_a = 0x7f080131;

  public static final int btn_use_3_b = 0x7f080132;

  public static final int btn_use_4_a = 0x7f080133;

  public static final int btn_use_4_b = 0x7f080134;

  public static final int btn_use_5_a = 0x7f080135;

  public static final int btn_use_5_b = 0x7f080136;

  public static final int btn_use_6_a = 0x7f080137;

  public static final int btn_use_6_b = 0x7f080138;

  public static final int btn_use_7_a = 0x7f080139;

  public static final int btn_use_7_b = 0x7f08013a;

  public static final int btn_use_8_a = 0x7f08013b;

  public static final int btn_use_8_b = 0x7f08013c;

  public static final int btn_use_9_a = 0x7f08013d;

  public static final int btn_use_9_b = 0x7f08013e;

  public static final int btn_ws_a = 0x7f080141;

  public static final int btn_ws_b = 0x7f080142;

  public static final int camera_arrow_down_btn_off = 0x7f080143;

  public static final int camera_arrow_down_btn_on = 0x7f080144;

  public static final int camera_arrow_down_btn_on3 = 0x7f080145;

  public static final int camera_arrow_left_btn_off = 0x7f080146;

  public static final int camera_arrow_left_btn_on = 0x7f080147;

  public static final int camera_arrow_left_btn_on3 = 0x7f080148;

  public static final int camera_arrow_right_btn_off = 0x7f080149;

  public static final int camera_arrow_right_btn_on = 0x7f08014a;

  public static final int camera_arrow_right_btn_on3 = 0x7f08014b;

  public static final int camera_arrow_up_btn_off = 0x7f08014c;

  public static final int camera_arrow_up_btn_on = 0x7f08014d;

  public static final int camera_arrow_up_btn_on3 = 0x7f08014e;

  /**
   * The list goes from camera_arrow_up_btn_on3 (0x014e) to 0x016e here, leaving the 31 values
   * 0x014f through 0x016d without a field.
   */
  public static final int common_icon_remind = 0x7f08016e;

  public static final int common_switch_off = 0x7f08016f;

  public static final int common_switch_on = 0x7f080170;

  public static final int delete_white = 0x7f080178;

  public static final int design_bottom_navigation_item_background = 0x7f080179;

  public static final int design_fab_background = 0x7f08017a;

  public static final int design_ic_visibility = 0x7f08017b;

  public static final int design_ic_visibility_off = 0x7f08017c;

  public static final int design_password_eye = 0x7f08017d;

  public static final int design_snackbar_background = 0x7f08017e;

  public static final int device_btn_wiredadd = 0x7f08017f;

  public static final int device_icon_wifiadd = 0x7f080180;

  public static final int gw_updatetitle = 0x7f08018e;

  public static final int homepage_ty_list_stop = 0x7f080192;

  public static final int ic_add_48px = 0x7f08019a;

  public static final int ic_add_72px = 0x7f08019b;

  public static final int ic_appliance_a = 0x7f0801a4;

  public static final int ic_appliance_b = 0x7f0801a5;

  public static final int ic_area_default_a = 0x7f0801a6;

  public static final int ic_area_default_b = 0x7f0801a7;

  public static final int ic_arrow_left_lc = 0x7f0801a9;

  /**
   * Deferred. Its static-block value 0x7f0801aa falls between ic_arrow_left_lc (0x01a9) and
   * ic_back_left_lc (0x01ac), which leaves 0x01ab as the one value in that stretch without a
   * field.
   */
  public static final int ic_back_icon;

  public static final int ic_back_left_lc = 0x7f0801ac;

  public static final int ic_backup_256px = 0x7f0801b0;

  public static final int ic_base_back_icon = 0x7f0801b1;

  public static final int ic_btn_normal_bg = 0x7f0801b3;

  public static final int ic_btn_press_bg = 0x7f0801b4;

  public static final int ic_check_white_48dp = 0x7f0801b9;

  public static final int ic_clear_white_48dp = 0x7f0801ba;

  public static final int ic_cloud_fail_128px = 0x7f0801bb;

  public static final int ic_cloud_success_128px = 0x7f0801bc;

  public static final int ic_curtain_a = 0x7f0801bf;

  public static final int ic_curtain_b = 0x7f0801c0;

  public static final int ic_delete = 0x7f0801c1;

  public static final int ic_delete_red_128px = 0x7f0801c4;

  public static final int ic_down_arrow_base = 0x7f0801cd;

  public static final int ic_down_icon_lc = 0x7f0801cf;

  public static final int ic_error_outline_white_48dp = 0x7f0801d5;

  public static final int ic_gas_warn_a = 0x7f0801d9;

  public static final int ic_gas_warn_b = 0x7f0801da;

  public static final int ic_gw_update_red_128px = 0x7f0801e2;

  public static final int ic_help_grey_48px = 0x7f0801e3;

  public static final int ic_help_white_48px = 0x7f0801e5;

  public static final int ic_home_top_menu_128px = 0x7f0801e6;

  public static final int ic_info_outline_white_48dp = 0x7f0801e9;

  public static final int ic_infrared_info_256px = 0x7f0801eb;

  public static final int ic_invis = 0x7f0801ee;

  public static final int ic_item_camera_lc = 0x7f0801ef;

  public static final int ic_item_yk_icon = 0x7f0801f0;

  public static final int ic_left_backup_icon = 0x7f0801f5;

  public static final int ic_left_plugin_icon = 0x7f0801f7;

  public static final int ic_left_yk_icon = 0x7f0801f8;

  public static final int ic_light_voice_warn_a = 0x7f0801f9;

  public static final int ic_light_voice_warn_b = 0x7f0801fa;

  public static final int ic_menpai_b6_off = 0x7f080201;

  public static final int ic_menpai_b6_on = 0x7f080202;

  public static final int ic_menu_3_dot_128px = 0x7f080203;

  public static final int ic_menu_3_dot_128px_black = 0x7f080204;

  public static final int ic_new_switch_off = 0x7f08020d;

  public static final int ic_new_switch_on = 0x7f08020e;

  public static final int ic_other_device_a = 0x7f080214;

  public static final int ic_other_device_b = 0x7f080215;

  /**
   * Deferred together with the next field. They take 0x7f080218 and 0x7f080219 in the static
   * block, between ic_other_device_b (0x0215) and ic_pen_32px_grey (0x021b). The values 0x0216,
   * 0x0217 and 0x021a have no field.
   */
  public static final int ic_page_indicator_focused_lc;

  public static final int ic_page_indicator_lc;

  public static final int ic_pen_32px_grey = 0x7f08021b;

  public static final int ic_pen_32px_white = 0x7f08021c;

  public static final int ic_pen_48px_white = 0x7f08021d;

  public static final int ic_pen_lc = 0x7f080220;

  public static final int ic_refresh_32px = 0x7f08022b;

  public static final int ic_refresh_64px = 0x7f08022c;

  public static final int ic_refresh_white_64px = 0x7f08022e;

  public static final int ic_rember_btn = 0x7f08022f;

  public static final int ic_rember_btn_db = 0x7f080230;

  public static final int ic_scan = 0x7f080237;

  public static final int ic_scene_default_a = 0x7f080238;

  public static final int ic_scene_default_b = 0x7f080239;

  public static final int ic_security_gas_on = 0x7f08023b;

  public static final int ic_select_lc = 0x7f080244;

  public static final int ic_select_security_a = 0x7f080249;

  public static final int ic_select_security_b = 0x7f08024a;

  public static final int ic_setting_bule_128px = 0x7f080251;

  public static final int ic_share_btn = 0x7f080254;

  public static final int ic_share_btn_db = 0x7f080255;

  public static final int ic_switch_256px = 0x7f08025b;

  public static final int ic_switch_light_off = 0x7f08025c;

  public static final int ic_switch_light_on = 0x7f08025d;

  public static final int ic_switch_other_off = 0x7f080260;

  public static final int ic_switch_other_on = 0x7f080261;

  public static final int ic_temp_humsd = 0x7f080264;

  public static final int ic_temp_humsd_b = 0x7f080265;

  public static final int ic_toobar_browser = 0x7f080268;

  public static final int ic_tool_bar_copy = 0x7f080269;

  public static final int ic_toolbar_menu = 0x7f08026a;

  public static final int ic_tough_switch_icon_off = 0x7f08026d;

  public static final int ic_tough_switch_icon_on = 0x7f08026e;

  public static final int ic_update_lc = 0x7f080277;

  public static final int ic_valve_a = 0x7f080278;

  public static final int ic_valve_b = 0x7f080279;

  public static final int ic_vis = 0x7f08027a;

  public static final int ic_warning_outline_white = 0x7f080280;

  public static final int ic_warning_white_48dp = 0x7f080281;

  public static final int ic_yuba_a = 0x7f080299;

  public static final int ic_yuba_b = 0x7f08029a;

  public static final int icon_camera = 0x7f0802a0;

  public static final int icon_darker = 0x7f0802a4;

  public static final int icon_gas = 0x7f0802a8;

  public static final int icon_passive = 0x7f0802b2;

  public static final int icon_righter = 0x7f0802b8;

  public static final int icon_smoke = 0x7f0802bd;

  public static final int icon_snow = 0x7f0802be;

  public static final int icon_sunny = 0x7f0802bf;

  public static final int icon_water = 0x7f0802c7;

  public static final int infrared_switch_bg = 0x7f0802cf;

  public static final int light_seekbar = 0x7f0802d7;

  /**
   * Deferred. Its value, 0x7f0802da, lies between light_seekbar (0x02d7) and list_bg_nomessage
   * (0x02db).
   */
  public static final int list_bg_device;

  public static final int list_bg_nomessage = 0x7f0802db;

  public static final int list_bg_norecord = 0x7f0802dc;

  /**
   * Deferred. Its value, 0x7f0802dd, sits directly between list_bg_norecord (0x02dc) and
   * list_btn_cloudvideo (0x02de), so the run from 0x02db to 0x02e6 has no holes.
   */
  public static final int list_bg_video;

  public static final int list_btn_cloudvideo = 0x7f0802de;

  public static final int list_btn_deletedevice = 0x7f0802df;

  public static final int list_btn_deletemessage = 0x7f0802e0;

  public static final int list_btn_download = 0x7f0802e1;

  public static final int list_btn_livevideo = 0x7f0802e2;

  public static final int list_btn_localvideo = 0x7f0802e3;

  public static final int list_btn_message = 0x7f0802e4;

  public static final int list_btn_setting = 0x7f0802e5;

  public static final int list_icon_offline = 0x7f0802e6;

  /**
   * This begins the longest deferred run: sixteen live_ fields get their values in the static
   * block, 0x7f0802e7 through 0x7f0802f7, and live_btn_more keeps the inline 0x7f0802ea in the
   * middle. Because none of the sixteen is a constant expression, none can serve as a switch case
   * label or an annotation element value.
   */
  public static final int live_btn_fluent;

  public static final int live_btn_fullscreen;

  public static final int live_btn_hd;

  /**
   * This is an inline constant among deferred neighbours. If its number changes, already-compiled
   * callers keep the old literal until they are recompiled. Callers of the fields around it pick
   * up a new value as soon as this class alone is rebuilt.
   */
  public static final int live_btn_more = 0x7f0802ea;

  public static final int live_btn_ptz_off;

  public static final int live_btn_ptz_on;

  public static final int live_btn_record_click;

  public static final int live_btn_record_nor;

  public static final int live_btn_screenshot_click;

  public static final int live_btn_screenshot_nor;

  public static final int live_btn_smallscreen;

  public static final int live_btn_sound_off;

  public static final int live_btn_sound_on;

  public static final int live_btn_talk_click;

  public static final int live_btn_talk_nor;

  public static final int live_pic_record;

  public static final int live_pic_talkback;

  /**
   * After live_pic_talkback (0x02f7), the values 0x02f8 and 0x02f9 have no field, and the md_
   * entries continue without a break from here to 0x0306.
   */
  public static final int md_btn_selected = 0x7f0802fa;

  public static final int md_btn_selected_dark = 0x7f0802fb;

  public static final int md_btn_selector = 0x7f0802fc;

  public static final int md_btn_selector_dark = 0x7f0802fd;

  public static final int md_btn_selector_ripple = 0x7f0802fe;

  public static final int md_btn_selector_ripple_dark = 0x7f0802ff;

  public static final int md_btn_shape = 0x7f080300;

  public static final int md_item_selected = 0x7f080301;

  public static final int md_item_selected_dark = 0x7f080302;

  public static final int md_nav_back = 0x7f080303;

  public static final int md_selector = 0x7f080304;

  public static final int md_selector_dark = 0x7f080305;

  public static final int md_transparent = 0x7f080306;

  public static final int mobilephone = 0x7f080308;

  public static final int navigation_empty_icon = 0x7f08030a;

  public static final int notification_action_background = 0x7f08030b;

  public static final int notification_bg = 0x7f08030c;

  public static final int notification_bg_low = 0x7f08030d;

  public static final int notification_bg_low_normal = 0x7f08030e;

  public static final int notification_bg_low_pressed = 0x7f08030f;

  public static final int notification_bg_normal = 0x7f080310;

  public static final int notification_bg_normal_pressed = 0x7f080311;

  public static final int notification_icon_background = 0x7f080312;

  public static final int notification_template_icon_bg = 0x7f080313;

  public static final int notification_template_icon_low_bg = 0x7f080314;

  public static final int notification_tile_bg = 0x7f080315;

  public static final int notify_panel_notification_icon_bg = 0x7f080316;

  public static final int password_close = 0x7f080318;

  public static final int profile = 0x7f08031e;

  public static final int ptr_rotate_arrow = 0x7f08031f;

  /**
   * This and the three record_ fields below it are deferred, getting 0x7f080325 through
   * 0x7f080328. The inline record_progress_point then follows at 0x0329. The values 0x0320 through
   * 0x0324, between ptr_rotate_arrow and this field, have no field.
   */
  public static final int record_btn_fullscreen;

  public static final int record_btn_pause;

  public static final int record_btn_play;

  public static final int record_btn_smallscreen;

  public static final int record_progress_point = 0x7f080329;

  public static final int san_lc = 0x7f08032b;

  public static final int scan_light = 0x7f08032c;

  public static final int sdk_launcher = 0x7f080330;

  public static final int seek_light = 0x7f080331;

  public static final int seek_warm = 0x7f080332;

  public static final int selector_cb_step = 0x7f08033c;

  public static final int selector_cb_step_txt_color = 0x7f08033d;

  public static final int selector_color_1 = 0x7f080344;

  public static final int selector_color_2 = 0x7f080345;

  public static final int selector_color_3 = 0x7f080346;

  public static final int selector_color_4 = 0x7f080347;

  public static final int selector_security_both = 0x7f08034a;

  public static final int selector_security_left = 0x7f08034b;

  public static final int selector_security_mid = 0x7f08034c;

  public static final int selector_security_right = 0x7f08034d;

  public static final int shape_area_edit_bg = 0x7f080351;

  public static final int shape_bg_blue = 0x7f080353;

  /**
   * Deferred. Its value, 0x7f080354, fills the slot between shape_bg_blue (0x0353) and
   * shape_bg_blue_left (0x0355), so the blue shapes occupy 0x0353 through 0x0357 without a hole.
   */
  public static final int shape_bg_blue_lc;

  public static final int shape_bg_blue_left = 0x7f080355;

  public static final int shape_bg_blue_mid = 0x7f080356;

  public static final int shape_bg_blue_right = 0x7f080357;

  public static final int shape_bg_main_right = 0x7f08035c;

  public static final int shape_bg_red = 0x7f08035f;

  public static final int shape_bg_white = 0x7f080361;

  public static final int shape_bottom_round_dialog_bg = 0x7f080365;

  public static final int shape_delete_red_bg = 0x7f080374;

  public static final int shape_grey_bg = 0x7f080379;

  public static final int shape_lamp_status_bg = 0x7f08037c;

  public static final int shape_main_button_bg = 0x7f08037e;

  public static final int shape_no_fill_blue = 0x7f08037f;

  public static final int shape_no_fill_blue_left = 0x7f080380;

  public static final int shape_no_fill_blue_mid = 0x7f080381;

  public static final int shape_no_fill_blue_right = 0x7f080382;

  public static final int shape_oval_color_1 = 0x7f080383;

  public static final int shape_oval_color_1_select = 0x7f080384;

  public static final int shape_oval_color_2 = 0x7f080385;

  public static final int shape_oval_color_2_select = 0x7f080386;

  public static final int shape_oval_color_3 = 0x7f080387;

  public static final int shape_oval_color_3_select = 0x7f080388;

  public static final int shape_oval_color_4 = 0x7f080389;

  public static final int shape_oval_color_4_select = 0x7f08038a;

  public static final int shape_oval_color_green = 0x7f08038b;

  public static final int shape_oval_color_red = 0x7f08038c;

  public static final int shape_oval_time_color = 0x7f08038d;

  public static final int shape_oval_time_dis_color = 0x7f08038e;

  public static final int shape_round_dialog_bg = 0x7f080392;

  public static final int shape_update_dialog_top_bg = 0x7f080396;

  /**
   * This is the widest stretch of unnamed values in the table: the 42 values 0x0397 through
   * 0x03c0, between shape_update_dialog_top_bg (0x0396) and this field (0x03c1).
   */
  public static final int splash_btn_admin = 0x7f0803c1;

  public static final int splash_btn_user = 0x7f0803c2;

  /**
   * Deferred along with the next field. They take 0x7f0803c3 and 0x7f0803c4, directly after
   * splash_btn_user (0x03c2). After them, the values 0x03c5 through 0x03cf have no field before
   * title_btn_back.
   */
  public static final int step_default_a;

  public static final int step_default_b;

  public static final int title_btn_back = 0x7f0803d0;

  public static final int title_btn_deviceadd = 0x7f0803d1;

  /**
   * Deferred. Its value, 0x7f0803d2, completes the run 0x03d0 through 0x03d5 from title_btn_back
   * to tooltip_frame_light.
   */
  public static final int title_btn_search;

  public static final int toast_frame = 0x7f0803d3;

  public static final int tooltip_frame_dark = 0x7f0803d4;

  public static final int tooltip_frame_light = 0x7f0803d5;

  public static final int video_btn_play = 0x7f0803f1;

  /**
   * This is the highest value in the table. The span from 0x0006 to 0x03f6 covers 1009 numbers,
   * and only some of them have names here.
   */
  public static final int water_purifier_128px = 0x7f0803f6;

  // Assigned here rather than inline, so these are not compile-time constants
  static {
    // Each blank field above must be definitely assigned exactly once in this block. Dropping an
    // assignment or writing one twice is a compile error, and every new field declared without a
    // value needs a line here. The block runs once during class initialization, and other threads
    // that read one of these fields wait until it has finished.
    adddevice_icon_commondevice = 0x7f080060;
    adddevice_netsetting_power = 0x7f080062;
    adddevice_progeress_bluepoint01 = 0x7f080063;
    adddevice_progeress_bluepoint02 = 0x7f080064;
    adddevice_progeress_bluepoint03 = 0x7f080065;
    // No assignment in this block reads another field, so reordering the lines would not change
    // any value. Keeping them in declaration order makes it easy to check each number against the
    // gap it fills in the list above.
    ic_back_icon = 0x7f0801aa;
    ic_page_indicator_focused_lc = 0x7f080218;
    ic_page_indicator_lc = 0x7f080219;
    // These two values, 0x02da and 0x02dd, sit on either side of the inline list_bg_nomessage and
    // list_bg_norecord (0x02db, 0x02dc).
    list_bg_device = 0x7f0802da;
    list_bg_video = 0x7f0802dd;
    // The live_ assignments run 0x02e7 to 0x02f7 but skip 0x02ea, because live_btn_more already
    // holds that value inline. Assigning 0x7f0802ea here as well would give two names the same
    // number and break the one-value-per-field pattern.
    live_btn_fluent = 0x7f0802e7;
    live_btn_fullscreen = 0x7f0802e8;
    live_btn_hd = 0x7f0802e9;
    live_btn_ptz_off = 0x7f0802eb;
    live_btn_ptz_on = 0x7f0802ec;
    live_btn_record_click = 0x7f0802ed;
    live_btn_record_nor = 0x7f0802ee;
    live_btn_screenshot_click = 0x7f0802ef;
    live_btn_screenshot_nor = 0x7f0802f0;
    live_btn_smallscreen = 0x7f0802f1;
    live_btn_sound_off = 0x7f0802f2;
    live_btn_sound_on = 0x7f0802f3;
    live_btn_talk_click = 0x7f0802f4;
    live_btn_talk_nor = 0x7f0802f5;
    live_pic_record = 0x7f0802f6;
    live_pic_talkback = 0x7f0802f7;
    // The four record_ values end at 0x0328, one below record_progress_point's inline 0x0329.
    record_btn_fullscreen = 0x7f080325;
    record_btn_pause = 0x7f080326;
    record_btn_play = 0x7f080327;
    record_btn_smallscreen = 0x7f080328;
    // This single value, 0x0354, is bracketed by the inline shape_bg_blue and shape_bg_blue_left.
    shape_bg_blue_lc = 0x7f080354;
    // These two values follow splash_btn_user's 0x03c2 directly. If they were moved out of 0x03c3
    // and 0x03c4, the ascending order of the table would break.
    step_default_a = 0x7f0803c3;
    step_default_b = 0x7f0803c4;
    // This is the last deferred assignment. When the block completes, all 34 blank fields hold
    // distinct values, and reads of them from any class return these numbers.
    title_btn_search = 0x7f0803d2;
  }
}
