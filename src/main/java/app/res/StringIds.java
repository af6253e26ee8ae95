/*
 * Maps names to fixed int values. Nearly every field has a constant initializer, but lepv_on_time
 * and lepv_scan_success are blank finals filled in by the static block, so only those two are read
 * from this class at run time.
 */
package app.res;

public final class StringIds {
    /**
     * Listed apart from the others; its value lies between the end of the abc_ run and
     * appbar_scrolling_view_behavior.
     */
    public static final int app_name = 2131689981;

    /**
     * Twenty-nine consecutive values, 2131689620 through 2131689648, following the declaration
     * order.
     */
    public static final int abc_action_bar_home_description = 2131689620;
    public static final int abc_action_bar_up_description = 2131689621;
    public static final int abc_action_menu_overflow_description = 2131689622;
    public static final int abc_action_mode_done = 2131689623;
    public static final int abc_activity_chooser_view_see_all = 2131689624;
    public static final int abc_activitychooserview_choose_application = 2131689625;
    public static final int abc_capital_off = 2131689626;
    public static final int abc_capital_on = 2131689627;
    public static final int abc_font_family_body_1_material = 2131689628;
    public static final int abc_font_family_body_2_material = 2131689629;
    public static final int abc_font_family_button_material = 2131689630;
    public static final int abc_font_family_caption_material = 2131689631;
    public static final int abc_font_family_display_1_material = 2131689632;
    public static final int abc_font_family_display_2_material = 2131689633;
    public static final int abc_font_family_display_3_material = 2131689634;
    public static final int abc_font_family_display_4_material = 2131689635;
    public static final int abc_font_family_headline_material = 2131689636;
    public static final int abc_font_family_menu_material = 2131689637;
    public static final int abc_font_family_subhead_material = 2131689638;
    public static final int abc_font_family_title_material = 2131689639;
    public static final int abc_search_hint = 2131689640;
    public static final int abc_searchview_description_clear = 2131689641;
    public static final int abc_searchview_description_query = 2131689642;
    public static final int abc_searchview_description_search = 2131689643;
    public static final int abc_searchview_description_submit = 2131689644;
    public static final int abc_searchview_description_voice = 2131689645;
    public static final int abc_shareactionprovider_share_with = 2131689646;
    public static final int abc_shareactionprovider_share_with_application = 2131689647;
    public static final int abc_toolbar_collapse_description = 2131689648;
    public static final int appbar_scrolling_view_behavior = 2131690071;
    public static final int bottom_sheet_behavior = 2131690136;
    public static final int character_counter_pattern = 2131690144;
    /**
     * Nine consecutive values, 2131690174 through 2131690182, one per cube_ptr_ name.
     */
    public static final int cube_ptr_hours_ago = 2131690174;
    public static final int cube_ptr_last_update = 2131690175;
    public static final int cube_ptr_minutes_ago = 2131690176;
    public static final int cube_ptr_pull_down = 2131690177;
    public static final int cube_ptr_pull_down_to_refresh = 2131690178;
    public static final int cube_ptr_refresh_complete = 2131690179;
    public static final int cube_ptr_refreshing = 2131690180;
    public static final int cube_ptr_release_to_refresh = 2131690181;
    public static final int cube_ptr_seconds_ago = 2131690182;
    public static final int finish_txt = 2131690307;
    /**
     * This value and lepv_scan_success, 2131690723 and 2131690725, bracket lepv_scan at
     * 2131690724. The three lepv_ entries are therefore consecutive, even though only the middle
     * one is a compile-time constant usable as a switch case label.
     */
    public static final int lepv_on_time;
    public static final int lepv_scan = 2131690724;
    public static final int lepv_scan_success;
    /**
     * Together with the four path_ entries that follow, this forms a consecutive run from
     * 2131690840 to 2131690844.
     */
    public static final int password_toggle_content_description = 2131690840;
    public static final int path_password_eye = 2131690841;
    public static final int path_password_eye_mask_strike_through = 2131690842;
    public static final int path_password_eye_mask_visible = 2131690843;
    public static final int path_password_strike_through = 2131690844;
    public static final int search_menu_title = 2131690961;
    public static final int status_bar_notification_info_overflow = 2131691042;

    static {
        // Assigns the two blank finals once when the class is initialized; as run-time values,
        // they are read from this class and not copied into callers at compile time.
        lepv_on_time = 2131690723;
        lepv_scan_success = 2131690725;
    }
}
