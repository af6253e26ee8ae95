/*
 * Groups fixed int values under names, all public static final and fixed once the class is
 * initialized. Most have initializers and so are compile-time constants, which are copied into any
 * class that reads them when it compiles. Four are blank finals that get their values only in the
 * static block at the end, so reads of them go through this class at run time and trigger its
 * initialization.
 */
package app.res;

/**
 * Final, so it cannot be subclassed; it holds only static fields, so an instance would carry no
 * state.
 */
public final class LayoutIds {
    /**
     * These four are blank finals, and the compiler requires each to be assigned exactly once,
     * which the static block does. Because they have no constant initializer, they cannot serve as
     * case labels in a switch, unlike the fields below.
     */
    public static final int le_process_view;
    public static final int refresh_foot;
    public static final int refresh_header;
    public static final int layout_edit_text;

    /**
     * Values in this run rise by one per line, from abc_action_bar_title_item at 2131427328 to
     * abc_tooltip at 2131427354, twenty-seven entries; the numbering then jumps to 2131427487.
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
     * Two consecutive values, then a jump of three to the design_ run starting at 2131427491.
     */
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
    /**
     * include_viewpager stands alone. The md_ run after it climbs by one from 2131427688 through
     * 2131427706, and the static block's layout_edit_text and le_process_view fall in the gap just
     * before that run.
     */
    public static final int include_viewpager = 2131427590;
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
     * Fifteen consecutive values, 2131427708 through 2131427722, one per notification_ name in the
     * order listed.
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
    /**
     * The last four values are not one run. The three select_dialog_ entries are consecutive,
     * while support_simple_spinner_dropdown_item sits 18 higher at 2131427767; refresh_foot and
     * refresh_header, at 2131427744 and 2131427745, fall just below the select_dialog_ run.
     */
    public static final int select_dialog_item_material = 2131427747;
    public static final int select_dialog_multichoice_material = 2131427748;
    public static final int select_dialog_singlechoice_material = 2131427749;
    public static final int support_simple_spinner_dropdown_item = 2131427767;

    static {
        // Runs once when the class is first initialized and assigns each blank final declared at
        // the top; the order here differs from the declaration order, which the compiler allows
        // because only the single definite assignment matters.
        layout_edit_text = 2131427677;
        le_process_view = 2131427687;
        refresh_foot = 2131427744;
        refresh_header = 2131427745;
    }
}
