/*
 * Holds int layout resource ids as named constants, such as the row layout that SceneAdapter
 * passes to LayoutInflater.inflate. Most fields get a literal in their declaration. The rest are
 * blank finals, filled once in the static initializer at the end. The two kinds behave differently
 * for readers: only the first kind are compile-time constants.
 */
package app.res2;

public final class LayoutRes2 {

  /**
   * A static final int with a literal initializer is a constant variable. The compiler copies its
   * value into every class that reads it, so changing the value means recompiling those readers,
   * and it may be used as a switch case label.
   */
  public static final int abc_action_bar_title_item = 2131427328;

  public static final int abc_action_bar_up_container = 2131427329;

  public static final int abc_action_menu_item_layout = 2131427330;

  public static final int abc_action_menu_layout = 2131427331;

  public static final int abc_action_mode_bar = 2131427332;

  public static final int abc_action_mode_close_item_material = 2131427333;

  public static final int abc_activity_chooser_view = 2131427334;

  public static final int abc_activity_chooser_view_list_item = 2131427335;

  public static final int abc_alert_dialog_button_bar_material = 2131427336;

  public static final int abc_alert_dialog_material = 2131427337;

  public static final int abc_alert_dialog_title_material = 2131427338;

  public static final int abc_dialog_title_material = 2131427339;

  public static final int abc_expanded_menu_layout = 2131427340;

  public static final int abc_list_menu_item_checkbox = 2131427341;

  public static final int abc_list_menu_item_icon = 2131427342;

  public static final int abc_list_menu_item_layout = 2131427343;

  public static final int abc_list_menu_item_radio = 2131427344;

  public static final int abc_popup_menu_header_item_layout = 2131427345;

  public static final int abc_popup_menu_item_layout = 2131427346;

  public static final int abc_screen_content_include = 2131427347;

  public static final int abc_screen_simple = 2131427348;

  public static final int abc_screen_simple_overlay_action_mode = 2131427349;

  public static final int abc_screen_toolbar = 2131427350;

  public static final int abc_search_dropdown_item_icons_2line = 2131427351;

  public static final int abc_search_view = 2131427352;

  public static final int abc_select_dialog_material = 2131427353;

  public static final int abc_tooltip = 2131427354;

  public static final int act_codeapi = 2131427355;

  public static final int activity_main = 2131427410;

  public static final int activity_updategw = 2131427466;

  public static final int az_list_activity_main = 2131427474;

  public static final int az_list_item = 2131427475;

  public static final int base_appcompat_activity = 2131427476;

  public static final int base_dialog_code = 2131427477;

  public static final int base_dialog_loading = 2131427478;

  public static final int base_dialog_rename = 2131427479;

  public static final int base_dialog_select_curtain_type = 2131427480;

  public static final int base_dialog_switch_select_device = 2131427481;

  public static final int base_item_device_on_switch_list = 2131427482;

  public static final int base_update_dialog = 2131427483;

  public static final int camera = 2131427484;

  public static final int cube_ptr_classic_default_header = 2131427487;

  public static final int cube_ptr_simple_loading = 2131427488;

  public static final int design_bottom_navigation_item = 2131427491;

  public static final int design_bottom_sheet_dialog = 2131427492;

  public static final int design_layout_snackbar = 2131427493;

  public static final int design_layout_snackbar_include = 2131427494;

  public static final int design_layout_tab_icon = 2131427495;

  public static final int design_layout_tab_text = 2131427496;

  public static final int design_menu_item_action_area = 2131427497;

  public static final int design_navigation_item = 2131427498;

  public static final int design_navigation_item_header = 2131427499;

  public static final int design_navigation_item_separator = 2131427500;

  public static final int design_navigation_item_subheader = 2131427501;

  public static final int design_navigation_menu = 2131427502;

  public static final int design_navigation_menu_item = 2131427503;

  public static final int design_text_input_password_icon = 2131427504;

  public static final int dialog_member_list = 2131427538;

  public static final int fragment_capture = 2131427569;

  public static final int include_viewpager = 2131427590;

  public static final int item_pre_explv_child = 2131427646;

  public static final int layout_edit_text = 2131427677;

  public static final int le_process_view = 2131427687;

  public static final int md_dialog_basic = 2131427688;

  public static final int md_dialog_basic_check = 2131427689;

  public static final int md_dialog_custom = 2131427690;

  public static final int md_dialog_input = 2131427691;

  public static final int md_dialog_input_check = 2131427692;

  public static final int md_dialog_list = 2131427693;

  public static final int md_dialog_list_check = 2131427694;

  public static final int md_dialog_progress = 2131427695;

  public static final int md_dialog_progress_indeterminate = 2131427696;

  public static final int md_dialog_progress_indeterminate_horizontal = 2131427697;

  public static final int md_listitem = 2131427698;

  public static final int md_listitem_multichoice = 2131427699;

  public static final int md_listitem_singlechoice = 2131427700;

  public static final int md_stub_actionbuttons = 2131427701;

  public static final int md_stub_progress = 2131427702;

  public static final int md_stub_progress_indeterminate = 2131427703;

  public static final int md_stub_progress_indeterminate_horizontal = 2131427704;

  public static final int md_stub_titleframe = 2131427705;

  public static final int md_stub_titleframe_lesspadding = 2131427706;

  public static final int notification_action = 2131427708;

  public static final int notification_action_tombstone = 2131427709;

  public static final int notification_media_action = 2131427710;

  public static final int notification_media_cancel_action = 2131427711;

  public static final int notification_template_big_media = 2131427712;

  public static final int notification_template_big_media_custom = 2131427713;

  public static final int notification_template_big_media_narrow = 2131427714;

  public static final int notification_template_big_media_narrow_custom = 2131427715;

  public static final int notification_template_custom_big = 2131427716;

  public static final int notification_template_icon_group = 2131427717;

  public static final int notification_template_lines_media = 2131427718;

  public static final int notification_template_media = 2131427719;

  public static final int notification_template_media_custom = 2131427720;

  public static final int notification_template_part_chronometer = 2131427721;

  public static final int notification_template_part_time = 2131427722;

  public static final int pop_show_upgrade_back = 2131427741;

  public static final int pop_show_upgrade_fail = 2131427742;

  public static final int refresh_foot = 2131427744;

  public static final int refresh_header = 2131427745;

  public static final int select_dialog_item_material = 2131427747;

  public static final int select_dialog_multichoice_material = 2131427748;

  public static final int select_dialog_singlechoice_material = 2131427749;

  public static final int support_simple_spinner_dropdown_item = 2131427767;

  public static final int toast_layout = 2131427768;

  /**
   * A blank final: it has no value in its declaration and gets exactly one in the static block
   * below. Reading it runs this class's initializer first. It is not inlined into readers and
   * cannot serve as a switch case label.
   */
  public static final int yk_act_add_type;

  public static final int yk_act_air;

  public static final int yk_act_airer;

  public static final int yk_act_brand_list;

  public static final int yk_act_curtain;

  public static final int yk_act_device_list;

  public static final int yk_act_fan;

  /**
   * Unlike the yk_act neighbours on either side, this one has a declared value, so it is a
   * compile-time constant while yk_act_fan and yk_act_info_list are not.
   */
  public static final int yk_act_head = 2131427831;

  public static final int yk_act_info_head = 2131427832;

  public static final int yk_act_info_list;

  public static final int yk_act_match;

  public static final int yk_act_select_info_list;

  public static final int yk_act_set_scene;

  public static final int yk_act_setting;

  public static final int yk_act_study;

  public static final int yk_act_tv;

  /**
   * Also declared with a value, so it is a constant even though yk_act_tv just above and
   * yk_act_wifi_config just below are set at run time.
   */
  public static final int yk_act_tv_easy = 2131427840;

  public static final int yk_act_wifi_config;

  /**
   * A constant, while the two yk_add_type_item fields that follow are blank finals.
   */
  public static final int yk_add_study_item = 2131427842;

  public static final int yk_add_type_item;

  /**
   * SceneAdapter.getView inflates this layout for each new row. Its value comes from the static
   * block, so it is read when the class is initialized, not copied into the adapter at compile
   * time.
   */
  public static final int yk_add_type_item_no_bg;

  public static final int yk_brand_list_item = 2131427845;

  public static final int yk_ctrl_adapter_expand;

  public static final int yk_device_control;

  public static final int yk_device_item;

  public static final int yk_dialog_air_scene;

  public static final int yk_dialog_scene_select;

  public static final int yk_dialog_select_study_type;

  public static final int yk_dialog_study_ing;

  public static final int yk_dialog_study_or_setting;

  public static final int yk_dialog_study_rename;

  public static final int yk_dialog_sure_delete;

  public static final int yk_dialog_wifi_config_tip;

  public static final int yk_info_item;

  public static final int yk_item_select_hot_key;

  public static final int yk_num_pad;

  public static final int yk_pop_add_bg;

  public static final int yk_scene_select_item;

  public static final int yk_study_item;

  /**
   * The last field has a declared value, so the static block below has no line for it.
   */
  public static final int yk_tv_control = 2131427863;

  static {
    // Each blank final declared above is assigned here exactly once. The class fails to compile if
    // one is missed or assigned twice, so a field given an initializer in its declaration must
    // also be dropped from this block.
    yk_act_add_type = 2131427824;
    yk_act_air = 2131427825;
    yk_act_airer = 2131427826;
    yk_act_brand_list = 2131427827;
    yk_act_curtain = 2131427828;
    yk_act_device_list = 2131427829;
    yk_act_fan = 2131427830;
    yk_act_info_list = 2131427833;
    yk_act_match = 2131427834;
    yk_act_select_info_list = 2131427835;
    yk_act_set_scene = 2131427836;
    yk_act_setting = 2131427837;
    yk_act_study = 2131427838;
    yk_act_tv = 2131427839;
    yk_act_wifi_config = 2131427841;
    yk_add_type_item = 2131427843;
    yk_add_type_item_no_bg = 2131427844;
    yk_ctrl_adapter_expand = 2131427846;
    yk_device_control = 2131427847;
    yk_device_item = 2131427848;
    yk_dialog_air_scene = 2131427849;
    yk_dialog_scene_select = 2131427850;
    yk_dialog_select_study_type = 2131427851;
    yk_dialog_study_ing = 2131427852;
    yk_dialog_study_or_setting = 2131427853;
    yk_dialog_study_rename = 2131427854;
    yk_dialog_sure_delete = 2131427855;
    yk_dialog_wifi_config_tip = 2131427856;
    yk_info_item = 2131427857;
    yk_item_select_hot_key = 2131427858;
    yk_num_pad = 2131427859;
    yk_pop_add_bg = 2131427860;
    yk_scene_select_item = 2131427861;
    yk_study_item = 2131427862;
  }

}
