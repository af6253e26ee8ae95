/*
 * Holds a flat table of named int identifiers and no logic: nothing in the class reads, compares
 * or changes them, so it serves only as a lookup by name for other code. The names appear in ASCII
 * order, and the values rise strictly down the list, so no two names share a value. Some fields
 * carry their value inline and are compile-time constants. The rest are blank finals filled in by
 * the static initializer, which runs once when the class is first initialized. The two kinds
 * behave differently for callers, which matters when editing either one.
 */
package app.res2;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies a
 * public no-argument one; an instance would hold no state, because every member is static. There
 * are 443 fields: 304 are given their value where they are declared, and 139 are assigned in the
 * static block below.
 */
public final class ViewIds {
    /**
     * Each field with an inline constant expression is a constant variable. A compiler copies its
     * number into any class that refers to it. Such a reference therefore does not initialize this
     * class, and it does not see a later change here until the referring class is recompiled. ALT
     * through SYM hold 2131296256, 257, 258, 261, 263 and 265, so neighbouring values may leave
     * gaps.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296263;
    public static final int SYM = 2131296265;
    /**
     * action0 at 2131296278 follows SYM at 2131296265 because uppercase letters sort before
     * lowercase in ASCII. The numbers keep climbing with the names through the whole table, so a
     * new name slotted in alphabetically needs a value between its neighbours to keep that
     * ordering.
     */
    public static final int action0 = 2131296278;
    public static final int action_bar = 2131296281;
    public static final int action_bar_activity_content = 2131296282;
    public static final int action_bar_container = 2131296283;
    public static final int action_bar_root = 2131296285;
    public static final int action_bar_spinner = 2131296286;
    public static final int action_bar_subtitle = 2131296287;
    public static final int action_bar_title = 2131296288;
    public static final int action_container = 2131296291;
    public static final int action_context_bar = 2131296292;
    public static final int action_divider = 2131296294;
    public static final int action_image = 2131296298;
    public static final int action_menu_divider = 2131296299;
    public static final int action_menu_presenter = 2131296300;
    public static final int action_mode_bar = 2131296301;
    public static final int action_mode_bar_stub = 2131296302;
    public static final int action_mode_close_button = 2131296303;
    public static final int action_text = 2131296311;
    public static final int actions = 2131296312;
    public static final int activity_chooser_view_content = 2131296318;
    /**
     * add keeps an inline value, while addwifi on the next line does not. Both kinds are
     * interleaved in one alphabetical run, so a field's kind shows only in whether it has an
     * initializer, not in where it sits.
     */
    public static final int add = 2131296352;
    /**
     * addwifi is declared without a value and gets 2131296365 in the static block, between add at
     * 2131296352 and alertTitle at 2131296368. It is not a constant expression, so reading it
     * initializes this class and returns the value at run time instead of a copy made at compile
     * time.
     */
    public static final int addwifi;
    public static final int alertTitle = 2131296368;
    public static final int always = 2131296379;
    public static final int async = 2131296397;
    public static final int auto = 2131296401;
    public static final int auto_focus = 2131296402;
    /**
     * back is assigned 2131296403 in the static block. That is one above auto_focus at 2131296402
     * and below beginning at 2131296410, so the ordering holds even though the assignment sits far
     * from this declaration.
     */
    public static final int back;
    public static final int beginning = 2131296410;
    public static final int blocking = 2131296427;
    public static final int bottom = 2131296429;
    public static final int btn_anonymous_login = 2131296449;
    /**
     * Java's definite-assignment rules require a blank final such as btn_bind to be assigned
     * exactly once in the static block. Deleting that assignment, or adding a second one, is a
     * compile error, and no code outside this class may assign it.
     */
    public static final int btn_bind;
    public static final int btn_channels;
    public static final int btn_curtain_type_ok = 2131296462;
    public static final int btn_delete;
    public static final int btn_dialog_cloes = 2131296464;
    public static final int btn_horizontal;
    public static final int btn_mode;
    public static final int btn_next;
    /**
     * btn_num_0 to btn_num_9 get the ten consecutive values 2131296481 to 2131296490, so btn_num_0
     * + 7 equals btn_num_7 at 2131296488. Any arithmetic from a digit to its field depends on this
     * run staying unbroken. btn_ok takes the next slot after it, at 2131296491.
     */
    public static final int btn_num_0;
    public static final int btn_num_1;
    public static final int btn_num_2;
    public static final int btn_num_3;
    public static final int btn_num_4;
    public static final int btn_num_5;
    public static final int btn_num_6;
    public static final int btn_num_7;
    public static final int btn_num_8;
    public static final int btn_num_9;
    /**
     * btn_ok is a constant variable, so it can serve as a case label in a switch on an int.
     * btn_next and btn_prev are blank finals, so they cannot; a switch over these identifiers can
     * only name the inline ones, and the others would have to be compared with if statements.
     */
    public static final int btn_ok = 2131296491;
    public static final int btn_prev;
    public static final int btn_rename;
    public static final int btn_save;
    public static final int btn_select;
    /**
     * btn_select is assigned 2131296501 in the static block, while the inline btn_select_ok and
     * btn_select_reset hold 2131296502 and 2131296503. A group of names sharing a prefix can
     * therefore span both kinds of field, each with its own rules for callers.
     */
    public static final int btn_select_ok = 2131296502;
    public static final int btn_select_reset = 2131296503;
    public static final int btn_speed;
    public static final int btn_temp_add;
    public static final int btn_temp_reduce;
    public static final int btn_tv_horizontal;
    public static final int btn_tv_mode;
    public static final int btn_tv_speed;
    public static final int btn_tv_vertical;
    public static final int btn_unbind;
    public static final int btn_vertical;
    public static final int btn_yes;
    public static final int buttonPanel = 2131296527;
    public static final int cancel;
    /**
     * cancel_action at 2131296536 sits one above cancel, which the static block sets to
     * 2131296535. Changing cancel there reaches callers at run time, while changing cancel_action
     * here reaches them only after they are recompiled.
     */
    public static final int cancel_action = 2131296536;
    public static final int catalog = 2131296538;
    public static final int cbLoopViewPager = 2131296539;
    public static final int cb_close;
    public static final int cb_item_deveice_edit_list_select = 2131296574;
    public static final int cb_item_tag = 2131296576;
    public static final int cb_select;
    public static final int center = 2131296599;
    public static final int ch_add;
    public static final int ch_reduce;
    public static final int checkbox = 2131296605;
    public static final int chronometer = 2131296606;
    public static final int circular = 2131296611;
    public static final int codeGridView;
    public static final int collapseActionView = 2131296623;
    public static final int container = 2131296626;
    public static final int contentPanel = 2131296628;
    public static final int content_group = 2131296631;
    public static final int coordinator = 2131296632;
    public static final int country_lvcountry;
    public static final int currentwifi;
    public static final int custom = 2131296636;
    public static final int customPanel = 2131296637;
    public static final int decode = 2131296641;
    public static final int decode_failed = 2131296642;
    public static final int decode_succeeded = 2131296643;
    public static final int decor_content_parent = 2131296644;
    public static final int default_activity_button = 2131296645;
    public static final int delete;
    public static final int design_bottom_sheet = 2131296650;
    public static final int design_menu_item_action_area = 2131296651;
    public static final int design_menu_item_action_area_stub = 2131296652;
    public static final int design_menu_item_text = 2131296653;
    public static final int design_navigation_view = 2131296654;
    public static final int devices = 2131296669;
    /**
     * dialog gets 2131296670 in the static block, one above devices at 2131296669.
     * dialog_add_device_name_txt follows at 2131296674, so the spacing between neighbours varies
     * and no step size can be assumed.
     */
    public static final int dialog;
    public static final int dialog_add_device_name_txt = 2131296674;
    public static final int dialog_loading_hint_txt = 2131296710;
    public static final int disableHome = 2131296749;
    public static final int down;
    public static final int dynamic = 2131296758;
    public static final int edit_query = 2131296762;
    public static final int encode_failed = 2131296766;
    public static final int encode_succeeded = 2131296767;
    public static final int end = 2131296768;
    public static final int end_padder = 2131296769;
    public static final int et_edit_text = 2131296776;
    public static final int et_key_name;
    public static final int et_name = 2131296781;
    public static final int exit;
    public static final int expand_activities_button = 2131296792;
    public static final int expanded_menu = 2131296793;
    public static final int fill = 2131296795;
    public static final int filter_edit;
    public static final int find_rl = 2131296800;
    public static final int fixed = 2131296802;
    public static final int fl_zxing_container = 2131296806;
    public static final int forever = 2131296814;
    /**
     * Despite their method-like names, getBrandByType through getMatchedDataByBrand are plain int
     * fields with the consecutive values 2131296824 to 2131296828; nothing here calls anything.
     */
    public static final int getBrandByType = 2131296824;
    public static final int getDetailByRCID = 2131296825;
    public static final int getDeviceType = 2131296826;
    public static final int getFastMatched = 2131296827;
    public static final int getMatchedDataByBrand = 2131296828;
    public static final int ghost_view = 2131296834;
    public static final int gone = 2131296836;
    public static final int gv_select;
    public static final int gv_study;
    public static final int gv_type;
    public static final int head = 2131296851;
    public static final int home;
    public static final int homeAsUp = 2131296875;
    public static final int horizontal = 2131296881;
    public static final int icon = 2131296886;
    public static final int icon_flayout = 2131296887;
    public static final int icon_group = 2131296888;
    public static final int ifRoom = 2131296889;
    public static final int image = 2131296890;
    public static final int img_config_tip;
    public static final int img_delete;
    public static final int img_horizontal;
    public static final int img_speed;
    public static final int img_type;
    public static final int img_vertical;
    public static final int info;
    public static final int invisible = 2131296919;
    public static final int italic = 2131296922;
    public static final int item_pre_child_img = 2131296989;
    public static final int item_pre_child_nikename = 2131296990;
    public static final int item_pre_child_userid = 2131296991;
    public static final int item_touch_helper_previous_elevation = 2131297009;
    public static final int iv_arrow = 2131297028;
    public static final int iv_close = 2131297033;
    public static final int iv_edit_delete = 2131297053;
    public static final int iv_edit_pass = 2131297055;
    public static final int iv_feedback = 2131297056;
    public static final int iv_item_deveice_list_deveice_icon = 2131297076;
    public static final int iv_item_deveice_list_line_down = 2131297077;
    public static final int iv_item_deveice_list_line_up = 2131297078;
    public static final int iv_other;
    public static final int iv_radar;
    public static final int iv_top = 2131297113;
    public static final int iv_update_help = 2131297127;
    public static final int key_btn;
    public static final int largeLabel = 2131297135;
    public static final int launch_product_query = 2131297138;
    public static final int layout_edit_llayout = 2131297141;
    public static final int left;
    public static final int left_1;
    public static final int left_2;
    public static final int line = 2131297189;
    public static final int line1 = 2131297190;
    public static final int line3 = 2131297191;
    public static final int listMode = 2131297196;
    public static final int list_item = 2131297206;
    public static final int llBrandByType = 2131297228;
    public static final int llDataByBrand = 2131297229;
    public static final int llDeviceType = 2131297230;
    public static final int ll_close = 2131297239;
    public static final int ll_edit;
    public static final int ll_top = 2131297278;
    public static final int llayout_base_appcompat_content = 2131297290;
    public static final int llayout_deveice_list = 2131297295;
    public static final int loPageTurningPoint = 2131297336;
    public static final int lv_device;
    public static final int lv_dialog_member = 2131297363;
    public static final int lv_select = 2131297373;
    public static final int main = 2131297382;
    public static final int mark = 2131297385;
    public static final int masked = 2131297386;
    /**
     * The sixteen md_ names from md_buttonDefaultNegative to md_titleFrame hold the unbroken run
     * 2131297387 to 2131297402. All of them are inline constants, so code that uses them keeps its
     * own copies of these numbers.
     */
    public static final int md_buttonDefaultNegative = 2131297387;
    public static final int md_buttonDefaultNeutral = 2131297388;
    public static final int md_buttonDefaultPositive = 2131297389;
    public static final int md_content = 2131297390;
    public static final int md_contentListViewFrame = 2131297391;
    public static final int md_contentRecyclerView = 2131297392;
    public static final int md_contentScrollView = 2131297393;
    public static final int md_control = 2131297394;
    public static final int md_customViewFrame = 2131297395;
    public static final int md_icon = 2131297396;
    public static final int md_label = 2131297397;
    public static final int md_minMax = 2131297398;
    public static final int md_promptCheckbox = 2131297399;
    public static final int md_root = 2131297400;
    public static final int md_title = 2131297401;
    public static final int md_titleFrame = 2131297402;
    public static final int media_actions = 2131297403;
    public static final int menu;
    public static final int message = 2131297411;
    public static final int middle = 2131297413;
    public static final int mini = 2131297415;
    public static final int mode_1;
    public static final int mode_2;
    public static final int mode_3;
    public static final int mode_4;
    public static final int more = 2131297427;
    public static final int multiply = 2131297430;
    public static final int mute;
    public static final int navigation_header_container = 2131297439;
    public static final int never = 2131297440;
    public static final int none = 2131297444;
    public static final int normal = 2131297445;
    public static final int notification_background = 2131297447;
    public static final int notification_main_column = 2131297448;
    public static final int notification_main_column_container = 2131297449;
    public static final int npb = 2131297452;
    public static final int num_key;
    /**
     * num_line_1 to num_line_4 hold 2131297455 to 2131297458. Around them, num_key at 2131297454
     * and oc at 2131297459 are blank finals from the static block, so this consecutive stretch
     * mixes both kinds.
     */
    public static final int num_line_1 = 2131297455;
    public static final int num_line_2 = 2131297456;
    public static final int num_line_3 = 2131297457;
    public static final int num_line_4 = 2131297458;
    public static final int oc;
    public static final int ok;
    public static final int packed = 2131297474;
    public static final int parallax = 2131297475;
    public static final int parent = 2131297476;
    public static final int parentPanel = 2131297477;
    public static final int parent_matrix = 2131297478;
    public static final int pb_process = 2131297481;
    public static final int percent = 2131297482;
    public static final int pin = 2131297491;
    public static final int pop_add_wifi_device;
    public static final int pop_add_yk_info;
    public static final int power;
    public static final int power_btn = 2131297508;
    public static final int preview_view = 2131297517;
    public static final int process_bg_img = 2131297518;
    public static final int process_img = 2131297519;
    public static final int process_txt = 2131297520;
    public static final int progress_circular = 2131297522;
    public static final int progress_horizontal = 2131297524;
    public static final int ptr_classic_header_rotate_view = 2131297533;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297534;
    public static final int ptr_classic_header_rotate_view_header_text = 2131297535;
    public static final int ptr_classic_header_rotate_view_header_title = 2131297536;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131297537;
    public static final int quit = 2131297543;
    public static final int radio = 2131297544;
    public static final int rbtn_curtain_double = 2131297557;
    public static final int rbtn_curtain_left = 2131297558;
    public static final int rbtn_curtain_right = 2131297559;
    public static final int restart_preview = 2131297629;
    public static final int result = 2131297630;
    public static final int return_scan_result = 2131297631;
    public static final int rg_left;
    public static final int rg_mode;
    public static final int rg_speed;
    public static final int rg_up;
    public static final int right;
    public static final int right_icon = 2131297645;
    public static final int right_side = 2131297647;
    public static final int save;
    public static final int save_image_matrix = 2131297671;
    public static final int save_non_transition_alpha = 2131297672;
    public static final int save_scale_type = 2131297673;
    public static final int sb_temp;
    public static final int screen = 2131297686;
    public static final int scrollIndicatorDown = 2131297688;
    public static final int scrollIndicatorUp = 2131297689;
    public static final int scrollView = 2131297690;
    public static final int scrollable = 2131297691;
    public static final int search_badge = 2131297695;
    public static final int search_bar = 2131297696;
    public static final int search_book_contents_failed = 2131297697;
    public static final int search_book_contents_succeeded = 2131297698;
    public static final int search_button = 2131297699;
    public static final int search_close_btn = 2131297700;
    public static final int search_edit_frame = 2131297701;
    public static final int search_go_btn = 2131297702;
    public static final int search_mag_icon = 2131297703;
    public static final int search_plate = 2131297704;
    public static final int search_src_text = 2131297705;
    public static final int search_voice_btn = 2131297706;
    public static final int select_dialog_listview = 2131297714;
    public static final int setting;
    public static final int shortcut = 2131297771;
    public static final int showCustom = 2131297773;
    public static final int showHome = 2131297774;
    public static final int showText = 2131297775;
    public static final int showTitle = 2131297776;
    public static final int show_message = 2131297777;
    public static final int sidrbar;
    public static final int signal;
    public static final int smallLabel = 2131297816;
    public static final int snackbar_action = 2131297821;
    public static final int snackbar_text = 2131297822;
    public static final int spBrand = 2131297825;
    public static final int spData = 2131297826;
    public static final int spType = 2131297827;
    public static final int spacer = 2131297830;
    public static final int speed_1;
    public static final int speed_2;
    public static final int speed_3;
    public static final int split_action_bar = 2131297835;
    public static final int spread = 2131297836;
    public static final int spread_inside = 2131297837;
    public static final int src_atop = 2131297838;
    public static final int src_in = 2131297839;
    public static final int src_over = 2131297840;
    public static final int start = 2131297843;
    public static final int status_bar_latest_event_content = 2131297845;
    public static final int study = 2131297851;
    public static final int submenuarrow = 2131297854;
    public static final int submit_area = 2131297855;
    public static final int switch_wifissid = 2131297861;
    public static final int switchpwd;
    public static final int tabMode = 2131297864;
    public static final int tag_transition_group = 2131297868;
    public static final int text = 2131297871;
    public static final int text2 = 2131297872;
    public static final int textSpacerNoButtons = 2131297875;
    public static final int textSpacerNoTitle = 2131297876;
    public static final int textView = 2131297877;
    public static final int text_input_password_toggle = 2131297882;
    public static final int textinput_counter = 2131297883;
    public static final int textinput_error = 2131297884;
    public static final int time = 2131297888;
    public static final int tip;
    public static final int title = 2131297897;
    public static final int titleDividerNoCustom = 2131297898;
    public static final int title_template = 2131297903;
    public static final int toast_icon = 2131297904;
    public static final int toast_root = 2131297906;
    public static final int toast_text = 2131297907;
    public static final int toolbar = 2131297910;
    public static final int toolbar_title = 2131297912;
    public static final int top = 2131297915;
    public static final int topPanel = 2131297916;
    public static final int touch_outside = 2131297918;
    public static final int transition_current_scene = 2131297921;
    public static final int transition_layout_save = 2131297922;
    public static final int transition_position = 2131297923;
    public static final int transition_scene_layoutid_cache = 2131297924;
    public static final int transition_transform = 2131297925;
    /**
     * tvMAC sorts before tv_ari_temp because M comes before the underscore in ASCII. Its static
     * value 2131298008 lies between transition_transform at 2131297925 and tv_ari_temp at
     * 2131298046.
     */
    public static final int tvMAC;
    public static final int tv_ari_temp;
    public static final int tv_brand_name = 2131298053;
    public static final int tv_device = 2131298072;
    public static final int tv_device_manage;
    public static final int tv_dialog_cloes = 2131298078;
    public static final int tv_dir;
    public static final int tv_error_tip = 2131298092;
    public static final int tv_finding;
    public static final int tv_ignore = 2131298119;
    public static final int tv_item;
    public static final int tv_item_deveice_list_deveice_name = 2131298127;
    public static final int tv_item_deveice_list_deveice_status = 2131298128;
    public static final int tv_mac_name;
    public static final int tv_name;
    public static final int tv_num;
    public static final int tv_online;
    public static final int tv_refresh_date = 2131298192;
    public static final int tv_return = 2131298196;
    public static final int tv_select_area = 2131298202;
    public static final int tv_select_curtain = 2131298204;
    public static final int tv_select_device = 2131298205;
    public static final int tv_select_scene = 2131298208;
    public static final int tv_select_security = 2131298209;
    public static final int tv_select_switch = 2131298213;
    public static final int tv_select_tip;
    public static final int tv_show_error;
    public static final int tv_show_fuwei_1;
    public static final int tv_show_fuwei_2;
    public static final int tv_show_tip;
    public static final int tv_temp;
    public static final int tv_time = 2131298243;
    public static final int tv_title;
    public static final int tv_type;
    public static final int tv_type_name;
    public static final int tv_update_info = 2131298258;
    public static final int tv_yk_name;
    public static final int uniform = 2131298276;
    /**
     * up, up_1 and up_2 get 2131298277 to 2131298279 in the static block, and update_hint_txt
     * follows inline at 2131298280, again joining both kinds in one consecutive run.
     */
    public static final int up;
    public static final int up_1;
    public static final int up_2;
    public static final int update_hint_txt = 2131298280;
    public static final int update_lepv = 2131298281;
    public static final int useLogo = 2131298283;
    public static final int view_offset_helper = 2131298309;
    public static final int viewfinder_view = 2131298310;
    public static final int visible = 2131298312;
    public static final int vol_add;
    public static final int vol_reduce;
    public static final int wifi_ll;
    public static final int wifipwd;
    public static final int wifissid;
    /**
     * wifitest at 2131298339 comes right after wifissid, which the static block sets to
     * 2131298338. The blank finals wifi_ll and wifipwd sit just before it at 2131298334 and
     * 2131298337.
     */
    public static final int wifitest = 2131298339;
    public static final int withText = 2131298342;
    public static final int wrap = 2131298407;
    /**
     * wrap_content at 2131298408 is the last inline value. The following yk_ entries start at
     * 2131298412, so no name in this table uses 2131298409 to 2131298411.
     */
    public static final int wrap_content = 2131298408;
    /**
     * The nineteen yk_ names from here to yk_scene_hlistview are all blank finals. They receive
     * the consecutive values 2131298412 to 2131298430, in declaration order, at the end of the
     * static block.
     */
    public static final int yk_curtain_close;
    public static final int yk_curtain_open;
    public static final int yk_curtain_pause;
    public static final int yk_fan_kongqi;
    public static final int yk_fan_lamp_power;
    public static final int yk_fan_mode;
    public static final int yk_fan_mute;
    public static final int yk_fan_power;
    public static final int yk_fan_sendfan;
    public static final int yk_fan_speed;
    public static final int yk_fan_speed_add;
    public static final int yk_fan_speed_add_reduce;
    public static final int yk_fan_speed_reduce;
    public static final int yk_fan_swinging;
    public static final int yk_fan_time_add;
    public static final int yk_fan_time_add_reduce;
    public static final int yk_fan_time_reduce;
    public static final int yk_fan_timer;
    /**
     * yk_scene_hlistview at 2131298430 is the largest value in the table. It is 16185217 below
     * Integer.MAX_VALUE of 2147483647, so every value is a positive int with room to spare.
     */
    public static final int yk_scene_hlistview;

    static {
        // This block runs once, during class initialization, and assigns the 139 blank finals in
        // the same order as their declarations. Only code reached during this class's own
        // initialization could read one of them before its assignment and see the default 0; once
        // the block completes, each holds its value for good.
        addwifi = 2131296365;
        back = 2131296403;
        btn_bind = 2131296450;
        btn_channels = 2131296453;
        btn_delete = 2131296463;
        btn_horizontal = 2131296476;
        btn_mode = 2131296478;
        btn_next = 2131296479;
        // The ten digit assignments run from 2131296481 for btn_num_0 to 2131296490 for btn_num_9
        // with a step of one. Editing any one of them here changes it for callers at run time
        // without recompiling those callers.
        btn_num_0 = 2131296481;
        btn_num_1 = 2131296482;
        btn_num_2 = 2131296483;
        btn_num_3 = 2131296484;
        btn_num_4 = 2131296485;
        btn_num_5 = 2131296486;
        btn_num_6 = 2131296487;
        btn_num_7 = 2131296488;
        btn_num_8 = 2131296489;
        btn_num_9 = 2131296490;
        btn_prev = 2131296494;
        btn_rename = 2131296496;
        btn_save = 2131296498;
        btn_select = 2131296501;
        btn_speed = 2131296509;
        btn_temp_add = 2131296511;
        btn_temp_reduce = 2131296513;
        btn_tv_horizontal = 2131296518;
        btn_tv_mode = 2131296519;
        btn_tv_speed = 2131296520;
        btn_tv_vertical = 2131296521;
        btn_unbind = 2131296522;
        btn_vertical = 2131296523;
        btn_yes = 2131296526;
        // cancel is set to 2131296535, one below the inline cancel_action at 2131296536, so
        // changing it here could make the two values collide.
        cancel = 2131296535;
        cb_close = 2131296547;
        cb_select = 2131296582;
        ch_add = 2131296602;
        ch_reduce = 2131296603;
        codeGridView = 2131296622;
        country_lvcountry = 2131296633;
        currentwifi = 2131296635;
        delete = 2131296647;
        dialog = 2131296670;
        down = 2131296754;
        et_key_name = 2131296780;
        exit = 2131296789;
        filter_edit = 2131296798;
        gv_select = 2131296845;
        gv_study = 2131296846;
        gv_type = 2131296847;
        home = 2131296874;
        img_config_tip = 2131296897;
        img_delete = 2131296898;
        img_horizontal = 2131296900;
        img_speed = 2131296902;
        img_type = 2131296905;
        img_vertical = 2131296906;
        info = 2131296914;
        iv_other = 2131297087;
        iv_radar = 2131297091;
        key_btn = 2131297133;
        left = 2131297155;
        left_1 = 2131297156;
        left_2 = 2131297157;
        ll_edit = 2131297251;
        lv_device = 2131297362;
        menu = 2131297404;
        // mode_1 to mode_4 get 2131297417 to 2131297420, one step apart. mode_1 + 3 therefore
        // equals mode_4, and the inline more follows at 2131297427.
        mode_1 = 2131297417;
        mode_2 = 2131297418;
        mode_3 = 2131297419;
        mode_4 = 2131297420;
        mute = 2131297431;
        num_key = 2131297454;
        oc = 2131297459;
        ok = 2131297461;
        pop_add_wifi_device = 2131297500;
        pop_add_yk_info = 2131297501;
        power = 2131297506;
        rg_left = 2131297634;
        rg_mode = 2131297638;
        rg_speed = 2131297639;
        rg_up = 2131297640;
        right = 2131297642;
        save = 2131297670;
        sb_temp = 2131297679;
        setting = 2131297737;
        sidrbar = 2131297780;
        signal = 2131297806;
        // speed_1 to speed_3 take 2131297831 to 2131297833. split_action_bar follows inline at
        // 2131297835, so 2131297834 belongs to no name here.
        speed_1 = 2131297831;
        speed_2 = 2131297832;
        speed_3 = 2131297833;
        switchpwd = 2131297862;
        tip = 2131297896;
        tvMAC = 2131298008;
        tv_ari_temp = 2131298046;
        tv_device_manage = 2131298075;
        tv_dir = 2131298085;
        tv_finding = 2131298103;
        tv_item = 2131298123;
        tv_mac_name = 2131298157;
        tv_name = 2131298160;
        tv_num = 2131298169;
        tv_online = 2131298171;
        tv_select_tip = 2131298214;
        tv_show_error = 2131298222;
        tv_show_fuwei_1 = 2131298223;
        tv_show_fuwei_2 = 2131298224;
        tv_show_tip = 2131298225;
        tv_temp = 2131298236;
        tv_title = 2131298244;
        tv_type = 2131298253;
        tv_type_name = 2131298254;
        tv_yk_name = 2131298270;
        // up_1 and up_2 continue directly from up, giving 2131298277, 2131298278 and 2131298279.
        up = 2131298277;
        up_1 = 2131298278;
        up_2 = 2131298279;
        vol_add = 2131298313;
        vol_reduce = 2131298314;
        wifi_ll = 2131298334;
        wifipwd = 2131298337;
        wifissid = 2131298338;
        // The curtain and fan assignments fill 2131298412 to 2131298429 without a gap. The last
        // assignment below finishes the run at 2131298430.
        yk_curtain_close = 2131298412;
        yk_curtain_open = 2131298413;
        yk_curtain_pause = 2131298414;
        yk_fan_kongqi = 2131298415;
        yk_fan_lamp_power = 2131298416;
        yk_fan_mode = 2131298417;
        yk_fan_mute = 2131298418;
        yk_fan_power = 2131298419;
        yk_fan_sendfan = 2131298420;
        yk_fan_speed = 2131298421;
        yk_fan_speed_add = 2131298422;
        yk_fan_speed_add_reduce = 2131298423;
        yk_fan_speed_reduce = 2131298424;
        yk_fan_swinging = 2131298425;
        yk_fan_time_add = 2131298426;
        yk_fan_time_add_reduce = 2131298427;
        yk_fan_time_reduce = 2131298428;
        yk_fan_timer = 2131298429;
        // This final assignment completes the static block. After it, every one of the 443 fields
        // has its value.
        yk_scene_hlistview = 2131298430;
    }
}
