/*
 * Holds a flat table of named int constants so other code can refer to each value by name instead
 * of by raw number. Every entry is a public static final int; all but base_dialog_ok are set
 * inline, and that one is set in the static initializer at the end. Apart from base_dialog_ok,
 * values rise strictly in declaration order, and no two fields share a value, so each value maps
 * back to exactly one name.
 */
package cn.calvito.tuya.camera;

/**
 * Declared final, so the table can't be extended by subclassing; it holds no instance state, and
 * callers read its fields statically.
 */
public final class StringResources {
    /**
     * The entries from here through abc_toolbar_collapse_description take consecutive values one
     * apart, 2131689620 up to 2131689648, so a name inserted into this run would need the later
     * values shifted to keep them distinct.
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
     * After the run above the numbering jumps by 7, from 2131689648 to 2131689655, so values are
     * not contiguous across groups.
     */
    public static final int action_settings = 2131689655;
    /**
     * Blank final: it has no initializer here, and Java requires the static block below to assign
     * it exactly once. Because it is not a compile-time constant, callers read it at run time
     * rather than having it inlined, and it can't be a case label in a switch. Its position breaks
     * the ascending order; by value it belongs between base_curtain_txt and base_found.
     */
    public static final int base_dialog_ok;
    /**
     * The ascending order resumes here, with 2131689946 following 2131689655 from action_settings.
     */
    public static final int app_go_to_open = 2131689946;
    public static final int app_name = 2131689981;
    public static final int app_no_right_to_open_float = 2131689990;
    public static final int app_not_open = 2131689992;
    public static final int appbar_scrolling_view_behavior = 2131690071;
    /**
     * The base_ names run almost consecutively from 2131690090 to 2131690126; the one hole,
     * 2131690097, is the value that base_dialog_ok receives in the static block.
     */
    public static final int base_all_lamp = 2131690090;
    public static final int base_area_txt = 2131690091;
    public static final int base_cancel = 2131690092;
    public static final int base_cancel_default = 2131690093;
    public static final int base_cancelled = 2131690094;
    public static final int base_cant_find_link_target = 2131690095;
    public static final int base_curtain_txt = 2131690096;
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
     * The nine cube_ptr_ names occupy the unbroken range 2131690174 through 2131690182.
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
    /**
     * Isolated entries like this one have gaps on both sides: 2131690182 comes before it and
     * 2131690190 after it.
     */
    public static final int cv_app_name = 2131690184;
    public static final int delete_succe = 2131690190;
    public static final int dialog_canlce_txt = 2131690206;
    public static final int dialog_hint_login_hint = 2131690244;
    public static final int dialog_hint_login_tilte = 2131690245;
    public static final int dialog_ok = 2131690250;
    public static final int dialog_update_fail_content = 2131690266;
    public static final int finish_txt = 2131690307;
    /**
     * Short weekday-style names such as fri, mon and sat are scattered through the table, because
     * entries are ordered by value, and that order follows the alphabetical order of the names
     * rather than their meaning.
     */
    public static final int fri = 2131690315;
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
    public static final int lepv_on_time = 2131690723;
    public static final int lepv_scan = 2131690724;
    public static final int lepv_scan_success = 2131690725;
    public static final int member_manage = 2131690773;
    public static final int mon = 2131690775;
    /**
     * The password_ and path_password_ names form one run, 2131690840 through 2131690844.
     */
    public static final int password_toggle_content_description = 2131690840;
    public static final int path_password_eye = 2131690841;
    public static final int path_password_eye_mask_strike_through = 2131690842;
    public static final int path_password_eye_mask_visible = 2131690843;
    public static final int path_password_strike_through = 2131690844;
    /**
     * The nine permission_name_ entries take 2131690847 through 2131690855 without gaps.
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
    public static final int sat = 2131690953;
    public static final int save_success = 2131690954;
    public static final int search_menu_title = 2131690961;
    public static final int select_curtain_type = 2131690971;
    public static final int select_curtain_type_both = 2131690972;
    public static final int select_curtain_type_left = 2131690973;
    public static final int select_curtain_type_right = 2131690974;
    /**
     * The value jumps here from 2131690974 to 2131691042.
     */
    public static final int status_bar_notification_info_overflow = 2131691042;
    public static final int sun = 2131691047;
    public static final int tcp_update_error_plz_check = 2131691052;
    public static final int tcp_update_fail_txt = 2131691053;
    public static final int tcp_update_fial_content = 2131691054;
    public static final int tcp_update_finish_txt = 2131691055;
    public static final int thu = 2131691058;
    public static final int title_activity_share_list = 2131691064;
    public static final int title_activity_tuya_sdcard = 2131691065;
    public static final int toast_message = 2131691071;
    /**
     * tue follows toast_message with a step of 109, from 2131691071 to 2131691180.
     */
    public static final int tue = 2131691180;
    public static final int tuyaHybridContainer_ua = 2131691181;
    public static final int tuyaHybrid_alipay_app_no_find_download = 2131691182;
    public static final int tuyaHybrid_download_latest_wechat = 2131691183;
    public static final int ty_add_new_contact = 2131691188;
    public static final int ty_make_call = 2131691189;
    /**
     * The update_ names span 2131691208 through 2131691216 in one unbroken run.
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
    /**
     * voice_action_bright_to stands apart at 2131691263, and the voice_chat_ run starts 8 higher
     * at 2131691271.
     */
    public static final int voice_action_bright_to = 2131691263;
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
    /**
     * voice_chat_device_all is 2131691283, which skips 2131691282 after voice_chat_curtain_all, so
     * the voice_chat_ run has one hole.
     */
    public static final int voice_chat_device_all = 2131691283;
    public static final int voice_chat_device_more = 2131691284;
    public static final int voice_chat_device_one = 2131691285;
    public static final int voice_chat_scene_all = 2131691286;
    public static final int voice_chat_socket_all = 2131691287;
    public static final int voice_chat_tough_all = 2131691288;
    public static final int voice_not_open = 2131691303;
    /**
     * wed holds the largest value in the table, 2131691326.
     */
    public static final int wed = 2131691326;

    static {
        // This is the only assignment of the blank final declared above. It runs once, when the
        // class is initialized. Initialization happens on first access to a field that is not a
        // compile-time constant, such as base_dialog_ok itself. Reading only the inlined constants
        // does not trigger it.
        base_dialog_ok = 2131690097;
    }
}
