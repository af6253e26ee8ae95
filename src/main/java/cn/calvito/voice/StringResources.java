/*
 * Holds named int identifiers as static final fields, one per name, with no methods and no
 * instance state, so callers read them as StringResources.field. Most fields get their value in
 * the declaration. A few are blank finals that the static initializer at the end assigns once,
 * when the class is initialized. Across both kinds, the values rise in step with the alphabetical
 * order of the names, and no value appears twice.
 */
package cn.calvito.voice;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so it still has the
 * implicit public one, but an instance carries nothing because every member is static.
 */
public final class StringResources {
    /**
     * This field and the others initialized with a literal are constant variables. Code in other
     * classes that reads them gets the number copied in when that code is compiled, so changing a
     * value here does not reach those callers until they are compiled again.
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
    /**
     * The value jumps from 2131689648 on the line above to 2131689655 here, so the numbers are not
     * contiguous. Code must look each field up by name rather than derive one from another by
     * adding an offset.
     */
    public static final int action_settings = 2131689655;
    public static final int app_go_to_open = 2131689946;
    public static final int app_name = 2131689981;
    public static final int app_no_right_to_open_float = 2131689990;
    public static final int app_not_open = 2131689992;
    public static final int appbar_scrolling_view_behavior = 2131690071;
    /**
     * The base_ run from here to base_version is contiguous, 2131690090 through 2131690126, one
     * step per field in declaration order. That holds for this run only, not across the class.
     */
    public static final int base_all_lamp = 2131690090;
    public static final int base_area_txt = 2131690091;
    public static final int base_cancel = 2131690092;
    public static final int base_cancel_default = 2131690093;
    public static final int base_cancelled = 2131690094;
    public static final int base_cant_find_link_target = 2131690095;
    public static final int base_curtain_txt = 2131690096;
    public static final int base_dialog_ok = 2131690097;
    public static final int base_found = 2131690098;
    public static final int base_go_to_open = 2131690099;
    public static final int base_goto_apple = 2131690100;
    public static final int base_goto_lemesh_infrared = 2131690101;
    public static final int base_hint_no_area_to_select = 2131690102;
    public static final int base_hint_no_curtain_to_select = 2131690103;
    public static final int base_hint_no_lamps_to_select = 2131690104;
    public static final int base_hint_no_scene_to_select = 2131690105;
    public static final int base_hint_no_security_to_select = 2131690106;
    public static final int base_hint_no_switch_to_select = 2131690107;
    public static final int base_input_name = 2131690108;
    public static final int base_lamp_txt = 2131690109;
    public static final int base_no_right_to_open_float = 2131690110;
    public static final int base_offline = 2131690111;
    public static final int base_other_txt = 2131690112;
    public static final int base_refershing = 2131690113;
    public static final int base_rename_txt = 2131690114;
    public static final int base_reset_txt = 2131690115;
    public static final int base_save_txt = 2131690116;
    public static final int base_scan_code_get_right = 2131690117;
    public static final int base_scene_txt = 2131690118;
    public static final int base_security_txt = 2131690119;
    public static final int base_share = 2131690120;
    public static final int base_switch_txt = 2131690121;
    public static final int base_unkownname = 2131690122;
    public static final int base_update_dialog_1 = 2131690123;
    public static final int base_update_or_exit = 2131690124;
    public static final int base_update_txt = 2131690125;
    public static final int base_version = 2131690126;
    public static final int bottom_sheet_behavior = 2131690136;
    public static final int character_counter_pattern = 2131690144;
    public static final int cloes_txt = 2131690153;
    /**
     * The nine cube_ptr_ fields are likewise contiguous, 2131690174 through 2131690182, and a gap
     * follows before delete_succe at 2131690190.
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
    public static final int delete_succe = 2131690190;
    public static final int dialog_canlce_txt = 2131690206;
    public static final int dialog_hint_login_hint = 2131690244;
    public static final int dialog_hint_login_tilte = 2131690245;
    public static final int dialog_ok = 2131690250;
    public static final int dialog_update_fail_content = 2131690266;
    public static final int fast_txt = 2131690300;
    public static final int finish_txt = 2131690307;
    public static final int gateway_update = 2131690327;
    public static final int gateway_update_failed = 2131690330;
    public static final int gateway_update_success = 2131690331;
    public static final int gateway_updating = 2131690332;
    public static final int has_new_firmware = 2131690355;
    public static final int hello_blank_fragment = 2131690364;
    public static final int hint_click_again_to_delete = 2131690409;
    public static final int hint_delete_fail_plz_wait = 2131690421;
    public static final int hint_gateway_no_the_new = 2131690435;
    public static final int hint_is_lasted = 2131690462;
    public static final int hint_txt = 2131690557;
    public static final int hint_update_fail = 2131690566;
    public static final int hitn_deleting_plz_wait = 2131690575;
    public static final int large_txt = 2131690633;
    public static final int lepv_on_time = 2131690723;
    public static final int lepv_scan = 2131690724;
    public static final int lepv_scan_success = 2131690725;
    /**
     * This blank final is declared without a value and gets 2131690733 in the static initializer
     * below. The language requires exactly one assignment there, so a missing or second assignment
     * would not compile. The value keeps it in order between lepv_scan_success at 2131690725 and
     * member_manage at 2131690773.
     */
    public static final int loading_txt;
    public static final int member_manage = 2131690773;
    /**
     * Like loading_txt, old_man is not a constant variable. It cannot serve as a switch case label
     * or an annotation element value, and another class that reads it does so at run time, first
     * triggering initialization of this class.
     */
    public static final int old_man;
    public static final int password_toggle_content_description = 2131690840;
    public static final int path_password_eye = 2131690841;
    public static final int path_password_eye_mask_strike_through = 2131690842;
    public static final int path_password_eye_mask_visible = 2131690843;
    public static final int path_password_strike_through = 2131690844;
    /**
     * The nine permission_name_ fields run without a gap from 2131690847 to 2131690855.
     */
    public static final int permission_name_calendar = 2131690847;
    public static final int permission_name_camera = 2131690848;
    public static final int permission_name_contacts = 2131690849;
    public static final int permission_name_location = 2131690850;
    public static final int permission_name_microphone = 2131690851;
    public static final int permission_name_phone = 2131690852;
    public static final int permission_name_sensors = 2131690853;
    public static final int permission_name_sms = 2131690854;
    public static final int permission_name_storage = 2131690855;
    /**
     * These eight blank finals take consecutive values 2131690915 through 2131690922 from the
     * static initializer. reporter_name_normal follows directly at 2131690923, so the value order
     * still matches the name order even though they are assigned elsewhere.
     */
    public static final int report_name_nannan;
    public static final int report_name_vils;
    public static final int report_name_vixf;
    public static final int report_name_vixy;
    public static final int report_name_xiaoqi;
    public static final int report_name_xiaoxin;
    public static final int report_name_xiaoyan;
    public static final int report_name_xiaoyu;
    public static final int reporter_name_normal = 2131690923;
    public static final int save_txt = 2131690955;
    public static final int search_menu_title = 2131690961;
    public static final int select_curtain_type = 2131690971;
    public static final int select_curtain_type_both = 2131690972;
    public static final int select_curtain_type_left = 2131690973;
    public static final int select_curtain_type_right = 2131690974;
    public static final int select_reporter_title = 2131690979;
    public static final int slow_txt = 2131691015;
    public static final int small_txt = 2131691016;
    public static final int status_bar_notification_info_overflow = 2131691042;
    public static final int tcp_update_error_plz_check = 2131691052;
    public static final int tcp_update_fail_txt = 2131691053;
    public static final int tcp_update_fial_content = 2131691054;
    public static final int tcp_update_finish_txt = 2131691055;
    public static final int toast_message = 2131691071;
    public static final int try_listener_txt = 2131691074;
    public static final int try_listener_txt2 = 2131691075;
    /**
     * The update_ fields from here to update_now run contiguously from 2131691208 to 2131691216.
     */
    public static final int update_error_connect_fail = 2131691208;
    public static final int update_error_no_connect = 2131691209;
    public static final int update_error_no_connect_txt = 2131691210;
    public static final int update_error_no_power = 2131691211;
    public static final int update_error_no_same_lan = 2131691212;
    public static final int update_error_no_same_lan_txt = 2131691213;
    public static final int update_new_conent = 2131691214;
    public static final int update_no_power_txt = 2131691215;
    public static final int update_now = 2131691216;
    public static final int voice_action_bright_to = 2131691263;
    /**
     * The value skips from 2131691263 on the line above to 2131691265 here, another gap inside
     * what otherwise looks like one run of voice_ names.
     */
    public static final int voice_auto_next_hint_txt = 2131691265;
    public static final int voice_auto_next_title = 2131691266;
    /**
     * voice_bye_1 to voice_bye_4 receive 2131691267 to 2131691270 below. That fills the slot
     * between voice_auto_next_title at 2131691266 and voice_chat_action_bright_less at 2131691271.
     */
    public static final int voice_bye_1;
    public static final int voice_bye_2;
    public static final int voice_bye_3;
    public static final int voice_bye_4;
    public static final int voice_chat_action_bright_less = 2131691271;
    public static final int voice_chat_action_bright_more = 2131691272;
    public static final int voice_chat_action_cct = 2131691273;
    public static final int voice_chat_action_cct_mid = 2131691274;
    public static final int voice_chat_action_cct_w = 2131691275;
    public static final int voice_chat_action_cct_y = 2131691276;
    public static final int voice_chat_action_cloes = 2131691277;
    public static final int voice_chat_action_open = 2131691278;
    public static final int voice_chat_action_rgb = 2131691279;
    public static final int voice_chat_area_all = 2131691280;
    public static final int voice_chat_curtain_all = 2131691281;
    public static final int voice_chat_desc = 2131691282;
    public static final int voice_chat_device_all = 2131691283;
    public static final int voice_chat_device_more = 2131691284;
    public static final int voice_chat_device_one = 2131691285;
    public static final int voice_chat_scene_all = 2131691286;
    public static final int voice_chat_socket_all = 2131691287;
    public static final int voice_chat_tough_all = 2131691288;
    /**
     * This field is set to 2131691289 in the static initializer, which places it between
     * voice_chat_tough_all at 2131691288 and voice_dialog_type_chat at 2131691290.
     */
    public static final int voice_dialog_title;
    public static final int voice_dialog_type_chat = 2131691290;
    public static final int voice_dialog_type_desc = 2131691291;
    public static final int voice_dialog_type_null = 2131691292;
    public static final int voice_dialog_type_title = 2131691293;
    public static final int voice_exit;
    public static final int voice_go_to_open = 2131691295;
    /**
     * From voice_exit down to wakeup_warn_text, literal and static-block fields interleave. Even
     * so, the values run from 2131691294 to 2131691315 without a gap, one per field in declaration
     * order.
     */
    public static final int voice_hello;
    public static final int voice_hello_an;
    public static final int voice_hello_an_2;
    public static final int voice_help_txt = 2131691299;
    public static final int voice_hint_txt;
    public static final int voice_i_know;
    public static final int voice_no_right_to_open_float = 2131691302;
    public static final int voice_not_open = 2131691303;
    public static final int voice_nothing_to_said;
    public static final int voice_reporter_name_title = 2131691305;
    public static final int voice_said_bye;
    public static final int voice_select_lan_title;
    public static final int voice_setting_txt = 2131691308;
    public static final int voice_speed_txt = 2131691309;
    public static final int voice_volume_txt = 2131691310;
    public static final int voice_wake_up_hint = 2131691311;
    public static final int voice_wake_up_tip = 2131691312;
    public static final int voice_wake_up_title = 2131691313;
    public static final int voice_wake_up_word;
    public static final int wakeup_warn_text;
    /**
     * The four young_ fields receive 2131691466 to 2131691469, the largest values in the class.
     * The top one is 2147483647 minus 2131691469, or 15792178, below Integer.MAX_VALUE, so adding
     * an offset of that size or more would wrap to a negative int.
     */
    public static final int young_boy;
    public static final int young_gril;
    public static final int young_man;
    public static final int young_women;

    static {
        // This block runs once, the first time the class is initialized, and assigns every blank
        // final declared above. A blank final added to the field list needs its matching line
        // here, or the class will not compile.
        loading_txt = 2131690733;
        old_man = 2131690813;
        report_name_nannan = 2131690915;
        report_name_vils = 2131690916;
        report_name_vixf = 2131690917;
        report_name_vixy = 2131690918;
        report_name_xiaoqi = 2131690919;
        report_name_xiaoxin = 2131690920;
        report_name_xiaoyan = 2131690921;
        report_name_xiaoyu = 2131690922;
        voice_bye_1 = 2131691267;
        voice_bye_2 = 2131691268;
        voice_bye_3 = 2131691269;
        voice_bye_4 = 2131691270;
        voice_dialog_title = 2131691289;
        voice_exit = 2131691294;
        voice_hello = 2131691296;
        voice_hello_an = 2131691297;
        voice_hello_an_2 = 2131691298;
        voice_hint_txt = 2131691300;
        voice_i_know = 2131691301;
        voice_nothing_to_said = 2131691304;
        voice_said_bye = 2131691306;
        voice_select_lan_title = 2131691307;
        voice_wake_up_word = 2131691314;
        wakeup_warn_text = 2131691315;
        young_boy = 2131691466;
        young_gril = 2131691467;
        young_man = 2131691468;
        young_women = 2131691469;
    }
}
