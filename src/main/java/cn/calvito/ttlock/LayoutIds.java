/*
 * Maps layout names to int identifiers as public static final fields, with values rising in the
 * same order as the names sort, from 2131427328 for abc_action_bar_title_item to 2131427783 for
 * tt_refresh_header. Fields given values at declaration are compile-time constants copied into any
 * class that reads them. The blank finals filled in by the static block are fetched from LayoutIds
 * at run time, so a change to one of those takes effect without recompiling callers.
 */
package cn.calvito.ttlock;

public final class LayoutIds {
    /**
     * The abc_ fields take 27 consecutive values, 2131427328 through 2131427354, one per name in
     * sorted order, so abc_tooltip, the last, is 2131427328 plus 26.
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

    /**
     * The activity_ fields from here through activity_ttlock are blank finals that get their
     * values only in the static block below, so none can serve as a switch case label or
     * annotation element, unlike activity_updategw just after them.
     */
    public static final int activity_found_device;
    public static final int activity_key_manage;
    public static final int activity_lock;
    public static final int activity_pwd_manage;
    public static final int activity_send_key;
    public static final int activity_send_pwd;
    public static final int activity_ttlock;
    /**
     * activity_updategw, at 2131427466, is a compile-time constant and lies above activity_ttlock
     * (2131427455), keeping the rule that values rise with the sorted name.
     */
    public static final int activity_updategw = 2131427466;
    /**
     * The base_ fields run consecutively from 2131427476 to 2131427483, eight values for eight
     * names.
     */
    public static final int base_appcompat_activity = 2131427476;
    public static final int base_dialog_code = 2131427477;
    public static final int base_dialog_loading = 2131427478;
    public static final int base_dialog_rename = 2131427479;
    public static final int base_dialog_select_curtain_type = 2131427480;
    public static final int base_dialog_switch_select_device = 2131427481;
    public static final int base_item_device_on_switch_list = 2131427482;
    public static final int base_update_dialog = 2131427483;
    /**
     * camera at 2131427484 and content_ttlock at 2131427486 are neighbours here but not in value,
     * so an identifier cannot be derived by adding one to the field before it; each must be read
     * by name.
     */
    public static final int camera = 2131427484;
    public static final int content_ttlock = 2131427486;
    public static final int cube_ptr_classic_default_header = 2131427487;
    public static final int cube_ptr_simple_loading = 2131427488;
    /**
     * The design_ fields form a run of 14 consecutive values, 2131427491 through 2131427504, so
     * design_navigation_menu is 2131427491 plus 11, that is 2131427502.
     */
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
    /**
     * dialog_edit_key_date, dialog_input and dialog_key_mange are blank finals set in the static
     * block to 2131427521, 2131427533 and 2131427535, whereas dialog_member_list below is fixed at
     * declaration.
     */
    public static final int dialog_edit_key_date;
    public static final int dialog_input;
    public static final int dialog_key_mange;
    public static final int dialog_member_list = 2131427538;
    /**
     * fragment_capture, include_pickerview_topbar and include_viewpager are ordinary constants
     * whose values 2131427569, 2131427588 and 2131427590 keep rising in name order.
     */
    public static final int fragment_capture = 2131427569;
    public static final int include_pickerview_topbar = 2131427588;
    public static final int include_viewpager = 2131427590;
    /**
     * Of the item_ fields only item_pre_explv_child has an initializer; item_key, item_lock,
     * item_log, item_operation and item_pwd are read from the class at run time, so the first read
     * of any of them runs the static block if it has not run yet.
     */
    public static final int item_key;
    public static final int item_lock;
    public static final int item_log;
    public static final int item_operation;
    public static final int item_pre_explv_child = 2131427646;
    public static final int item_pwd;

    /**
     * From layout_basepickerview down to toast_layout every field is a compile-time constant, so
     * reading only these never causes LayoutIds to be initialized.
     */
    public static final int layout_basepickerview = 2131427676;
    public static final int layout_edit_text = 2131427677;
    public static final int le_process_view = 2131427687;
    /**
     * The md_ fields fill 19 consecutive values from 2131427688 to 2131427706, directly after
     * le_process_view at 2131427687.
     */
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
    /**
     * The notification_ fields likewise form an unbroken run of 15, from 2131427708 to 2131427722.
     */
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
    public static final int pager_forever_key = 2131427730;
    public static final int pickerview_options = 2131427736;
    public static final int pickerview_time = 2131427737;
    public static final int pop_show_upgrade_back = 2131427741;
    public static final int pop_show_upgrade_fail = 2131427742;
    public static final int refresh_foot = 2131427744;
    public static final int refresh_header = 2131427745;
    /**
     * The three select_dialog_ fields take the consecutive values 2131427747 to 2131427749.
     */
    public static final int select_dialog_item_material = 2131427747;
    public static final int select_dialog_multichoice_material = 2131427748;
    public static final int select_dialog_singlechoice_material = 2131427749;
    public static final int support_simple_spinner_dropdown_item = 2131427767;
    public static final int toast_layout = 2131427768;
    /**
     * The tt_ fields are the last blank finals; all 13 receive consecutive values in the static
     * block, and tt_refresh_header holds the largest identifier in this class.
     */
    public static final int tt_activity_add;
    public static final int tt_activity_edit;
    public static final int tt_activity_finger_manage;
    public static final int tt_activity_help;
    public static final int tt_activity_ic_manage;
    public static final int tt_activity_lock_link_activity;
    public static final int tt_activity_log;
    public static final int tt_activity_setting;
    public static final int tt_dialog_add_lock;
    public static final int tt_item_device;
    public static final int tt_item_finger;
    public static final int tt_refresh_foot;
    public static final int tt_refresh_header;

    static {
        // Each blank final must be assigned exactly once in this block; leaving out or repeating
        // an assignment is a compile-time error, and the order of these lines changes no value.
        activity_found_device = 2131427396;
        activity_key_manage = 2131427406;
        activity_lock = 2131427408;
        activity_pwd_manage = 2131427419;
        activity_send_key = 2131427433;
        activity_send_pwd = 2131427434;
        activity_ttlock = 2131427455;
        dialog_edit_key_date = 2131427521;
        dialog_input = 2131427533;
        dialog_key_mange = 2131427535;
        item_key = 2131427630;
        item_lock = 2131427639;
        item_log = 2131427640;
        item_operation = 2131427642;
        item_pwd = 2131427648;
        // These 13 tt_ assignments step by one from 2131427771, in the same order as the
        // declarations.
        tt_activity_add = 2131427771;
        tt_activity_edit = 2131427772;
        tt_activity_finger_manage = 2131427773;
        tt_activity_help = 2131427774;
        tt_activity_ic_manage = 2131427775;
        tt_activity_lock_link_activity = 2131427776;
        tt_activity_log = 2131427777;
        tt_activity_setting = 2131427778;
        tt_dialog_add_lock = 2131427779;
        tt_item_device = 2131427780;
        tt_item_finger = 2131427781;
        tt_refresh_foot = 2131427782;
        tt_refresh_header = 2131427783;
    }
}
