/*
 * Declares a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state and no call order to respect. Names appear in ASCII order, where an underscore sorts
 * before lowercase letters, so appbar_scrolling_view_behavior follows app_not_open. The values
 * rise strictly in that same order, so every value in the table is distinct. Each field is a
 * static final int set from a literal, which makes it a constant variable in Java: any class that
 * reads one copies the number into its own compiled code. Editing a value here therefore has no
 * effect on callers that were already compiled until they are rebuilt as well.
 */
package com.lorreno.demo;

/**
 * Being final, the class cannot be subclassed, and its members are read statically, as in
 * StringRes2.app_name. Because they are compile-time constants they can also serve as case labels
 * in a switch, and since all values differ, no two of these labels can clash in the same switch.
 */
public final class StringRes2 {
    /**
     * The first 29 names, through abc_toolbar_collapse_description, form an unbroken run from
     * 2131689620 to 2131689648. The difference, 2131689648 minus 2131689620, is 28, which matches
     * 29 entries that are exactly one apart.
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
     * The consecutive run breaks here. The previous value is 2131689648 and this one is
     * 2131689655, a step of 7, and the next, add_camera_title, is 2131689794, a step of 139.
     * Neighbouring names are therefore not one apart in general, so each id should be read from
     * its own field rather than computed by adding an offset to another.
     */
    public static final int action_settings = 2131689655;
    public static final int add_camera_title = 2131689794;
    public static final int adde_success = 2131689822;
    public static final int admin_login_err = 2131689823;
    public static final int admin_login_name = 2131689824;
    public static final int admin_login_phone_invalid = 2131689825;
    public static final int alarm_message_name = 2131689827;
    /**
     * Names that differ only in their prefix still carry unrelated values. app_go_to_open is
     * 2131689946 while base_go_to_open is 2131690099, and app_no_right_to_open_float is 2131689990
     * while base_no_right_to_open_float is 2131690110. Swapping one prefix for another in a
     * reference changes which entry is meant, even though the rest of the name is the same.
     */
    public static final int app_go_to_open = 2131689946;
    public static final int app_name = 2131689981;
    public static final int app_no_right_to_open_float = 2131689990;
    public static final int app_not_open = 2131689992;
    public static final int appbar_scrolling_view_behavior = 2131690071;
    /**
     * The base_ names form one unbroken run of 37 values, from 2131690090 through 2131690126.
     * beg_hour_data_remind carries the run on to 2131690127, and the next gap comes only at
     * bind_user_err, which jumps to 2131690132.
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
    public static final int beg_hour_data_remind = 2131690127;
    public static final int bind_user_err = 2131690132;
    public static final int bind_user_notice = 2131690133;
    public static final int bottom_sheet_behavior = 2131690136;
    /**
     * Several names here and elsewhere read as alike, yet each has its own value, so an equality
     * test against one will not match the others. cancel_txt is 2131690141, base_cancel
     * 2131690092, dialog_canlce_txt 2131690206 and lc_cancel_txt 2131690645. Likewise confirm is
     * 2131690171, base_dialog_ok 2131690097, dialog_ok 2131690250 and lc_dialog_button_confirm
     * 2131690680.
     */
    public static final int cancel_txt = 2131690141;
    public static final int character_counter_pattern = 2131690144;
    public static final int cloes_txt = 2131690153;
    public static final int cloud_records_name = 2131690154;
    public static final int common_loading = 2131690158;
    public static final int config_device_txt = 2131690163;
    public static final int config_net_txt = 2131690164;
    public static final int confirm = 2131690171;
    /**
     * The nine cube_ptr_ names run without a gap from 2131690174 to 2131690182. In this stretch
     * only, moving to the next name adds exactly one to the value.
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
    public static final int devices_add_name = 2131690197;
    public static final int devices_name = 2131690198;
    public static final int devices_operation_name = 2131690199;
    public static final int dialog_canlce_txt = 2131690206;
    public static final int dialog_hint_login_hint = 2131690244;
    public static final int dialog_hint_login_tilte = 2131690245;
    public static final int dialog_ok = 2131690250;
    public static final int dialog_update_fail_content = 2131690266;
    public static final int finish_txt = 2131690307;
    public static final int gateway_update = 2131690327;
    public static final int gateway_update_failed = 2131690330;
    public static final int gateway_update_success = 2131690331;
    public static final int gateway_updating = 2131690332;
    public static final int has_new_firmware = 2131690355;
    public static final int hello_blank_fragment = 2131690364;
    public static final int hint_analysis_failed = 2131690394;
    public static final int hint_click_again_to_delete = 2131690409;
    public static final int hint_conect_router = 2131690413;
    public static final int hint_conect_yun_platform = 2131690414;
    public static final int hint_config_time_out = 2131690418;
    public static final int hint_delete_fail_plz_wait = 2131690421;
    public static final int hint_gateway_no_the_new = 2131690435;
    public static final int hint_input_pwd_to_short = 2131690453;
    public static final int hint_input_pwd_txt = 2131690454;
    public static final int hint_input_wifi_name = 2131690458;
    public static final int hint_is_lasted = 2131690462;
    public static final int hint_number_empty = 2131690513;
    public static final int hint_scan_txt = 2131690539;
    public static final int hint_sure_operating = 2131690548;
    public static final int hint_sure_to_power = 2131690551;
    public static final int hint_txt = 2131690557;
    public static final int hint_update_fail = 2131690566;
    public static final int hint_your_pwd_empty = 2131690574;
    public static final int hitn_deleting_plz_wait = 2131690575;
    /**
     * From here down to lc_unselete_camera there are 88 lc_ names with values from 2131690634 to
     * 2131690721. The difference is 87, so every entry in the block is one apart. The run
     * continues without a break through le_device_detail_delete_sd_tip and the three lepv_ names,
     * ending at 2131690725. After that the values jump to 2131690732 at live_play_name.
     */
    public static final int lc_add_view_check_device_state = 2131690634;
    public static final int lc_add_view_check_login_state = 2131690635;
    public static final int lc_add_view_location_permission = 2131690636;
    public static final int lc_add_view_other_bind_must_delete = 2131690637;
    public static final int lc_auth = 2131690638;
    public static final int lc_bind_account = 2131690639;
    public static final int lc_bind_error = 2131690640;
    public static final int lc_bind_fail = 2131690641;
    public static final int lc_bind_txt = 2131690642;
    public static final int lc_camera_no_exist = 2131690643;
    public static final int lc_cancel_bind = 2131690644;
    public static final int lc_cancel_txt = 2131690645;
    public static final int lc_change_switch_device = 2131690646;
    public static final int lc_check_camera_if_link_net = 2131690647;
    public static final int lc_close_show = 2131690648;
    public static final int lc_control_fail_later_try = 2131690649;
    public static final int lc_current_is_not_wifi_notice_your_gprs = 2131690650;
    public static final int lc_deivce_list_bind_success = 2131690651;
    public static final int lc_deivice_list_if_have_device = 2131690652;
    public static final int lc_deivice_offline = 2131690653;
    public static final int lc_delete_alarm_fail = 2131690654;
    public static final int lc_detail_add_time = 2131690655;
    public static final int lc_detail_camera_turn_over = 2131690656;
    public static final int lc_detail_delete = 2131690657;
    public static final int lc_detail_delete_sdcard = 2131690658;
    public static final int lc_detail_device_detail = 2131690659;
    public static final int lc_detail_image_list = 2131690660;
    public static final int lc_detail_led_on = 2131690661;
    public static final int lc_detail_preview_show = 2131690662;
    public static final int lc_detail_state_check = 2131690663;
    public static final int lc_detail_unknow = 2131690664;
    public static final int lc_detail_video_list = 2131690665;
    public static final int lc_device_check_later_input = 2131690666;
    public static final int lc_device_detail_delete_success = 2131690667;
    public static final int lc_device_detail_deleting = 2131690668;
    public static final int lc_device_detail_if_continue_delete_device = 2131690669;
    public static final int lc_device_detail_rename_device = 2131690670;
    public static final int lc_device_list_again_get = 2131690671;
    public static final int lc_device_list_bind_fail_help = 2131690672;
    public static final int lc_device_list_code_error = 2131690673;
    public static final int lc_device_list_code_unable_null = 2131690674;
    public static final int lc_device_list_user_bind_title = 2131690675;
    public static final int lc_device_list_view_get_code_fail = 2131690676;
    public static final int lc_device_list_xml_device_manager = 2131690677;
    public static final int lc_device_list_xml_no_camera_add_tip = 2131690678;
    public static final int lc_device_unable_console_control = 2131690679;
    public static final int lc_dialog_button_confirm = 2131690680;
    public static final int lc_dialog_continue = 2131690681;
    public static final int lc_dialog_know = 2131690682;
    public static final int lc_dialog_titel_tip = 2131690683;
    public static final int lc_download = 2131690684;
    public static final int lc_error_code_op1009 = 2131690685;
    public static final int lc_error_not_found = 2131690686;
    public static final int lc_exit = 2131690687;
    public static final int lc_get_code = 2131690688;
    public static final int lc_has_no_more_content = 2131690689;
    public static final int lc_has_send_to_phone = 2131690690;
    public static final int lc_hint_binding = 2131690691;
    public static final int lc_hint_input_code = 2131690692;
    public static final int lc_hint_no_wifi_to_add_camera = 2131690693;
    public static final int lc_initing = 2131690694;
    public static final int lc_load_fail = 2131690695;
    public static final int lc_login_fail = 2131690696;
    public static final int lc_login_net_error_try = 2131690697;
    public static final int lc_name_unalbe_null = 2131690698;
    public static final int lc_next_txt = 2131690699;
    public static final int lc_no_camera = 2131690700;
    public static final int lc_no_device = 2131690701;
    public static final int lc_no_more_record = 2131690702;
    public static final int lc_no_printscreen = 2131690703;
    public static final int lc_no_video_record = 2131690704;
    public static final int lc_offline = 2131690705;
    public static final int lc_offline_canot_play = 2131690706;
    public static final int lc_online = 2131690707;
    public static final int lc_only_one_down_task = 2131690708;
    public static final int lc_query_record_fail = 2131690709;
    public static final int lc_record_no_exits = 2131690710;
    public static final int lc_refresh = 2131690711;
    public static final int lc_rename_fail = 2131690712;
    public static final int lc_save = 2131690713;
    public static final int lc_show_screenshot = 2131690714;
    public static final int lc_show_video = 2131690715;
    public static final int lc_sure_if_delete = 2131690716;
    public static final int lc_toast_no_device = 2131690717;
    public static final int lc_try_again = 2131690718;
    public static final int lc_un_auto_camera = 2131690719;
    public static final int lc_unkown_error = 2131690720;
    public static final int lc_unselete_camera = 2131690721;
    public static final int le_device_detail_delete_sd_tip = 2131690722;
    public static final int lepv_on_time = 2131690723;
    public static final int lepv_scan = 2131690724;
    public static final int lepv_scan_success = 2131690725;
    public static final int live_play_name = 2131690732;
    public static final int local_records_name = 2131690735;
    public static final int login_error_notice = 2131690742;
    public static final int member_manage = 2131690773;
    public static final int next_step_txt = 2131690788;
    /**
     * The ordering here shows how the names are sorted character by character. page_one_hint1
     * precedes page_one_hint_2 because the digit 1, code 49, sorts before the underscore, code 95.
     * page_ont_q1_title comes after page_one_q2_title because t follows e. The values follow that
     * order: 2131690835, 2131690836, 2131690837 and 2131690838.
     */
    public static final int page_one_hint1 = 2131690835;
    public static final int page_one_hint_2 = 2131690836;
    public static final int page_one_q2_title = 2131690837;
    public static final int page_ont_q1_title = 2131690838;
    public static final int password_toggle_content_description = 2131690840;
    public static final int path_password_eye = 2131690841;
    public static final int path_password_eye_mask_strike_through = 2131690842;
    public static final int path_password_eye_mask_visible = 2131690843;
    public static final int path_password_strike_through = 2131690844;
    /**
     * The nine permission_name_ entries run without a gap from 2131690847 to 2131690855. The entry
     * before them, path_password_strike_through, is 2131690844, so the values skip by 3 at the
     * start of the block and by 12 after it, at play_txt.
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
    public static final int play_txt = 2131690867;
    public static final int record_play_name = 2131690908;
    public static final int search_menu_title = 2131690961;
    public static final int security_code_txt = 2131690964;
    public static final int select_curtain_type = 2131690971;
    public static final int select_curtain_type_both = 2131690972;
    public static final int select_curtain_type_left = 2131690973;
    public static final int select_curtain_type_right = 2131690974;
    /**
     * The largest gap in the table falls here. The previous value is 2131690974, at
     * select_curtain_type_right, and this one is 2131691042, a step of 68.
     */
    public static final int status_bar_notification_info_overflow = 2131691042;
    public static final int success_txt = 2131691046;
    public static final int tcp_update_error_plz_check = 2131691052;
    public static final int tcp_update_fail_txt = 2131691053;
    public static final int tcp_update_fial_content = 2131691054;
    public static final int tcp_update_finish_txt = 2131691055;
    public static final int toast_message = 2131691071;
    /**
     * The update_ names with two numbers between them run without a break from 2131691208 to
     * 2131691216. user_bind then resumes at 2131691220, so three values are skipped between
     * update_now and user_bind.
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
    public static final int user_bind = 2131691220;
    public static final int user_bind_err = 2131691221;
    public static final int user_login_name = 2131691229;
    public static final int user_no_input = 2131691231;
    public static final int user_nobind_err = 2131691232;
    /**
     * The 26 video_ names from here through video_monitor_video_record_success form an unbroken
     * run from 2131691236 to 2131691261. The two video_flow_unit_ names sort K before M, which is
     * plain alphabetical order for capital letters, and their values follow as 2131691239 and
     * 2131691240.
     */
    public static final int video_default_time = 2131691236;
    public static final int video_flow_count = 2131691237;
    public static final int video_flow_speed = 2131691238;
    public static final int video_flow_unit_K_By_S = 2131691239;
    public static final int video_flow_unit_M = 2131691240;
    public static final int video_monitor_change_stream_hd = 2131691241;
    public static final int video_monitor_change_stream_normal = 2131691242;
    public static final int video_monitor_data_cache = 2131691243;
    public static final int video_monitor_image_capture_failed = 2131691244;
    public static final int video_monitor_image_capture_success = 2131691245;
    public static final int video_monitor_load_talk_sound_error = 2131691246;
    public static final int video_monitor_media_record = 2131691247;
    public static final int video_monitor_media_talk = 2131691248;
    public static final int video_monitor_media_talk_close = 2131691249;
    public static final int video_monitor_media_talk_ready = 2131691250;
    public static final int video_monitor_online_fail_restart = 2131691251;
    public static final int video_monitor_online_restart = 2131691252;
    public static final int video_monitor_play_error = 2131691253;
    public static final int video_monitor_record_play_error = 2131691254;
    public static final int video_monitor_seek_error = 2131691255;
    public static final int video_monitor_sound_close = 2131691256;
    public static final int video_monitor_sound_open = 2131691257;
    public static final int video_monitor_talk_open_error = 2131691258;
    public static final int video_monitor_unsupport_audio_talk = 2131691259;
    public static final int video_monitor_video_record_failed = 2131691260;
    public static final int video_monitor_video_record_success = 2131691261;
    /**
     * voice_action_bright_to is 2131691263, and the voice_chat_ names that follow begin at
     * 2131691271, a step of 8, because voice_action sorts before voice_chat. Within voice_chat_
     * there is one skip: curtain_all is 2131691281 and device_all is 2131691283.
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
    public static final int voice_chat_device_all = 2131691283;
    public static final int voice_chat_device_more = 2131691284;
    public static final int voice_chat_device_one = 2131691285;
    public static final int voice_chat_scene_all = 2131691286;
    public static final int voice_chat_socket_all = 2131691287;
    public static final int voice_chat_tough_all = 2131691288;
    public static final int voice_not_open = 2131691303;
    public static final int wifi_config_loading = 2131691332;
    /**
     * This is the largest value in the table and the smallest is 2131689620 on the first field.
     * The 325 names therefore spread over a span of 1716, and 1392 values inside that range are
     * not assigned in this class. All values are positive and fit in an int: 2147483647 minus
     * 2131691336 leaves 15792311, so adding more than that in int arithmetic would wrap around to
     * a negative number.
     */
    public static final int wifi_ssid_txt = 2131691336;
}
