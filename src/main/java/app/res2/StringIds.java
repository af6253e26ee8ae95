/*
 * Holds only compile-time int constants, each naming one string resource by its numeric ID, with
 * no methods and no mutable state. Every field is a static final int set from a literal, so the
 * Java compiler copies the value into each class that reads it. A changed number therefore takes
 * effect elsewhere only after those classes are recompiled. The constants can also serve as switch
 * case labels. Declaration order carries no meaning: in the runs traced below, rising values track
 * the sorted spelling of the names rather than their position in the class.
 */
package app.res2;

/**
 * String resource IDs.
 */
public final class StringIds {

    /**
     * Values in this run climb by exactly one per line, from 2131689620 here to 2131689648 at
     * abc_toolbar_collapse_description, which is 29 constants over 29 consecutive values. Each
     * value is written out as a literal rather than computed from position, so moving a line
     * changes nothing. Editing a number is what changes which resource the name refers to.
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
     * The value jumps from 2131689648 on the previous line to 2131689655 here, a gap of seven.
     * Stepping from one declared ID to the next by adding one would therefore not reach this
     * constant, even though it is declared directly after the last abc_ entry.
     */
    public static final int action_settings = 2131689655;
    public static final int app_go_to_open = 2131689946;
    public static final int app_name = 2131689981;
    public static final int app_no_right_to_open_float = 2131689990;
    public static final int app_not_open = 2131689992;
    /**
     * At 2131690071 this is higher than app_not_open's 2131689992 and app_name's 2131689981.
     * Underscore sorts before lowercase letters, so every app_ name precedes appbar_ in sorted
     * order, and the values follow that sort rather than line order.
     */
    public static final int appbar_scrolling_view_behavior = 2131690071;
    public static final int bottom_sheet_behavior = 2131690136;
    public static final int character_counter_pattern = 2131690144;
    public static final int hello_blank_fragment = 2131690364;
    public static final int hello_world = 2131690365;
    /**
     * From this constant through path_password_strike_through the values run 2131690840,
     * 2131690841, 2131690842, 2131690843, 2131690844 with no gap. Among the path_password_ names
     * they rise in sorted order: eye, eye_mask_strike_through, eye_mask_visible, strike_through.
     */
    public static final int password_toggle_content_description = 2131690840;
    public static final int path_password_eye = 2131690841;
    public static final int path_password_eye_mask_strike_through = 2131690842;
    public static final int path_password_eye_mask_visible = 2131690843;
    public static final int path_password_strike_through = 2131690844;
    /**
     * Nine permission_name_ constants span 2131690847 for calendar to 2131690855 for storage, one
     * apart and in alphabetical order. Subtracting 2131690847 gives each a position from 0 to 8;
     * for example, storage is 2131690855 − 2131690847 = 8. Nothing in this class relies on that
     * spacing, so code that does must be rechecked whenever a value here changes.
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
     * search_menu_title at 2131690961 lies just below searched_device at 2131690962 and
     * searching_device at 2131690963, which are declared much further down. Finding every
     * neighbour of a value means scanning the whole class, not just the surrounding lines.
     */
    public static final int search_menu_title = 2131690961;
    public static final int status_bar_notification_info_overflow = 2131691042;


    /**
     * This group is declared in an order unrelated to its values. GIZ_SDK_START_SUCCESS at
     * 2131689606 comes before GIZ_SDK_SET_SOCKET_NON_BLOCK_FAILED at 2131689604 and
     * GIZ_SDK_NOT_IN_SOFTAPMODE at 2131689594. Code that needs one of these IDs has to name the
     * constant; it cannot count lines or add offsets.
     */
    public static final int GIZ_SDK_START_SUCCESS = 2131689606;
    public static final int GIZ_SDK_SET_SOCKET_NON_BLOCK_FAILED = 2131689604;
    public static final int GIZ_SDK_NOT_IN_SOFTAPMODE = 2131689594;
    public static final int GIZ_SDK_CONNECTION_ERROR = 2131689550;
    public static final int GIZ_SDK_CONNECTION_CLOSED = 2131689549;
    public static final int GIZ_SDK_CONNECTION_REFUSED = 2131689551;
    public static final int GIZ_SDK_DEVICE_CONFIG_TIMEOUT = 2131689561;
    public static final int GIZ_SDK_DEVICE_CONFIG_IS_RUNNING = 2131689558;
    public static final int GIZ_SDK_DEVICE_CONFIG_SEND_FAILED = 2131689559;
    public static final int GIZ_SDK_DEVICE_CONFIG_SSID_NOT_MATCHED = 2131689560;
    public static final int GIZ_SDK_CONNECTION_TIMEOUT = 2131689552;
    public static final int GIZ_SDK_HTTP_REQUEST_FAILED = 2131689587;
    public static final int GIZ_SDK_HTTP_SERVER_NO_ANSWER = 2131689588;
    public static final int GIZ_SDK_HTTP_ANSWER_FORMAT_ERROR = 2131689585;
    public static final int GIZ_SDK_HTTP_ANSWER_PARAM_ERROR = 2131689586;
    public static final int GIZ_SDK_SUBDEVICE_DID_INVALID = 2131689607;
    public static final int GIZ_SDK_THREAD_CREATE_FAILED = 2131689608;
    /**
     * UNKNOWN_ERROR at 2131689619 lacks the prefix its neighbours share, yet it lies directly
     * below abc_action_bar_home_description at 2131689620. An uppercase U sorts before every
     * lowercase name, which places it at the top of the uppercase block.
     */
    public static final int UNKNOWN_ERROR = 2131689619;
    public static final int GIZ_SDK_LOG_PATH_INVALID = 2131689591;
    public static final int GIZ_SDK_LOG_LEVEL_INVALID = 2131689590;
    public static final int GIZ_SDK_PARAM_FORM_INVALID = 2131689596;
    public static final int GIZ_SDK_MEMORY_MALLOC_FAILED = 2131689593;
    public static final int GIZ_SDK_INTERNET_NOT_REACHABLE = 2131689589;
    public static final int GIZ_SDK_DAEMON_EXCEPTION = 2131689553;
    public static final int GIZ_SDK_PARAM_INVALID = 2131689597;
    public static final int GIZ_SDK_EXEC_CATCH_EXCEPTION = 2131689577;
    public static final int GIZ_SDK_REQUEST_TIMEOUT = 2131689602;
    public static final int GIZ_SDK_DAEMON_VERSION_INVALID = 2131689554;
    public static final int GIZ_SDK_CLIENT_VERSION_INVALID = 2131689548;
    public static final int GIZ_SDK_PHONE_WIFI_IS_UNAVAILABLE = 2131689599;
    public static final int GIZ_SDK_APPID_IS_EMPTY = 2131689543;
    public static final int GIZ_SDK_APPID_LENGTH_ERROR = 2131689544;
    public static final int GIZ_SDK_CHMOD_DAEMON_REFUSED = 2131689546;
    public static final int GIZ_SDK_EXEC_DAEMON_FAILED = 2131689578;
    public static final int GIZ_SDK_UDP_PORT_BIND_FAILED = 2131689610;
    public static final int GIZ_SDK_CLIENT_NOT_AUTHEN = 2131689547;
    public static final int GIZ_SDK_APK_CONTEXT_IS_NULL = 2131689541;
    public static final int GIZ_SDK_PRODUCT_IS_DOWNLOADING = 2131689600;
    public static final int GIZ_SDK_RAW_DATA_TRANSMIT = 2131689601;
    public static final int GIZ_SDK_USER_ID_INVALID = 2131689613;
    public static final int GIZ_SDK_TOKEN_INVALID = 2131689609;
    public static final int GIZ_SDK_DEVICE_DID_INVALID = 2131689567;
    public static final int GIZ_SDK_DEVICE_MAC_INVALID = 2131689570;
    public static final int GIZ_SDK_DEVICE_PASSCODE_INVALID = 2131689575;
    public static final int GIZ_SDK_APK_PERMISSION_NOT_SET = 2131689542;
    public static final int GIZ_SDK_DATAPOINT_NOT_DOWNLOAD = 2131689555;
    public static final int GIZ_SDK_DATAPOINT_SERVICE_UNAVAILABLE = 2131689557;
    public static final int GIZ_SDK_DNS_FAILED = 2131689576;
    public static final int GIZ_SDK_SSL_HANDSHAKE_FAILED = 2131689605;
    public static final int GIZ_SDK_OTHERWISE = 2131689595;
    public static final int GIZ_SDK_M2M_CONNECTION_SUCCESS = 2131689592;
    public static final int GIZ_SDK_DEVICE_NOT_BINDED = 2131689571;
    public static final int GIZ_SDK_DEVICE_NOT_SUBSCRIBED = 2131689573;
    public static final int GIZ_SDK_DEVICE_LOGIN_VERIFY_FAILED = 2131689569;
    public static final int GIZ_SDK_DEVICE_CONTROL_VALUE_OUT_OF_RANGE = 2131689564;
    public static final int GIZ_SDK_DEVICE_CONTROL_FAILED = 2131689562;
    public static final int GIZ_SDK_DEVICE_NO_RESPONSE = 2131689574;
    public static final int GIZ_SDK_DEVICE_NOT_READY = 2131689572;
    public static final int GIZ_SDK_UNBIND_DEVICE_FAILED = 2131689611;
    public static final int GIZ_SDK_PHONE_NOT_CONNECT_TO_SOFTAP_SSID = 2131689598;
    public static final int GIZ_SDK_BIND_DEVICE_FAILED = 2131689545;
    public static final int GIZ_SDK_DEVICE_GET_STATUS_FAILED = 2131689568;
    public static final int GIZ_SDK_DATAPOINT_PARSE_FAILED = 2131689556;
    public static final int GIZ_SDK_DEVICE_CONTROL_VALUE_TYPE_ERROR = 2131689565;
    public static final int GIZ_SDK_DEVICE_CONTROL_WITH_INVALID_COMMAND = 2131689566;
    public static final int GIZ_SDK_UNSUPPORTED_API = 2131689612;
    /**
     * The GIZ_OPENAPI_ constants take values between 2131689482 for GIZ_OPENAPI_APPID_INVALID and
     * 2131689527 for GIZ_OPENAPI_USER_NOT_EXIST. Within that range they rise with the spelling of
     * the suffix. For example, APPID_INVALID at 2131689482 sits below APPLICATION_AUTH_INVALID at
     * 2131689483 because D sorts before L.
     */
    public static final int GIZ_OPENAPI_USER_INVALID = 2131689526;
    public static final int GIZ_OPENAPI_TOKEN_INVALID = 2131689523;
    public static final int GIZ_OPENAPI_DID_PASSCODE_INVALID = 2131689496;
    public static final int GIZ_OPENAPI_MAC_ALREADY_REGISTERED = 2131689504;
    public static final int GIZ_OPENAPI_DEVICE_DISABLED = 2131689492;
    public static final int GIZ_OPENAPI_M2M_ID_INVALID = 2131689503;
    public static final int GIZ_OPENAPI_JD_PRODUCT_NOT_FOUND = 2131689502;
    public static final int GIZ_OPENAPI_APPID_INVALID = 2131689482;
    public static final int GIZ_OPENAPI_APPLICATION_AUTH_INVALID = 2131689483;
    public static final int GIZ_OPENAPI_NOT_ALLOWED_CALL_API = 2131689505;
    public static final int GIZ_OPENAPI_DEVICE_OFFLINE = 2131689495;
    public static final int GIZ_OPENAPI_DEVICE_NOT_FOUND = 2131689494;
    public static final int GIZ_OPENAPI_SEND_COMMAND_FAILED = 2131689517;
    public static final int GIZ_OPENAPI_REQUEST_THROTTLED = 2131689512;
    public static final int GIZ_OPENAPI_DEVICE_NOT_BOUND = 2131689493;
    public static final int GIZ_OPENAPI_FIRMWARE_NOT_FOUND = 2131689500;
    public static final int GIZ_OPENAPI_BT_FIRMWARE_NOTHING_TO_UPGRADE = 2131689486;
    public static final int GIZ_OPENAPI_BT_FIRMWARE_UNVERIFIED = 2131689487;
    public static final int GIZ_OPENAPI_OTA_SERVICE_OK_BUT_IN_IDLE = 2131689506;
    public static final int GIZ_OPENAPI_BAD_QRCODE_CONTENT = 2131689485;
    public static final int GIZ_OPENAPI_ATTR_INVALID = 2131689484;
    public static final int GIZ_OPENAPI_USERNAME_PASSWORD_ERROR = 2131689524;
    public static final int GIZ_OPENAPI_EMAIL_UNAVALIABLE = 2131689497;
    public static final int GIZ_OPENAPI_SERVER_ERROR = 2131689519;
    public static final int GIZ_OPENAPI_SCHEDULER_NOT_FOUND = 2131689516;
    public static final int GIZ_OPENAPI_DATAPOINT_DATA_NOT_FOUND = 2131689490;
    public static final int GIZ_OPENAPI_USER_NOT_EXIST = 2131689527;
    public static final int GIZ_OPENAPI_PHONE_UNAVALIABLE = 2131689507;
    public static final int GIZ_OPENAPI_USERNAME_UNAVALIABLE = 2131689525;
    public static final int GIZ_OPENAPI_SIGNATURE_INVALID = 2131689520;
    public static final int GIZ_OPENAPI_TOKEN_EXPIRED = 2131689522;
    public static final int GIZ_OPENAPI_TIMESTAMP_INVALID = 2131689521;
    public static final int GIZ_OPENAPI_PRODUCT_KEY_INVALID = 2131689510;
    public static final int GIZ_OPENAPI_FORM_INVALID = 2131689501;
    public static final int GIZ_OPENAPI_SEND_SMS_FAILED = 2131689518;
    public static final int GIZ_OPENAPI_CODE_EXPIRED = 2131689488;
    public static final int GIZ_OPENAPI_CODE_INVALID = 2131689489;
    public static final int GIZ_OPENAPI_DEPRECATED_API = 2131689491;
    public static final int GIZ_OPENAPI_QQ_OAUTH_KEY_INVALID = 2131689511;
    public static final int GIZ_OPENAPI_EVENT_NOT_DEFINED = 2131689498;
    public static final int GIZ_OPENAPI_FAILED_NOTIFY_M2M = 2131689499;
    public static final int GIZ_OPENAPI_PRODUCTION_SCALE_QUOTA_EXHAUSTED = 2131689508;
    public static final int GIZ_OPENAPI_PRODUCT_HAS_NO_REQUEST_SCALE = 2131689509;
    public static final int GIZ_OPENAPI_SANDBOX_SCALE_QUOTA_EXHAUSTED = 2131689514;
    public static final int GIZ_OPENAPI_RESERVED = 2131689513;
    public static final int GIZ_OPENAPI_SAVE_KAIROSDB_ERROR = 2131689515;
    /**
     * GIZ_PUSHAPI_ values run from 2131689528 for APPID_OR_TOKEN_ERROR to 2131689540 for
     * TYPE_PARAM_ERROR. They sit directly above the top GIZ_OPENAPI_ value of 2131689527 and below
     * GIZ_SDK_APK_CONTEXT_IS_NULL at 2131689541, matching the order O, P, S of the words after the
     * first underscore.
     */
    public static final int GIZ_PUSHAPI_PUSH_ERROR = 2131689539;
    public static final int GIZ_PUSHAPI_PARAM_ERROR = 2131689538;
    public static final int GIZ_PUSHAPI_ID_PARAM_ERROR = 2131689535;
    public static final int GIZ_PUSHAPI_DATA_NOT_EXIST = 2131689533;
    public static final int GIZ_PUSHAPI_TYPE_PARAM_ERROR = 2131689540;
    public static final int GIZ_PUSHAPI_GIZWITS_APPID_EXIST = 2131689534;
    public static final int GIZ_PUSHAPI_APPKEY_SECRETKEY_INVALID = 2131689529;
    public static final int GIZ_PUSHAPI_CHANNELID_ERROR_INVALID = 2131689532;
    public static final int GIZ_PUSHAPI_APPID_OR_TOKEN_ERROR = 2131689528;
    public static final int GIZ_PUSHAPI_AUTH_KEY_INVALID = 2131689530;
    public static final int GIZ_PUSHAPI_NO_CLIENT_CONFIG = 2131689536;
    public static final int GIZ_PUSHAPI_NO_SERVER_DATA = 2131689537;
    public static final int GIZ_PUSHAPI_BODY_JSON_INVALID = 2131689531;
    /**
     * These two are declared after the push group, but their values fall among the earlier
     * GIZ_SDK_ constants. 2131689603 lies between GIZ_SDK_REQUEST_TIMEOUT at 2131689602 and
     * GIZ_SDK_SET_SOCKET_NON_BLOCK_FAILED at 2131689604. 2131689563 lies between
     * GIZ_SDK_DEVICE_CONTROL_FAILED at 2131689562 and its VALUE_OUT_OF_RANGE entry at 2131689564.
     */
    public static final int GIZ_SDK_SDK_NOT_INITIALIZED = 2131689603;
    public static final int GIZ_SDK_DEVICE_CONTROL_NOT_WRITABLE_COMMAND = 2131689563;
    /**
     * The three GIZ_SITE_ values are 2131689614 to 2131689616. That puts them just above
     * GIZ_SDK_USER_ID_INVALID at 2131689613 and below UNKNOWN_ERROR at 2131689619, since SITE
     * sorts after SDK.
     */
    public static final int GIZ_SITE_PRODUCTKEY_INVALID = 2131689616;
    public static final int GIZ_SITE_DATAPOINTS_NOT_DEFINED = 2131689614;
    public static final int GIZ_SITE_DATAPOINTS_NOT_MALFORME = 2131689615;
    /**
     * The group constants span 2131689579 to 2131689584. GIZ_SDK_GROUPNAME_INVALID, declared last,
     * holds the lowest value because N sorts before the underscore that follows GROUP in every
     * other name. GROUP_FAILED_ADD_DEVICE follows at 2131689580.
     */
    public static final int GIZ_SDK_GROUP_ID_INVALID = 2131689583;
    public static final int GIZ_SDK_GROUP_FAILED_ADD_DEVICE = 2131689580;
    public static final int GIZ_SDK_GROUP_FAILED_DELETE_DEVICE = 2131689581;
    public static final int GIZ_SDK_GROUP_GET_DEVICE_FAILED = 2131689582;
    public static final int GIZ_SDK_GROUP_PRODUCTKEY_INVALID = 2131689584;
    public static final int GIZ_SDK_GROUPNAME_INVALID = 2131689579;
    /**
     * At 2131689480 this is the lowest value in the class, two below GIZ_OPENAPI_APPID_INVALID at
     * 2131689482. Its mixed-case name begins with A, which sorts ahead of every G-prefixed name.
     */
    public static final int AppID_Toast = 2131689480;

    /**
     * The three lepv_ constants are consecutive: on_time 2131690723, scan 2131690724 and
     * scan_success 2131690725. The values track their spelling, with scan ahead of scan_success.
     */
    public static final int lepv_on_time= 2131690723;
    public static final int lepv_scan= 2131690724;
    public static final int lepv_scan_success= 2131690725;
    /**
     * finding_smart_tv at 2131690305 is far below the next two entries. searched_device at
     * 2131690962 is declared after searching_device at 2131690963 yet holds the smaller value,
     * because e sorts before i.
     */
    public static final int finding_smart_tv= 2131690305;
    public static final int searching_device= 2131690963;
    public static final int searched_device= 2131690962;
    /**
     * The wifi_ constants range from wifi_add at 2131691330 to wifi_password at 2131691335.
     * wifi_current_connected is declared first but holds 2131691333, above wifi_add and
     * wifi_center_status at 2131691331.
     */
    public static final int wifi_current_connected= 2131691333;
    public static final int wifi_noused = 2131691334;
    public static final int wifi_add = 2131691330;
    public static final int wifi_center_status = 2131691331;
    public static final int wifi_password = 2131691335;
    /**
     * yk_bind is declared apart from the other yk_ constants. Its value 2131691360 sits directly
     * below yk_bind_can_net_control at 2131691361, declared further down, so related IDs must be
     * looked up by name across the whole class.
     */
    public static final int yk_bind = 2131691360;

    /**
     * The base_ constants fill every value from 2131690090 for base_all_lamp to 2131690126 for
     * base_version, which is 37 values used once each. Declarations are spread over several
     * groups, and base_cancel is declared far below at 2131690092. In value order the names are
     * alphabetical, so a base_ name's rank in sorted order predicts its value.
     */
    public static final int base_security_txt = 2131690119;
    public static final int base_curtain_txt = 2131690096;
    public static final int base_area_txt = 2131690091;
    public static final int base_scene_txt = 2131690118;
    /**
     * base_refershing at 2131690113 falls between base_other_txt at 2131690112 and base_rename_txt
     * at 2131690114, in the place its spelling sorts to rather than where a correctly spelled
     * refreshing would go.
     */
    public static final int base_refershing= 2131690113;
    public static final int base_rename_txt = 2131690114;
    public static final int base_reset_txt = 2131690115;
    public static final int base_save_txt = 2131690116;
    public static final int base_update_txt = 2131690125;
    public static final int base_go_to_open = 2131690099;
    public static final int base_version = 2131690126;
    /**
     * The six base_hint_no_*_to_select constants take 2131690102 to 2131690107 in the order area,
     * curtain, lamps, scene, security, switch. The lamps entry is declared first but holds
     * 2131690104.
     */
    public static final int base_hint_no_lamps_to_select = 2131690104;
    public static final int base_hint_no_scene_to_select = 2131690105;
    public static final int base_hint_no_area_to_select = 2131690102;
    public static final int base_hint_no_switch_to_select = 2131690107;
    public static final int base_hint_no_curtain_to_select = 2131690103;
    public static final int base_hint_no_security_to_select= 2131690106;
    public static final int base_input_name= 2131690108;
    public static final int base_goto_apple= 2131690100;
    public static final int base_all_lamp= 2131690090;
    public static final int base_cancelled= 2131690094;
    public static final int base_found= 2131690098;
    public static final int base_offline= 2131690111;
    public static final int base_unkownname= 2131690122;
    public static final int base_cant_find_link_target= 2131690095;
    public static final int base_share= 2131690120;
    public static final int base_cancel_default= 2131690093;
    public static final int base_dialog_ok= 2131690097;
    public static final int base_goto_lemesh_infrared= 2131690101;
    public static final int base_lamp_txt= 2131690109;
    public static final int base_other_txt= 2131690112;
    public static final int base_switch_txt= 2131690121;

    /**
     * This constant and app_no_right_to_open_float at 2131689990 are separate fields with
     * different values, as are base_go_to_open at 2131690099 and app_go_to_open at 2131689946.
     * Swapping one for the other changes which resource is looked up.
     */
    public static final int base_no_right_to_open_float= 2131690110;
    public static final int base_scan_code_get_right = 2131690117;
    /**
     * voice_not_open at 2131691303 lies well above every voice_chat_ value, the highest of which
     * is 2131691288 for voice_chat_tough_all. The extra leading space in its declaration has no
     * effect on the field.
     */
    public static final int  voice_not_open = 2131691303;

    /**
     * base_update_or_exit at 2131690124 is declared before base_update_dialog_1 at 2131690123,
     * though its value is one higher; d sorts before o.
     */
    public static final int base_update_or_exit= 2131690124;
    public static final int base_update_dialog_1= 2131690123;

    /**
     * update_now at 2131691216 belongs to the run of update_ values that starts with
     * update_error_connect_fail at 2131691208. gateway_update on the next line at 2131690327
     * begins the separate gateway_ run.
     */
    public static final int update_now = 2131691216;
    public static final int gateway_update = 2131690327;
    /**
     * hitn_deleting_plz_wait holds 2131690575, above every hint_ value shown, such as
     * hint_update_fail at 2131690566. This follows from its spelling: hitn sorts after hint at the
     * third letter. hint_delete_fail_plz_wait at 2131690421 stays inside the hint_ range.
     */
    public static final int hitn_deleting_plz_wait = 2131690575;
    public static final int hint_delete_fail_plz_wait = 2131690421;
    public static final int configuration_successful = 2131690170;
    public static final int hint_txt = 2131690557;
    public static final int member_manage = 2131690773;
    /**
     * These four are consecutive: the bare select_curtain_type at 2131690971, then both at
     * 2131690972, left at 2131690973 and right at 2131690974. The shorter name comes first because
     * it is a prefix of the others.
     */
    public static final int select_curtain_type = 2131690971;
    public static final int select_curtain_type_both = 2131690972;
    public static final int select_curtain_type_left = 2131690973;
    public static final int select_curtain_type_right = 2131690974;

    /**
     * The gateway_ update values are gateway_update at 2131690327, gateway_update_failed at
     * 2131690330, gateway_update_success at 2131690331 and gateway_updating at 2131690332. The
     * last sorts after the underscore forms because i follows the underscore.
     */
    public static final int gateway_update_success= 2131690331;
    public static final int gateway_updating= 2131690332;
    public static final int gateway_update_failed= 2131690330;
    public static final int has_new_firmware= 2131690355;
    public static final int hint_update_fail= 2131690566;
    public static final int update_new_conent= 2131691214;

    /**
     * The cube_ptr_ constants use 2131690174 to 2131690182 with no gap. Seven are declared here,
     * and cube_ptr_pull_down and cube_ptr_release_to_refresh near the end of the class supply
     * 2131690177 and 2131690181. Editing one group without the other can break that run.
     */
    public static final int cube_ptr_minutes_ago= 2131690176;
    public static final int cube_ptr_pull_down_to_refresh= 2131690178;
    public static final int cube_ptr_hours_ago= 2131690174;
    public static final int cube_ptr_refreshing= 2131690180;
    public static final int cube_ptr_refresh_complete= 2131690179;
    public static final int cube_ptr_last_update= 2131690175;
    public static final int cube_ptr_seconds_ago= 2131690182;

    /**
     * base_cancel at 2131690092 fills the slot between base_area_txt at 2131690091 and
     * base_cancel_default at 2131690093, although it is declared far from both.
     */
    public static final int base_cancel= 2131690092;

    /**
     * voice_chat_device_all, voice_chat_device_more and voice_chat_device_one are 2131691283 to
     * 2131691285. voice_chat_area_all at 2131691280 is lower, matching its earlier spelling.
     */
    public static final int voice_chat_device_all = 2131691283;
    public static final int voice_chat_device_more = 2131691284;
    public static final int voice_chat_device_one = 2131691285;
    public static final int voice_chat_area_all = 2131691280;

    /**
     * The voice_chat_action_ values run from bright_less at 2131691271 to rgb at 2131691279.
     * voice_chat_action_cloes at 2131691277 lies just below voice_chat_action_open at 2131691278.
     */
    public static final int voice_chat_action_open= 2131691278;
    public static final int voice_chat_action_cloes = 2131691277;
    public static final int voice_chat_action_bright_more = 2131691272;
    public static final int voice_chat_action_bright_less = 2131691271;
    public static final int voice_chat_action_cct = 2131691273;
    public static final int voice_chat_action_cct_mid = 2131691274;
    public static final int voice_chat_action_cct_y = 2131691276;
    public static final int voice_chat_action_cct_w = 2131691275;
    public static final int voice_chat_action_rgb = 2131691279;

    /**
     * The three values 2131691281, 2131691287 and 2131691286 follow the sort order curtain, scene,
     * socket, not the order in which they are declared.
     */
    public static final int voice_chat_curtain_all= 2131691281;
    public static final int voice_chat_socket_all= 2131691287;
    public static final int voice_chat_scene_all= 2131691286;

    /**
     * At 2131691288, voice_chat_tough_all holds the highest voice_chat_ value, consistent with t
     * sorting after every other word in that group.
     */
    public static final int voice_chat_tough_all = 2131691288;

    /**
     * voice_action_bright_to at 2131691263 is below every voice_chat_ value because action sorts
     * before chat.
     */
    public static final int voice_action_bright_to = 2131691263;

    /**
     * The tcp_update_ constants are consecutive: error_plz_check 2131691052, fail_txt 2131691053,
     * fial_content 2131691054 and finish_txt 2131691055. The spelling fial places that entry
     * between fail and finish.
     */
    public static final int tcp_update_error_plz_check = 2131691052;
    public static final int update_no_power_txt = 2131691215;
    public static final int update_error_no_same_lan_txt = 2131691213;
    public static final int finish_txt = 2131690307;
    public static final int cloes_txt = 2131690153;
    public static final int tcp_update_finish_txt = 2131691055;
    public static final int tcp_update_fail_txt = 2131691053;
    public static final int tcp_update_fial_content = 2131691054;


        //瑶控器资源
    public static final int yk_delete = 2131691369;
    /**
     * The yk_ constants here and below span 2131691340 for yk_action_select to 2131691465 for
     * yk_yaokongqi. They are declared in scattered order: this one at 2131691430 is followed by
     * yk_more_info_please_select_one at 2131691396.
     */
    public static final int yk_tip_only_hanzi_za_num = 2131691430;
    public static final int yk_more_info_please_select_one= 2131691396;
    public static final int yk_sure_delete_these= 2131691426;
    public static final int yk_online= 2131691411;
    public static final int yk_offline= 2131691409;
    public static final int yk_next= 2131691402;

    /**
     * yk_add at 2131691341 sits between yk_action_select at 2131691340 and yk_air at 2131691342.
     * yk_rename at 2131691414 and yk_reset at 2131691415 are adjacent, as their spelling suggests.
     */
    public static final int yk_add= 2131691341;
    public static final int yk_name_cxist_please_rename_other= 2131691397;
    public static final int yk_rename= 2131691414;
    public static final int yk_reset= 2131691415;
    public static final int yk_bind_can_net_control= 2131691361;
    public static final int yk_dialog_tip= 2131691374;
    public static final int yk_dialog_save = 2131691373;
    public static final int yk_dialog_cancel= 2131691371;

    /**
     * yk_dialog_exit at 2131691372 fills the gap between yk_dialog_cancel at 2131691371 and
     * yk_dialog_save at 2131691373.
     */
    public static final int yk_loading_data= 2131691385;
    public static final int yk_apple_led_tip= 2131691359;
    public static final int yk_led_tip= 2131691381;
    public static final int yk_data_downing= 2131691368;
    public static final int yk_dialog_exit= 2131691372;
    public static final int yk_yaokongqi= 2131691465;
    public static final int yk_air= 2131691342;

    /**
     * The yk_tv_ constants fill 2131691433 to 2131691439 in the order info, input, menu, mute,
     * num_key, pindao, yinliang. The bare yk_tv, declared much lower, holds 2131691432 just
     * beneath them.
     */
    public static final int yk_tv_mute = 2131691436;
    public static final int yk_tv_pindao = 2131691438;
    public static final int yk_tv_yinliang = 2131691439;
    public static final int yk_tv_menu = 2131691435;
    public static final int yk_tv_num_key = 2131691437;
    public static final int yk_tv_info = 2131691433;
    public static final int yk_tv_input = 2131691434;
    public static final int yk_no= 2131691403;

    /**
     * yk_scene_close at 2131691417 and yk_scene_power at 2131691418 sit directly above yk_return
     * at 2131691416.
     */
    public static final int yk_scene_close = 2131691417;
    public static final int yk_scene_power = 2131691418;

    /**
     * yk_study at 2131691421 heads the yk_study_ run that continues to yk_study_tip at 2131691425.
     */
    public static final int yk_study= 2131691421;
    public static final int yk_manage_apple_title= 2131691386;
    public static final int yk_execption_re_select= 2131691375;
    public static final int yk_return= 2131691416;

    /**
     * The yk_xml_ constants fill all 18 values from 2131691447 for add_app to 2131691464 for
     * zuoyou, one each. The speed entries are declared in the order m, l, h but hold h 2131691458,
     * l 2131691459 and m 2131691460.
     */
    public static final int yk_xml_yk_name = 2131691463;
    public static final int  yk_xml_sudu= 2131691461;
    public static final int yk_xml_wendu = 2131691462;
    public static final int  yk_xml_hot_key_name_a= 2131691451;
    public static final int yk_xml_add_app= 2131691447;
    public static final int yk_xml_add_yk = 2131691448;
    public static final int yk_xml_change_centre = 2131691449;
    public static final int yk_xml_select_one_next = 2131691456;
    public static final int yk_xml_onclick_add = 2131691455;
    public static final int yk_xml_on_and_cff = 2131691454;
    public static final int yk_xml_kaiqi = 2131691452;
    public static final int yk_xml_close = 2131691450;
    public static final int yk_xml_mode = 2131691453;
    public static final int yk_xml_shangxia=2131691457;
    public static final int yk_xml_speed_m = 2131691460;
    public static final int yk_xml_speed_l = 2131691459;
    public static final int yk_xml_speed_h = 2131691458;

    public static final int  yk_xml_zuoyou= 2131691464;

    /**
     * yk_little_apple_not_exist at 2131691383 lies between yk_little_apple at 2131691382 and
     * yk_little_apple_offline_check_power at 2131691384.
     */
    public static final int yk_little_apple_not_exist= 2131691383;
    public static final int yk_lan= 2131691380;
    public static final int yk_other= 2131691413;
    public static final int yk_net= 2131691401;
    public static final int yk_change_apple= 2131691362;

    /**
     * yk_all_not_select at 2131691357 is below yk_all_select at 2131691358 because n sorts before
     * s.
     */
    public static final int yk_all_select= 2131691358;
    public static final int yk_all_not_select= 2131691357;
    public static final int yk_study_tip= 2131691425;
    public static final int yk_little_apple = 2131691382;

    public static final int yk_hot_not_key = 2131691378;
    public static final int yk_set_hot_key = 2131691420;
    public static final int yk_match_air_tip1= 2131691387;
    public static final int yk_match_air_tip2= 2131691388;

    /**
     * The yk_air_ constants, together with yk_air itself at 2131691342, fill 2131691342 to
     * 2131691356. yk_air_close is declared far below at 2131691345, between yk_air_by_study and
     * yk_air_default_auto.
     */
    public static final int  yk_air_by_self= 2131691343;
    public static final int yk_air_by_study = 2131691344;
    public static final int yk_air_default_cool = 2131691348;
    public static final int yk_air_default_hot = 2131691349;
    public static final int yk_air_default_auto = 2131691346;
    public static final int yk_air_default_tongfeng = 2131691350;
    public static final int yk_air_default_chushi = 2131691347;
    public static final int yk_air_mode_cool= 2131691351;
    public static final int yk_air_mode_health = 2131691352;
    public static final int yk_air_mode_save_power = 2131691353;

    public static final int yk_air_mode_work = 2131691354;
    public static final int yk_air_set_mode_tip_1 = 2131691355;
    public static final int yk_air_set_mode_tip_2 = 2131691356;
    /**
     * The yk_match_ constants run from air_tip1 at 2131691387 to tv_tip1 at 2131691393. The
     * spelling yk_mathc_all_finish sorts after all of them and takes 2131691394.
     */
    public static final int yk_match_other_tip1 = 2131691390;
    public static final int yk_match_other_tip2 = 2131691391;
    public static final int yk_match_other_tip3 = 2131691392;

    /**
     * yk_sutdy_failed at 2131691428 sorts after yk_sure_delete_this_info at 2131691427, not among
     * the yk_study_ values 2131691421 to 2131691425. Searching for study names will not find it.
     */
    public static final int yk_study_ok = 2131691423;
    public static final int yk_mathc_all_finish = 2131691394;
    public static final int yk_match_tv_tip1 = 2131691393;
    public static final int yk_match_failed_try_again = 2131691389;
    public static final int yk_sutdy_failed = 2131691428;
    public static final int yk_try_again= 2131691431;
    public static final int  yk_study_ok_please_rename = 2131691424;
    public static final int yk_num_info = 2131691407;
    public static final int yk_study_key = 2131691422;
    public static final int yk_wendu_a = 2131691444;

    /**
     * yk_change_tip at 2131691363 follows yk_change_apple at 2131691362. yk_offline_can_not_rename
     * at 2131691410 follows yk_offline at 2131691409.
     */
    public static final int yk_change_tip = 2131691363;
    public static final int yk_offline_can_not_rename = 2131691410;
    public static final int hint_click_again_to_delete = 2131690409;

    /**
     * hint_gateway_no_the_new at 2131690435 is below hint_is_lasted at 2131690462, and both are
     * above hint_click_again_to_delete at 2131690409, matching the sort order c, g, i.
     */
    public static final int hint_is_lasted= 2131690462;
    public static final int hint_gateway_no_the_new= 2131690435;

    public static final int yk_select_device_type= 2131691419;

    public static final int yk_delete_can_not_net_control = 2131691370;

    /**
     * yk_wifi_config_tip_1 at 2131691445 and yk_wifi_config_tip_2 at 2131691446 sit just below
     * yk_xml_add_app at 2131691447. yk_input_wifi_name at 2131691379 is far lower.
     */
    public static final int yk_input_wifi_name = 2131691379;
    public static final int yk_wifi_config_tip_1= 2131691445;
    public static final int yk_wifi_config_tip_2= 2131691446;

    /**
     * After this first line, each value in the group is higher than the one before, from
     * yk_action_select at 2131691340 to yk_user_not_exist_apple at 2131691443, because the names
     * are listed alphabetically. yk_connect_ok_set_name at 2131691365 is the only exception.
     */
    public static final int yk_connect_ok_set_name = 2131691365;
    public static final int yk_action_select= 2131691340;
    public static final int yk_air_close = 2131691345;
    public static final int yk_config = 2131691364;
    public static final int yk_current_wifi = 2131691366;
    public static final int yk_custom = 2131691367;
    public static final int yk_finish = 2131691376;
    public static final int yk_get_data_failed = 2131691377;
    public static final int yk_little_apple_offline_check_power = 2131691384;
    public static final int yk_more_funtion = 2131691395;
    public static final int yk_name_exist_rename_else_save_cover = 2131691398;
    public static final int yk_name_exist_rename_other = 2131691399;
    public static final int yk_name_onle_hanzi_num_az = 2131691400;
    public static final int yk_not_exist = 2131691404;
    public static final int yk_not_exist_value = 2131691405;
    public static final int yk_not_found_apple = 2131691406;
    public static final int yk_num_info_ques = 2131691408;
    public static final int yk_only_can_select_one = 2131691412;
    public static final int yk_sure_delete_this_info = 2131691427;
    public static final int yk_this_apple_offline_please_select_other = 2131691429;
    public static final int yk_tv = 2131691432;
    public static final int yk_unselect_apple_unable_next = 2131691440;
    public static final int yk_unselect_info_to_delete = 2131691441;
    public static final int yk_unselect_info_to_rename = 2131691442;
    public static final int yk_user_not_exist_apple = 2131691443;



    /**
     * These two supply 2131690177 and 2131690181, the slots left between the cube_ptr_ values
     * declared earlier.
     */
    public static final int cube_ptr_pull_down = 2131690177;
    public static final int cube_ptr_release_to_refresh = 2131690181;

    /**
     * dialog_hint_login_hint at 2131690244 and dialog_hint_login_tilte at 2131690245 are adjacent.
     * dialog_ok at 2131690250 lies above them.
     */
    public static final int dialog_hint_login_hint = 2131690244;
    public static final int dialog_hint_login_tilte = 2131690245;
    public static final int toast_message = 2131691071;
    public static final int az_input_hot_key = 2131690088;

    /**
     * delete_succe at 2131690190 is the only delete_ constant in the class.
     */
    public static final int delete_succe = 2131690190;

    /**
     * The update_error_ constants here, 2131691208 to 2131691212, join
     * update_error_no_same_lan_txt declared earlier at 2131691213 to form one gapless run.
     * dialog_canlce_txt at 2131690206 lies below dialog_update_fail_content at 2131690266.
     */
    public static final int dialog_update_fail_content= 2131690266;
    public static final int update_error_connect_fail= 2131691208;
    public static final int update_error_no_connect= 2131691209;
    public static final int update_error_no_connect_txt= 2131691210;
    public static final int update_error_no_same_lan= 2131691212;
    public static final int dialog_canlce_txt = 2131690206;
    public static final int update_error_no_power = 2131691211;
    public static final int dialog_ok = 2131690250;

    /**
     * loadingtext at 2131690734 lies just above lepv_scan_success at 2131690725 in value, though
     * the two are declared far apart.
     */
    public static final int loadingtext= 2131690734;

 }
