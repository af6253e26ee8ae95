/*
 * Holds one final class made only of public static final int fields, each set from an int literal,
 * so every field is a compile-time constant that javac copies into any class that reads it. No
 * code runs and no state changes at run time: callers read a field by name and compare or pass its
 * value. All values are distinct and rise strictly in declaration order, which is also the
 * alphabetical order of the names. They run from 2131230726 up to 2131231734.
 */
package cn.calvito.ttlock;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance would carry no data, because every field is static. Because
 * each field is a constant expression, the values can serve as case labels in a switch. Since no
 * two values here are equal, any set of these fields can share one switch without a
 * duplicate-label compile error.
 */
public final class DrawableResources {
  /**
   * Smallest value in the class. The abc_ fields from here down to abc_vector_test rise by exactly
   * 1 each, covering 2131230726 through 2131230808, which is 83 values for 83 fields. Javac
   * inlines each value into the classes that reference it, so changing a number here leaves
   * already-compiled callers holding the old number until they are rebuilt.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=2131230726;
  
  public static final int abc_action_bar_item_background_material=2131230727;
  
  public static final int abc_btn_borderless_material=2131230728;
  
  public static final int abc_btn_check_material=2131230729;
  
  public static final int abc_btn_check_to_on_mtrl_000=2131230730;
  
  public static final int abc_btn_check_to_on_mtrl_015=2131230731;
  
  public static final int abc_btn_colored_material=2131230732;
  
  public static final int abc_btn_default_mtrl_shape=2131230733;
  
  public static final int abc_btn_radio_material=2131230734;
  
  public static final int abc_btn_radio_to_on_mtrl_000=2131230735;
  
  public static final int abc_btn_radio_to_on_mtrl_015=2131230736;
  
  public static final int abc_btn_switch_to_on_mtrl_00001=2131230737;
  
  public static final int abc_btn_switch_to_on_mtrl_00012=2131230738;
  
  public static final int abc_cab_background_internal_bg=2131230739;
  
  public static final int abc_cab_background_top_material=2131230740;
  
  public static final int abc_cab_background_top_mtrl_alpha=2131230741;
  
  public static final int abc_control_background_material=2131230742;
  
  public static final int abc_dialog_material_background=2131230743;
  
  public static final int abc_edit_text_material=2131230744;
  
  public static final int abc_ic_ab_back_material=2131230745;
  
  public static final int abc_ic_arrow_drop_right_black_24dp=2131230746;
  
  public static final int abc_ic_clear_material=2131230747;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha=2131230748;
  
  public static final int abc_ic_go_search_api_material=2131230749;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230750;
  
  public static final int abc_ic_menu_cut_mtrl_alpha=2131230751;
  
  public static final int abc_ic_menu_overflow_material=2131230752;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230753;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha=2131230754;
  
  public static final int abc_ic_menu_share_mtrl_alpha=2131230755;
  
  public static final int abc_ic_search_api_material=2131230756;
  
  public static final int abc_ic_star_black_16dp=2131230757;
  
  public static final int abc_ic_star_black_36dp=2131230758;
  
  public static final int abc_ic_star_black_48dp=2131230759;
  
  public static final int abc_ic_star_half_black_16dp=2131230760;
  
  public static final int abc_ic_star_half_black_36dp=2131230761;
  
  public static final int abc_ic_star_half_black_48dp=2131230762;
  
  public static final int abc_ic_voice_search_api_material=2131230763;
  
  public static final int abc_item_background_holo_dark=2131230764;
  
  public static final int abc_item_background_holo_light=2131230765;
  
  public static final int abc_list_divider_mtrl_alpha=2131230766;
  
  public static final int abc_list_focused_holo=2131230767;
  
  public static final int abc_list_longpressed_holo=2131230768;
  
  public static final int abc_list_pressed_holo_dark=2131230769;
  
  public static final int abc_list_pressed_holo_light=2131230770;
  
  public static final int abc_list_selector_background_transition_holo_dark=2131230771;
  
  public static final int abc_list_selector_background_transition_holo_light=2131230772;
  
  public static final int abc_list_selector_disabled_holo_dark=2131230773;
  
  public static final int abc_list_selector_disabled_holo_light=2131230774;
  
  public static final int abc_list_selector_holo_dark=2131230775;
  
  public static final int abc_list_selector_holo_light=2131230776;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult=2131230777;
  
  public static final int abc_popup_background_mtrl_mult=2131230778;
  
  public static final int abc_ratingbar_indicator_material=2131230779;
  
  public static final int abc_ratingbar_material=2131230780;
  
  public static final int abc_ratingbar_small_material=2131230781;
  
  public static final int abc_scrubber_control_off_mtrl_alpha=2131230782;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230783;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230784;
  
  public static final int abc_scrubber_primary_mtrl_alpha=2131230785;
  
  public static final int abc_scrubber_track_mtrl_alpha=2131230786;
  
  public static final int abc_seekbar_thumb_material=2131230787;
  
  public static final int abc_seekbar_tick_mark_material=2131230788;
  
  public static final int abc_seekbar_track_material=2131230789;
  
  public static final int abc_spinner_mtrl_am_alpha=2131230790;
  
  public static final int abc_spinner_textfield_background_material=2131230791;
  
  public static final int abc_switch_thumb_material=2131230792;
  
  public static final int abc_switch_track_mtrl_alpha=2131230793;
  
  public static final int abc_tab_indicator_material=2131230794;
  
  public static final int abc_tab_indicator_mtrl_alpha=2131230795;
  
  public static final int abc_text_cursor_material=2131230796;
  
  public static final int abc_text_select_handle_left_mtrl_dark=2131230797;
  
  public static final int abc_text_select_handle_left_mtrl_light=2131230798;
  
  public static final int abc_text_select_handle_middle_mtrl_dark=2131230799;
  
  public static final int abc_text_select_handle_middle_mtrl_light=2131230800;
  
  public static final int abc_text_select_handle_right_mtrl_dark=2131230801;
  
  public static final int abc_text_select_handle_right_mtrl_light=2131230802;
  
  public static final int abc_textfield_activated_mtrl_alpha=2131230803;
  
  public static final int abc_textfield_default_mtrl_alpha=2131230804;
  
  public static final int abc_textfield_search_activated_mtrl_alpha=2131230805;
  
  public static final int abc_textfield_search_default_mtrl_alpha=2131230806;
  
  public static final int abc_textfield_search_material=2131230807;
  
  /**
   * Last value of the contiguous abc_ run, 2131230808.
   */
  public static final int abc_vector_test=2131230808;
  
  /**
   * The step from the previous field is 17 (2131230825 − 2131230808), not 1. Spacing between
   * neighbours therefore varies, and no constant can be computed from another by adding an offset.
   * Only the ordering holds, not a fixed stride.
   */
  public static final int app_new_update_bg=2131230825;
  
  /**
   * The two avd_ fields sit 3 above app_new_update_bg and take adjacent values, 2131230828 and
   * 2131230829.
   */
  public static final int avd_hide_password=2131230828;
  
  public static final int avd_show_password=2131230829;
  
  /**
   * The base_ fields form one unbroken run from 2131230851 to 2131230902: 52 values for the 52
   * fields through base_white_item_bg_normal. Each field is exactly 1 above the one before it.
   */
  public static final int base_bg_oval_null=2131230851;
  
  /**
   * The _off field is 1 below its _on partner, 2131230852 against 2131230853. The same off-then-on
   * adjacency holds for the other off/on name pairs further down.
   */
  public static final int base_cb_togglebutton_off=2131230852;
  
  public static final int base_cb_togglebutton_on=2131230853;
  
  public static final int base_ic_device_dis_select=2131230854;
  
  public static final int base_ic_device_select=2131230855;
  
  public static final int base_ic_door_contact_bg=2131230856;
  
  public static final int base_ic_down_arrow=2131230857;
  
  public static final int base_ic_down_icon=2131230858;
  
  public static final int base_ic_finish=2131230859;
  
  public static final int base_ic_pop_add_bg=2131230860;
  
  public static final int base_ic_right_arrow=2131230861;
  
  public static final int base_ic_select_appliance=2131230862;
  
  public static final int base_ic_select_appliance_white=2131230863;
  
  /**
   * Each base_ic_select_*_a field is exactly 1 below its _b partner, as with 2131230864 and
   * 2131230865 here. The same holds for the light and secen pairs.
   */
  public static final int base_ic_select_area_a=2131230864;
  
  public static final int base_ic_select_area_b=2131230865;
  
  public static final int base_ic_select_curtain=2131230866;
  
  public static final int base_ic_select_curtain_white=2131230867;
  
  public static final int base_ic_select_light_a=2131230868;
  
  public static final int base_ic_select_light_b=2131230869;
  
  public static final int base_ic_select_secen_a=2131230870;
  
  public static final int base_ic_select_secen_b=2131230871;
  
  public static final int base_ic_select_switch=2131230872;
  
  public static final int base_ic_select_switch_white=2131230873;
  
  public static final int base_ic_select_type_bg=2131230874;
  
  public static final int base_ic_setting_white_128px=2131230875;
  
  public static final int base_item_bg_normal=2131230876;
  
  public static final int base_item_bg_press=2131230877;
  
  public static final int base_selector_btn_bg=2131230878;
  
  public static final int base_selector_btn_s_bg=2131230879;
  
  public static final int base_selector_cb_togglebutton_bg=2131230880;
  
  public static final int base_selector_item_bg=2131230881;
  
  public static final int base_selector_item_btn_bg=2131230882;
  
  public static final int base_selector_round_button=2131230883;
  
  public static final int base_selector_select_checkbox_bg=2131230884;
  
  public static final int base_selector_select_time_checkbox_bg=2131230885;
  
  public static final int base_selector_white_item_bg=2131230886;
  
  public static final int base_shape_bg_blue=2131230887;
  
  public static final int base_shape_bg_delete=2131230888;
  
  public static final int base_shape_bg_grey=2131230889;
  
  public static final int base_shape_btn_add_bg=2131230890;
  
  public static final int base_shape_btn_grey_s_bg=2131230891;
  
  public static final int base_shape_btn_them_s_bg=2131230892;
  
  public static final int base_shape_btn_type_bind_switch_bg=2131230893;
  
  public static final int base_shape_btn_type_unbind_switch_bg=2131230894;
  
  public static final int base_shape_divider=2131230895;
  
  public static final int base_shape_grey_bg=2131230896;
  
  public static final int base_shape_grey_s_bg=2131230897;
  
  public static final int base_shape_line_dash=2131230898;
  
  public static final int base_shape_rectangle_bg=2131230899;
  
  public static final int base_shape_round_dialog_bg=2131230900;
  
  public static final int base_shape_search_bg=2131230901;
  
  public static final int base_white_item_bg_normal=2131230902;
  
  /**
   * The btn_ group spans 2131230926 to 2131231042 with uneven steps. For example, btn_add_code to
   * btn_bc_a is +3, btn_br_a to btn_delete is +4, btn_fanlamp_b to btn_gm_a is +7 and btn_home_b
   * to btn_journey_a is +11.
   */
  public static final int btn_add_code=2131230926;
  
  /**
   * Throughout btn_, every *_a field is 1 below its *_b partner, as with 2131230929 and 2131230930
   * here. Each pair shares its name prefix and sits adjacent in both declaration order and value.
   */
  public static final int btn_bc_a=2131230929;
  
  public static final int btn_bc_b=2131230930;
  
  public static final int btn_birthday_a=2131230931;
  
  public static final int btn_birthday_b=2131230932;
  
  public static final int btn_br=2131230935;
  
  public static final int btn_br_a=2131230936;
  
  public static final int btn_delete=2131230940;
  
  public static final int btn_dr=2131230943;
  
  public static final int btn_dr_a=2131230944;
  
  public static final int btn_fanlamp_a=2131230945;
  
  public static final int btn_fanlamp_b=2131230946;
  
  public static final int btn_gm_a=2131230953;
  
  public static final int btn_gm_b=2131230954;
  
  /**
   * The three btn_gr fields take three consecutive values, 2131230955, 2131230956 and 2131230957.
   * Their order matches the names: no suffix first, then _a, then _b.
   */
  public static final int btn_gr=2131230955;
  
  public static final int btn_gr_a=2131230956;
  
  public static final int btn_gr_b=2131230957;
  
  public static final int btn_home_a=2131230958;
  
  public static final int btn_home_b=2131230959;
  
  public static final int btn_journey_a=2131230970;
  
  public static final int btn_journey_b=2131230971;
  
  public static final int btn_kc=2131230972;
  
  public static final int btn_kc_a=2131230973;
  
  public static final int btn_leave_a=2131230974;
  
  public static final int btn_leave_b=2131230975;
  
  public static final int btn_light=2131230976;
  
  public static final int btn_lightrgb_a=2131230977;
  
  public static final int btn_lightrgb_b=2131230978;
  
  public static final int btn_lr=2131230981;
  
  public static final int btn_lr_a=2131230982;
  
  public static final int btn_manager=2131230985;
  
  public static final int btn_mb=2131230986;
  
  public static final int btn_mb_a=2131230987;
  
  public static final int btn_movie_a=2131230989;
  
  public static final int btn_movie_b=2131230990;
  
  public static final int btn_party_a=2131230995;
  
  public static final int btn_party_b=2131230996;
  
  public static final int btn_read_a=2131230999;
  
  public static final int btn_read_b=2131231000;
  
  public static final int btn_receive_a=2131231001;
  
  public static final int btn_receive_b=2131231002;
  
  public static final int btn_romantic_a=2131231003;
  
  public static final int btn_romantic_b=2131231004;
  
  public static final int btn_safe_a=2131231005;
  
  public static final int btn_safe_b=2131231006;
  
  public static final int btn_sb=2131231008;
  
  public static final int btn_sb_a=2131231009;
  
  public static final int btn_security_lights_a=2131231010;
  
  public static final int btn_security_lights_b=2131231011;
  
  public static final int btn_sleep_a=2131231013;
  
  public static final int btn_sleep_b=2131231014;
  
  public static final int btn_small_a=2131231015;
  
  public static final int btn_small_b=2131231016;
  
  public static final int btn_suckle_a=2131231017;
  
  public static final int btn_suckle_b=2131231018;
  
  public static final int btn_switch_a=2131231019;
  
  public static final int btn_switch_b=2131231020;
  
  /**
   * btn_use_1_a through btn_use_9_b take 18 consecutive values, from 2131231021 to 2131231038.
   * Pair n's _a value equals 2131231021 + 2 × (n − 1), so pair 5's _a is 2131231029, matching the
   * field below. This relation holds only for the values as written here.
   */
  public static final int btn_use_1_a=2131231021;
  
  public static final int btn_use_1_b=2131231022;
  
  public static final int btn_use_2_a=2131231023;
  
  public static final int btn_use_2_b=2131231024;
  
  public static final int btn_use_3_a=2131231025;
  
  public static final int btn_use_3_b=2131231026;
  
  public static final int btn_use_4_a=2131231027;
  
  public static final int btn_use_4_b=2131231028;
  
  public static final int btn_use_5_a=2131231029;
  
  public static final int btn_use_5_b=2131231030;
  
  public static final int btn_use_6_a=2131231031;
  
  public static final int btn_use_6_b=2131231032;
  
  public static final int btn_use_7_a=2131231033;
  
  public static final int btn_use_7_b=2131231034;
  
  public static final int btn_use_8_a=2131231035;
  
  public static final int btn_use_8_b=2131231036;
  
  public static final int btn_use_9_a=2131231037;
  
  public static final int btn_use_9_b=2131231038;
  
  /**
   * The last btn_ pair, at 2131231041 and 2131231042, follows btn_use_9_b after a step of 3.
   */
  public static final int btn_ws_a=2131231041;
  
  public static final int btn_ws_b=2131231042;
  
  /**
   * A step of 54 from btn_ws_b (2131231096 − 2131231042), the largest jump so far. The design_
   * fields that follow continue by 1 each up to 2131231102.
   */
  public static final int delete_white=2131231096;
  
  public static final int design_bottom_navigation_item_background=2131231097;
  
  public static final int design_fab_background=2131231098;
  
  public static final int design_ic_visibility=2131231099;
  
  public static final int design_ic_visibility_off=2131231100;
  
  public static final int design_password_eye=2131231101;
  
  public static final int design_snackbar_background=2131231102;
  
  /**
   * Lone field between the design_ run and the ic_ group. It sits 16 above
   * design_snackbar_background and 13 below ic_add_72px.
   */
  public static final int gw_updatetitle=2131231118;
  
  /**
   * The ic_ group runs from 2131231131 to 2131231386. Names sort with digits before letters, so
   * ic_add_72px comes before ic_add_blue_48dp, and the values rise in that same order.
   */
  public static final int ic_add_72px=2131231131;
  
  public static final int ic_add_blue_48dp=2131231132;
  
  public static final int ic_add_grey_48dp=2131231135;
  
  public static final int ic_add_white_48px=2131231137;
  
  public static final int ic_admin_64px=2131231138;
  
  /**
   * Every ic_*_a field in this group is 1 below its ic_*_b partner, as with 2131231140 and
   * 2131231141 here. The same holds for area_default, curtain, gas_warn, light_voice_warn,
   * other_device, scene_default, select_security, valve and yuba.
   */
  public static final int ic_appliance_a=2131231140;
  
  public static final int ic_appliance_b=2131231141;
  
  public static final int ic_area_default_a=2131231142;
  
  public static final int ic_area_default_b=2131231143;
  
  public static final int ic_back_icon=2131231146;
  
  public static final int ic_back_white=2131231149;
  
  public static final int ic_back_white_48px=2131231150;
  
  public static final int ic_backup_256px=2131231152;
  
  public static final int ic_base_back_icon=2131231153;
  
  public static final int ic_battery_64px=2131231154;
  
  public static final int ic_btn_normal_bg=2131231155;
  
  public static final int ic_btn_press_bg=2131231156;
  
  public static final int ic_check_white_48dp=2131231161;
  
  public static final int ic_clear_white_48dp=2131231162;
  
  public static final int ic_cloud_fail_128px=2131231163;
  
  public static final int ic_cloud_success_128px=2131231164;
  
  public static final int ic_curtain_a=2131231167;
  
  public static final int ic_curtain_b=2131231168;
  
  public static final int ic_delete=2131231169;
  
  public static final int ic_delete_red_128px=2131231172;
  
  public static final int ic_down_arrow_base=2131231181;
  
  public static final int ic_error_outline_white_48dp=2131231189;
  
  public static final int ic_gas_warn_a=2131231193;
  
  public static final int ic_gas_warn_b=2131231194;
  
  public static final int ic_gw_update_red_128px=2131231202;
  
  public static final int ic_help_grey_48px=2131231203;
  
  public static final int ic_help_white_48px=2131231205;
  
  public static final int ic_home_top_menu_128px=2131231206;
  
  public static final int ic_info_outline_white_48dp=2131231209;
  
  public static final int ic_infrared_info_256px=2131231211;
  
  public static final int ic_invis=2131231214;
  
  public static final int ic_item_yk_icon=2131231216;
  
  public static final int ic_key_white_64px=2131231217;
  
  public static final int ic_left_backup_icon=2131231221;
  
  public static final int ic_left_plugin_icon=2131231223;
  
  public static final int ic_left_yk_icon=2131231224;
  
  public static final int ic_light_voice_warn_a=2131231225;
  
  public static final int ic_light_voice_warn_b=2131231226;
  
  public static final int ic_lock_256px=2131231228;
  
  public static final int ic_lock_unlock=2131231229;
  
  public static final int ic_lock_unlock_white_bg=2131231230;
  
  public static final int ic_lock_unlocked_white=2131231231;
  
  public static final int ic_log_blue_128px=2131231232;
  
  /**
   * The menpai off/on pair takes 2131231233 and 2131231234. ic_menu_3_dot_128px follows at
   * 2131231235, so these three values are contiguous.
   */
  public static final int ic_menpai_b6_off=2131231233;
  
  public static final int ic_menpai_b6_on=2131231234;
  
  public static final int ic_menu_3_dot_128px=2131231235;
  
  public static final int ic_menu_3_dot_128px_black=2131231236;
  
  public static final int ic_new_switch_off=2131231245;
  
  public static final int ic_new_switch_on=2131231246;
  
  public static final int ic_operation_log=2131231250;
  
  public static final int ic_operator_key_manage=2131231251;
  
  public static final int ic_other_device_a=2131231252;
  
  public static final int ic_other_device_b=2131231253;
  
  public static final int ic_pen_32px_grey=2131231259;
  
  public static final int ic_pen_32px_white=2131231260;
  
  public static final int ic_pen_48px_white=2131231261;
  
  public static final int ic_phone_64px=2131231266;
  
  public static final int ic_pwd_manage=2131231273;
  
  public static final int ic_refresh_32px=2131231275;
  
  public static final int ic_refresh_64px=2131231276;
  
  public static final int ic_refresh_white_64px=2131231278;
  
  public static final int ic_rember_btn=2131231279;
  
  public static final int ic_rember_btn_db=2131231280;
  
  public static final int ic_scene_default_a=2131231288;
  
  public static final int ic_scene_default_b=2131231289;
  
  public static final int ic_security_gas_on=2131231291;
  
  /**
   * The step from ic_security_gas_on is 14 (2131231305 − 2131231291). Values inside the ic_ group
   * are just as irregular as elsewhere.
   */
  public static final int ic_select_security_a=2131231305;
  
  public static final int ic_select_security_b=2131231306;
  
  public static final int ic_send_key=2131231310;
  
  public static final int ic_send_pwd=2131231311;
  
  public static final int ic_setting_bule_128px=2131231313;
  
  public static final int ic_share_btn=2131231316;
  
  public static final int ic_share_btn_db=2131231317;
  
  public static final int ic_share_white_128px=2131231318;
  
  public static final int ic_status_64px=2131231322;
  
  public static final int ic_switch_256px=2131231323;
  
  public static final int ic_switch_light_off=2131231324;
  
  public static final int ic_switch_light_on=2131231325;
  
  public static final int ic_switch_other_off=2131231328;
  
  public static final int ic_switch_other_on=2131231329;
  
  public static final int ic_temp_humsd=2131231332;
  
  public static final int ic_temp_humsd_b=2131231333;
  
  public static final int ic_time_64px=2131231335;
  
  public static final int ic_toobar_browser=2131231336;
  
  public static final int ic_tool_bar_copy=2131231337;
  
  public static final int ic_toolbar_menu=2131231338;
  
  public static final int ic_tough_switch_icon_off=2131231341;
  
  public static final int ic_tough_switch_icon_on=2131231342;
  
  public static final int ic_valve_a=2131231352;
  
  public static final int ic_valve_b=2131231353;
  
  public static final int ic_vis=2131231354;
  
  public static final int ic_warning_outline_white=2131231360;
  
  public static final int ic_warning_white_48dp=2131231361;
  
  /**
   * Last ic_ pair, 2131231385 and 2131231386. The step before it, from ic_warning_white_48dp at
   * 2131231361, is 24.
   */
  public static final int ic_yuba_a=2131231385;
  
  public static final int ic_yuba_b=2131231386;
  
  /**
   * The icon_ fields have wide, uneven steps: 2131231392, 2131231396, 2131231400, 2131231410,
   * 2131231416 and 2131231421. Only icon_smoke, icon_snow and icon_sunny take three consecutive
   * values.
   */
  public static final int icon_camera=2131231392;
  
  public static final int icon_darker=2131231396;
  
  public static final int icon_gas=2131231400;
  
  public static final int icon_passive=2131231410;
  
  public static final int icon_righter=2131231416;
  
  public static final int icon_smoke=2131231421;
  
  public static final int icon_snow=2131231422;
  
  public static final int icon_sunny=2131231423;
  
  public static final int icon_water=2131231431;
  
  public static final int infrared_switch_bg=2131231439;
  
  public static final int iv_lock_scan=2131231440;
  
  public static final int light_seekbar=2131231447;
  
  /**
   * The md_ fields take 13 consecutive values, 2131231482 through 2131231494. Each plain name is 1
   * below its _dark partner.
   */
  public static final int md_btn_selected=2131231482;
  
  public static final int md_btn_selected_dark=2131231483;
  
  public static final int md_btn_selector=2131231484;
  
  public static final int md_btn_selector_dark=2131231485;
  
  public static final int md_btn_selector_ripple=2131231486;
  
  public static final int md_btn_selector_ripple_dark=2131231487;
  
  public static final int md_btn_shape=2131231488;
  
  public static final int md_item_selected=2131231489;
  
  public static final int md_item_selected_dark=2131231490;
  
  public static final int md_nav_back=2131231491;
  
  public static final int md_selector=2131231492;
  
  public static final int md_selector_dark=2131231493;
  
  public static final int md_transparent=2131231494;
  
  public static final int mobilephone=2131231496;
  
  /**
   * From here through notify_panel_notification_icon_bg, the 13 fields occupy 2131231498 to
   * 2131231510 with a step of 1 each.
   */
  public static final int navigation_empty_icon=2131231498;
  
  public static final int notification_action_background=2131231499;
  
  public static final int notification_bg=2131231500;
  
  public static final int notification_bg_low=2131231501;
  
  public static final int notification_bg_low_normal=2131231502;
  
  public static final int notification_bg_low_pressed=2131231503;
  
  public static final int notification_bg_normal=2131231504;
  
  public static final int notification_bg_normal_pressed=2131231505;
  
  public static final int notification_icon_background=2131231506;
  
  public static final int notification_template_icon_bg=2131231507;
  
  public static final int notification_template_icon_low_bg=2131231508;
  
  public static final int notification_tile_bg=2131231509;
  
  public static final int notify_panel_notification_icon_bg=2131231510;
  
  public static final int password_close=2131231512;
  
  public static final int profile=2131231518;
  
  public static final int ptr_rotate_arrow=2131231519;
  
  public static final int scan_light=2131231532;
  
  public static final int seek_light=2131231537;
  
  public static final int seek_warm=2131231538;
  
  /**
   * The four selector_color_ fields take 2131231556 to 2131231559 in suffix order.
   * selector_pickerview_btn follows at 2131231561, 2 higher. The four selector_security_ fields
   * then continue by 1 from 2131231562.
   */
  public static final int selector_color_1=2131231556;
  
  public static final int selector_color_2=2131231557;
  
  public static final int selector_color_3=2131231558;
  
  public static final int selector_color_4=2131231559;
  
  public static final int selector_pickerview_btn=2131231561;
  
  public static final int selector_security_both=2131231562;
  
  public static final int selector_security_left=2131231563;
  
  public static final int selector_security_mid=2131231564;
  
  public static final int selector_security_right=2131231565;
  
  public static final int shape_area_edit_bg=2131231569;
  
  /**
   * The shape_bg_blue fields are not contiguous: 2131231571 for the plain name, then 2131231573,
   * 2131231574 and 2131231575 for the _left, _mid and _right variants.
   */
  public static final int shape_bg_blue=2131231571;
  
  public static final int shape_bg_blue_left=2131231573;
  
  public static final int shape_bg_blue_mid=2131231574;
  
  public static final int shape_bg_blue_right=2131231575;
  
  public static final int shape_bg_main_right=2131231580;
  
  public static final int shape_bg_red=2131231583;
  
  public static final int shape_bg_white=2131231585;
  
  public static final int shape_bottom_round_dialog_bg=2131231589;
  
  public static final int shape_lamp_status_bg=2131231612;
  
  public static final int shape_lock_bg=2131231613;
  
  public static final int shape_main_button_bg=2131231614;
  
  public static final int shape_no_fill_blue=2131231615;
  
  public static final int shape_no_fill_blue_left=2131231616;
  
  public static final int shape_no_fill_blue_mid=2131231617;
  
  public static final int shape_no_fill_blue_right=2131231618;
  
  /**
   * The eight shape_oval_color_n fields alternate plain and _select names. Each _select value is 1
   * above its plain partner, as in 2131231619 and 2131231620, and the run rises by 1 through
   * shape_oval_time_dis_color at 2131231630.
   */
  public static final int shape_oval_color_1=2131231619;
  
  public static final int shape_oval_color_1_select=2131231620;
  
  public static final int shape_oval_color_2=2131231621;
  
  public static final int shape_oval_color_2_select=2131231622;
  
  public static final int shape_oval_color_3=2131231623;
  
  public static final int shape_oval_color_3_select=2131231624;
  
  public static final int shape_oval_color_4=2131231625;
  
  public static final int shape_oval_color_4_select=2131231626;
  
  public static final int shape_oval_color_green=2131231627;
  
  public static final int shape_oval_color_red=2131231628;
  
  public static final int shape_oval_time_color=2131231629;
  
  public static final int shape_oval_time_dis_color=2131231630;
  
  public static final int shape_round_dialog_bg=2131231634;
  
  public static final int shape_update_dialog_top_bg=2131231638;
  
  /**
   * From toast_frame through tt_num_pwd_128px, 19 fields take 19 consecutive values, 2131231699 to
   * 2131231717. This is the longest unbroken run after the abc_ and base_ runs.
   */
  public static final int toast_frame=2131231699;
  
  public static final int tooltip_frame_dark=2131231700;
  
  public static final int tooltip_frame_light=2131231701;
  
  public static final int tt_account_icon=2131231702;
  
  public static final int tt_add_lock_hint=2131231703;
  
  public static final int tt_finger_128px=2131231704;
  
  public static final int tt_ic_128px=2131231705;
  
  public static final int tt_ic_add_512px=2131231706;
  
  public static final int tt_ic_card_blue_128px=2131231707;
  
  public static final int tt_ic_down=2131231708;
  
  public static final int tt_ic_finger_manage_128px=2131231709;
  
  /**
   * The three tt_ic_lock_link_ fields take 2131231710, 2131231711 and 2131231712 in suffix order.
   */
  public static final int tt_ic_lock_link_1=2131231710;
  
  public static final int tt_ic_lock_link_2=2131231711;
  
  public static final int tt_ic_lock_link_3=2131231712;
  
  public static final int tt_ic_pwd=2131231713;
  
  public static final int tt_ic_question_32px=2131231714;
  
  public static final int tt_link_gr_128px=2131231715;
  
  public static final int tt_link_or_128px=2131231716;
  
  public static final int tt_num_pwd_128px=2131231717;
  
  /**
   * Largest value in the class. It is 1008 above the smallest, 2131231734 − 2131230726. It stays
   * below Integer.MAX_VALUE (2147483647) by 16251913, so every value here is a positive int that
   * needs no widening or cast.
   */
  public static final int water_purifier_128px=2131231734;
}
