/*
 * Maps each layout name to an int id through public static fields and nothing else. Most fields
 * have constant initializers, which the Java compiler copies into every class that reads them, so
 * a changed value reaches callers only after they are recompiled. Nine are blank finals set in the
 * static block at the end, so reads of those go through this class at run time and first trigger
 * its initialization. Every value starts with 0x7f0b and the values strictly rise in listed order,
 * so no two fields share an id.
 */
package cn.calvito.voice;

/**
 * Resource ids of the layouts.
 */
public final class LayoutIds {
  /**
   * The 27 entries from here through abc_tooltip take every low part from 0x0000 to 0x001a with no
   * gaps.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0000;
  public static final int abc_action_bar_up_container = 0x7f0b0001;
  public static final int abc_action_menu_item_layout = 0x7f0b0002;
  public static final int abc_action_menu_layout = 0x7f0b0003;
  public static final int abc_action_mode_bar = 0x7f0b0004;
  public static final int abc_action_mode_close_item_material = 0x7f0b0005;
  public static final int abc_activity_chooser_view = 0x7f0b0006;
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
  public static final int abc_alert_dialog_material = 0x7f0b0009;
  public static final int abc_alert_dialog_title_material = 0x7f0b000a;
  public static final int abc_dialog_title_material = 0x7f0b000b;
  public static final int abc_expanded_menu_layout = 0x7f0b000c;
  public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
  public static final int abc_list_menu_item_icon = 0x7f0b000e;
  public static final int abc_list_menu_item_layout = 0x7f0b000f;
  public static final int abc_list_menu_item_radio = 0x7f0b0010;
  public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
  public static final int abc_popup_menu_item_layout = 0x7f0b0012;
  public static final int abc_screen_content_include = 0x7f0b0013;
  public static final int abc_screen_simple = 0x7f0b0014;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
  public static final int abc_screen_toolbar = 0x7f0b0016;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
  public static final int abc_search_view = 0x7f0b0018;
  public static final int abc_select_dialog_material = 0x7f0b0019;
  public static final int abc_tooltip = 0x7f0b001a;
  /**
   * With no initializer this field is not a constant expression: it can't serve as a case label or
   * annotation value, and readers fetch it from this class at run time. The static block gives it
   * 0x7f0b0037, between abc_tooltip (0x7f0b001a) and activity_updategw (0x7f0b008a), so ids are
   * not consecutive and a neighbour can't be found by adding one.
   */
  public static final int activity_chat;
  public static final int activity_updategw = 0x7f0b008a;
  /**
   * Set in the static block to 0x7f0b008c, right after activity_updategw's 0x7f0b008a;
   * activity_voice_setting follows with 0x7f0b008d, and no field here holds 0x7f0b008b.
   */
  public static final int activity_voice_help;
  public static final int activity_voice_setting;
  /**
   * The base_ entries and camera run unbroken from 0x7f0b0094 to 0x7f0b009c.
   */
  public static final int base_appcompat_activity = 0x7f0b0094;
  public static final int base_dialog_code = 0x7f0b0095;
  public static final int base_dialog_loading = 0x7f0b0096;
  public static final int base_dialog_rename = 0x7f0b0097;
  public static final int base_dialog_select_curtain_type = 0x7f0b0098;
  public static final int base_dialog_switch_select_device = 0x7f0b0099;
  public static final int base_item_device_on_switch_list = 0x7f0b009a;
  public static final int base_update_dialog = 0x7f0b009b;
  public static final int camera = 0x7f0b009c;
  public static final int cube_ptr_classic_default_header = 0x7f0b009f;
  public static final int cube_ptr_simple_loading = 0x7f0b00a0;
  /**
   * Fourteen consecutive ids, 0x7f0b00a3 through 0x7f0b00b0, cover the design_ entries.
   */
  public static final int design_bottom_navigation_item = 0x7f0b00a3;
  public static final int design_bottom_sheet_dialog = 0x7f0b00a4;
  public static final int design_layout_snackbar = 0x7f0b00a5;
  public static final int design_layout_snackbar_include = 0x7f0b00a6;
  public static final int design_layout_tab_icon = 0x7f0b00a7;
  public static final int design_layout_tab_text = 0x7f0b00a8;
  public static final int design_menu_item_action_area = 0x7f0b00a9;
  public static final int design_navigation_item = 0x7f0b00aa;
  public static final int design_navigation_item_header = 0x7f0b00ab;
  public static final int design_navigation_item_separator = 0x7f0b00ac;
  public static final int design_navigation_item_subheader = 0x7f0b00ad;
  public static final int design_navigation_menu = 0x7f0b00ae;
  public static final int design_navigation_menu_item = 0x7f0b00af;
  public static final int design_text_input_password_icon = 0x7f0b00b0;
  public static final int dialog_member_list = 0x7f0b00d2;
  /**
   * Blank final; its static-block value 0x7f0b00dd, with dialog_voice's 0x7f0b00e7, keeps the
   * rising order between dialog_member_list (0x7f0b00d2) and fragment_capture (0x7f0b00f1).
   */
  public static final int dialog_select_reporter;
  public static final int dialog_voice;
  public static final int fragment_capture = 0x7f0b00f1;
  public static final int include_viewpager = 0x7f0b0106;
  public static final int item_action_chat = 0x7f0b0108;
  /**
   * Blank final set to 0x7f0b0128, between item_action_chat (0x7f0b0108) and item_pre_explv_child
   * (0x7f0b013e).
   */
  public static final int item_i_chat;
  public static final int item_pre_explv_child = 0x7f0b013e;
  /**
   * This and item_robot_chat are blank finals with the adjacent ids 0x7f0b0141 and 0x7f0b0142.
   */
  public static final int item_reporter;
  public static final int item_robot_chat;
  public static final int layout_edit_text = 0x7f0b015d;
  /**
   * From le_process_view at 0x7f0b0167 through the last md_ entry at 0x7f0b017a the ids are
   * consecutive, 20 in all.
   */
  public static final int le_process_view = 0x7f0b0167;
  public static final int md_dialog_basic = 0x7f0b0168;
  public static final int md_dialog_basic_check = 0x7f0b0169;
  public static final int md_dialog_custom = 0x7f0b016a;
  public static final int md_dialog_input = 0x7f0b016b;
  public static final int md_dialog_input_check = 0x7f0b016c;
  public static final int md_dialog_list = 0x7f0b016d;
  public static final int md_dialog_list_check = 0x7f0b016e;
  public static final int md_dialog_progress = 0x7f0b016f;
  public static final int md_dialog_progress_indeterminate = 0x7f0b0170;
  public static final int md_dialog_progress_indeterminate_horizontal = 0x7f0b0171;
  public static final int md_listitem = 0x7f0b0172;
  public static final int md_listitem_multichoice = 0x7f0b0173;
  public static final int md_listitem_singlechoice = 0x7f0b0174;
  public static final int md_stub_actionbuttons = 0x7f0b0175;
  public static final int md_stub_progress = 0x7f0b0176;
  public static final int md_stub_progress_indeterminate = 0x7f0b0177;
  public static final int md_stub_progress_indeterminate_horizontal = 0x7f0b0178;
  public static final int md_stub_titleframe = 0x7f0b0179;
  public static final int md_stub_titleframe_lesspadding = 0x7f0b017a;
  /**
   * The notification_ entries take the 15 consecutive ids 0x7f0b017c to 0x7f0b018a.
   */
  public static final int notification_action = 0x7f0b017c;
  public static final int notification_action_tombstone = 0x7f0b017d;
  public static final int notification_media_action = 0x7f0b017e;
  public static final int notification_media_cancel_action = 0x7f0b017f;
  public static final int notification_template_big_media = 0x7f0b0180;
  public static final int notification_template_big_media_custom = 0x7f0b0181;
  public static final int notification_template_big_media_narrow = 0x7f0b0182;
  public static final int notification_template_big_media_narrow_custom = 0x7f0b0183;
  public static final int notification_template_custom_big = 0x7f0b0184;
  public static final int notification_template_icon_group = 0x7f0b0185;
  public static final int notification_template_lines_media = 0x7f0b0186;
  public static final int notification_template_media = 0x7f0b0187;
  public static final int notification_template_media_custom = 0x7f0b0188;
  public static final int notification_template_part_chronometer = 0x7f0b0189;
  public static final int notification_template_part_time = 0x7f0b018a;
  public static final int pop_show_upgrade_back = 0x7f0b019d;
  public static final int pop_show_upgrade_fail = 0x7f0b019e;
  public static final int refresh_foot = 0x7f0b01a0;
  public static final int refresh_header = 0x7f0b01a1;
  public static final int select_dialog_item_material = 0x7f0b01a3;
  public static final int select_dialog_multichoice_material = 0x7f0b01a4;
  public static final int select_dialog_singlechoice_material = 0x7f0b01a5;
  public static final int support_simple_spinner_dropdown_item = 0x7f0b01b7;
  public static final int toast_layout = 0x7f0b01b8;
  /**
   * Blank final holding 0x7f0b01dc, the largest id in this class.
   */
  public static final int voice_dialog_wakeup_warn;

  static {
    // Runs once, when the class is initialized, and gives each blank final its only value; Java
    // requires every one to be assigned exactly once here, so dropping a line or assigning a field
    // twice stops compilation.
    activity_chat = 0x7f0b0037;
    activity_voice_help = 0x7f0b008c;
    activity_voice_setting = 0x7f0b008d;
    dialog_select_reporter = 0x7f0b00dd;
    dialog_voice = 0x7f0b00e7;
    item_i_chat = 0x7f0b0128;
    item_reporter = 0x7f0b0141;
    item_robot_chat = 0x7f0b0142;
    voice_dialog_wakeup_warn = 0x7f0b01dc;
  }
}
