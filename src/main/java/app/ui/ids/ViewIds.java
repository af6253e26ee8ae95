/*
 * Holds a fixed table of named int constants in one final class, with no methods and no instance
 * state, so every use is a direct field read such as ViewIds.btn_ok. Each field is static final
 * with a literal initializer, which makes it a compile-time constant: the Java compiler copies the
 * number into every class that reads it, so a class using these names keeps the old number until
 * that class is itself recompiled. Because they are constant expressions, the fields can serve as
 * case labels in a switch, where two labels of equal value would not compile. The 403 values rise
 * strictly from 2131296256 to 2131298408 in the same order as the names, which are sorted by
 * character code, so the uppercase-initial names come first.
 */
package app.ui.ids;

/**
 * Declared final, so no subclass can add or hide constants. With no declared constructor it gets
 * the implicit public no-argument one, but an instance carries nothing, since every member is
 * static and is read through the class name.
 */
public final class ViewIds {
    /**
     * Smallest value in the table. The largest, wrap_content at 2131298408, is 2152 above it and
     * still 16185239 below Integer.MAX_VALUE of 2147483647. Every value therefore fits in a signed
     * int with no overflow or sign change, and all of them are positive.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int FixedBehind = 2131296259;
    public static final int FixedFront = 2131296260;
    public static final int META = 2131296261;
    public static final int MatchLayout = 2131296262;
    public static final int SHIFT = 2131296263;
    /**
     * The sequence skips 2131296264 between SHIFT and SYM. The values ascend but are not
     * contiguous, so one constant cannot be derived from another by adding an offset: SHIFT + 1
     * gives 2131296264, which no field here holds, not SYM at 2131296265.
     */
    public static final int SYM = 2131296265;
    public static final int Scale = 2131296266;
    public static final int Translate = 2131296267;
    /**
     * Names sort by character code rather than dictionary order, which is why action0 comes before
     * action_bar: the digit 0 (code 48) is lower than the underscore (code 95). The values follow
     * the same order, 2131296278 then 2131296281, so a name placed out of sequence would break the
     * pairing of name order and value order that holds across the whole table.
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
    public static final int add = 2131296352;
    public static final int alertTitle = 2131296368;
    public static final int always = 2131296379;
    public static final int async = 2131296397;
    public static final int auto = 2131296401;
    public static final int auto_focus = 2131296402;
    public static final int beginning = 2131296410;
    public static final int blocking = 2131296427;
    public static final int bottom = 2131296429;
    /**
     * The btn_ constants run from 2131296436 to 2131296503 with gaps between them. A name such as
     * btn_dialog_cloes has to be referenced exactly as spelled, because any other spelling is a
     * different, undeclared identifier and fails to compile.
     */
    public static final int btn_add = 2131296436;
    public static final int btn_charge = 2131296454;
    public static final int btn_curtain_type_ok = 2131296462;
    public static final int btn_dialog_cloes = 2131296464;
    public static final int btn_ok = 2131296491;
    public static final int btn_select_ok = 2131296502;
    public static final int btn_select_reset = 2131296503;
    public static final int buttonPanel = 2131296527;
    public static final int cancel = 2131296535;
    public static final int cancel_action = 2131296536;
    public static final int cbLoopViewPager = 2131296539;
    public static final int cb_item_deveice_edit_list_select = 2131296574;
    public static final int cb_item_tag = 2131296576;
    public static final int center = 2131296599;
    public static final int checkbox = 2131296605;
    public static final int chronometer = 2131296606;
    public static final int circular = 2131296611;
    public static final int collapseActionView = 2131296623;
    public static final int container = 2131296626;
    public static final int contentPanel = 2131296628;
    public static final int coordinator = 2131296632;
    public static final int custom = 2131296636;
    public static final int customPanel = 2131296637;
    public static final int decode = 2131296641;
    /**
     * decode, decode_failed and decode_succeeded sit on adjacent values 2131296641 to 2131296643.
     * The adjacency comes only from sorted order, since encode_failed and encode_succeeded, with
     * similar names, are at 2131296766 and 2131296767 after a gap.
     */
    public static final int decode_failed = 2131296642;
    public static final int decode_succeeded = 2131296643;
    public static final int decor_content_parent = 2131296644;
    public static final int default_activity_button = 2131296645;
    public static final int design_bottom_sheet = 2131296650;
    public static final int design_menu_item_action_area = 2131296651;
    public static final int design_menu_item_action_area_stub = 2131296652;
    public static final int design_menu_item_text = 2131296653;
    public static final int design_navigation_view = 2131296654;
    public static final int dialog = 2131296670;
    public static final int dialog_add_device_name_txt = 2131296674;
    public static final int dialog_loading_hint_txt = 2131296710;
    public static final int disableHome = 2131296749;
    public static final int dynamic = 2131296758;
    public static final int edit_query = 2131296762;
    public static final int encode_failed = 2131296766;
    public static final int encode_succeeded = 2131296767;
    public static final int end = 2131296768;
    public static final int end_padder = 2131296769;
    public static final int et_edit_text = 2131296776;
    public static final int et_name = 2131296781;
    public static final int expand_activities_button = 2131296792;
    public static final int expanded_menu = 2131296793;
    public static final int fill = 2131296795;
    public static final int fixed = 2131296802;
    public static final int fl_zxing_container = 2131296806;
    public static final int forever = 2131296814;
    public static final int ghost_view = 2131296834;
    public static final int gone = 2131296836;
    public static final int home = 2131296874;
    public static final int homeAsUp = 2131296875;
    public static final int horizontal = 2131296881;
    public static final int icon = 2131296886;
    public static final int icon_flayout = 2131296887;
    public static final int icon_group = 2131296888;
    public static final int ifRoom = 2131296889;
    public static final int image = 2131296890;
    public static final int info = 2131296914;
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
    public static final int iv_filter_sao = 2131297057;
    public static final int iv_item_deveice_list_deveice_icon = 2131297076;
    public static final int iv_item_deveice_list_line_down = 2131297077;
    public static final int iv_item_deveice_list_line_up = 2131297078;
    public static final int iv_progress_icon = 2131297090;
    public static final int iv_top = 2131297113;
    public static final int iv_update_help = 2131297127;
    public static final int largeLabel = 2131297135;
    public static final int launch_product_query = 2131297138;
    public static final int layout_background = 2131297140;
    public static final int layout_edit_llayout = 2131297141;
    public static final int layout_progress = 2131297143;
    public static final int layout_progress_holder = 2131297144;
    public static final int layout_secondary_progress = 2131297145;
    public static final int left = 2131297155;
    public static final int line = 2131297189;
    /**
     * line1 and line3 are on adjacent values 2131297190 and 2131297191 although no line2 exists,
     * so a digit at the end of a name says nothing about the value it holds.
     */
    public static final int line1 = 2131297190;
    public static final int line3 = 2131297191;
    public static final int listMode = 2131297196;
    public static final int list_item = 2131297206;
    public static final int ll_close = 2131297239;
    public static final int ll_top = 2131297278;
    public static final int llayout_base_appcompat_content = 2131297290;
    public static final int llayout_deveice_list = 2131297295;
    public static final int loPageTurningPoint = 2131297336;
    public static final int lv_dialog_member = 2131297363;
    public static final int lv_select = 2131297373;
    public static final int masked = 2131297386;
    /**
     * The sixteen md_ constants fill 2131297387 to 2131297402 with no gaps. A range test such as
     * id >= md_buttonDefaultNegative && id <= md_titleFrame matches exactly these sixteen fields
     * and no other constant here. The same test over most other prefixes would also admit numbers
     * that no field declares.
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
    public static final int message = 2131297411;
    public static final int middle = 2131297413;
    public static final int mini = 2131297415;
    public static final int multiply = 2131297430;
    public static final int navigation_header_container = 2131297439;
    public static final int never = 2131297440;
    public static final int none = 2131297444;
    public static final int normal = 2131297445;
    /**
     * The three notification_ constants are consecutive, 2131297447 to 2131297449, between none at
     * 2131297444 and npb at 2131297452.
     */
    public static final int notification_background = 2131297447;
    public static final int notification_main_column = 2131297448;
    public static final int notification_main_column_container = 2131297449;
    public static final int npb = 2131297452;
    /**
     * ok (2131297461) and btn_ok (2131296491) are separate constants with different values. A
     * comparison against one never matches the other, even though both names end in ok.
     */
    public static final int ok = 2131297461;
    public static final int packed = 2131297474;
    public static final int parallax = 2131297475;
    public static final int parent = 2131297476;
    public static final int parentPanel = 2131297477;
    public static final int parent_matrix = 2131297478;
    public static final int pb_process = 2131297481;
    public static final int percent = 2131297482;
    public static final int pin = 2131297491;
    public static final int preview_view = 2131297517;
    public static final int process_bg_img = 2131297518;
    public static final int process_img = 2131297519;
    public static final int process_txt = 2131297520;
    public static final int progress_circular = 2131297522;
    public static final int progress_horizontal = 2131297524;
    /**
     * The five ptr_classic_header_rotate_view constants are consecutive, 2131297533 to 2131297537.
     * The shortest name comes first because a name that is a prefix of another sorts before it.
     */
    public static final int ptr_classic_header_rotate_view = 2131297533;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131297534;
    public static final int ptr_classic_header_rotate_view_header_text = 2131297535;
    public static final int ptr_classic_header_rotate_view_header_title = 2131297536;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131297537;
    public static final int quit = 2131297543;
    public static final int radio = 2131297544;
    /**
     * rb_type_1 through rb_type_3 take 2131297553 to 2131297555, and here the digit suffix does
     * follow the value. The rbtn_curtain_ group that comes next starts at 2131297557, skipping
     * 2131297556.
     */
    public static final int rb_type_1 = 2131297553;
    public static final int rb_type_2 = 2131297554;
    public static final int rb_type_3 = 2131297555;
    public static final int rbtn_curtain_double = 2131297557;
    public static final int rbtn_curtain_left = 2131297558;
    public static final int rbtn_curtain_right = 2131297559;
    /**
     * The nine rcpb_ constants form an unbroken run, 2131297574 to 2131297582. Names that share a
     * suffix with them sit elsewhere: tv_cto at 2131298062 and tv_ppf at 2131298183 are not a
     * fixed distance from rcpb_cto and rcpb_ppf, so they are related by name only and by no
     * arithmetic.
     */
    public static final int rcpb_cto = 2131297574;
    public static final int rcpb_days = 2131297575;
    public static final int rcpb_filter = 2131297576;
    public static final int rcpb_flow = 2131297577;
    public static final int rcpb_money = 2131297578;
    public static final int rcpb_ppf = 2131297579;
    public static final int rcpb_ro = 2131297580;
    public static final int rcpb_t33 = 2131297581;
    public static final int rcpb_udf = 2131297582;
    public static final int refreshLayout = 2131297608;
    public static final int restart_preview = 2131297629;
    public static final int result = 2131297630;
    public static final int return_scan_result = 2131297631;
    public static final int right = 2131297642;
    public static final int right_icon = 2131297645;
    public static final int right_side = 2131297647;
    /**
     * The save_ constants fill 2131297671 to 2131297673 consecutively, and screen follows after a
     * gap at 2131297686.
     */
    public static final int save_image_matrix = 2131297671;
    public static final int save_non_transition_alpha = 2131297672;
    public static final int save_scale_type = 2131297673;
    public static final int screen = 2131297686;
    public static final int scrollIndicatorDown = 2131297688;
    public static final int scrollIndicatorUp = 2131297689;
    public static final int scrollView = 2131297690;
    public static final int scrollable = 2131297691;
    /**
     * The twelve search_ constants fill 2131297695 to 2131297706 with no gaps.
     * search_book_contents_failed comes before search_button because the letter o (code 111) is
     * lower than u (code 117).
     */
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
    public static final int shortcut = 2131297771;
    public static final int showCustom = 2131297773;
    public static final int showHome = 2131297774;
    public static final int showTitle = 2131297776;
    public static final int show_message = 2131297777;
    public static final int sign_up_get_code_txt = 2131297788;
    public static final int slv_order = 2131297815;
    public static final int smallLabel = 2131297816;
    public static final int snackbar_action = 2131297821;
    public static final int snackbar_text = 2131297822;
    public static final int spacer = 2131297830;
    public static final int split_action_bar = 2131297835;
    public static final int spread = 2131297836;
    public static final int spread_inside = 2131297837;
    public static final int src_atop = 2131297838;
    public static final int src_in = 2131297839;
    public static final int src_over = 2131297840;
    public static final int start = 2131297843;
    public static final int status_bar_latest_event_content = 2131297845;
    public static final int submenuarrow = 2131297854;
    public static final int submit_area = 2131297855;
    public static final int tabMode = 2131297864;
    public static final int tag_transition_group = 2131297868;
    /**
     * This stretch shows the character-code ordering: text, text2, textSpacerNoButtons,
     * text_input_password_toggle, textinput_counter. The characters that decide it are 2 (code
     * 50), S (83), underscore (95) and i (105), and the values climb in step: 2131297871,
     * 2131297872, 2131297875, 2131297882, 2131297883.
     */
    public static final int text = 2131297871;
    public static final int text2 = 2131297872;
    public static final int textSpacerNoButtons = 2131297875;
    public static final int textSpacerNoTitle = 2131297876;
    public static final int text_input_password_toggle = 2131297882;
    public static final int textinput_counter = 2131297883;
    public static final int textinput_error = 2131297884;
    public static final int time = 2131297888;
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
    /**
     * The five transition_ constants are consecutive, 2131297921 to 2131297925. After
     * transition_transform the table jumps 93 to tv_about_address at 2131298018, the largest gap
     * between neighbours in this stretch.
     */
    public static final int transition_current_scene = 2131297921;
    public static final int transition_layout_save = 2131297922;
    public static final int transition_position = 2131297923;
    public static final int transition_scene_layoutid_cache = 2131297924;
    public static final int transition_transform = 2131297925;
    /**
     * The tv_ constants run from here to tv_website at 2131298267 with scattered values. Some
     * pairs are adjacent, such as tv_cost_all and tv_cost_left at 2131298060 and 2131298061, but
     * tv_about_phone at 2131298021 is followed directly by tv_cost_all at 2131298060.
     */
    public static final int tv_about_address = 2131298018;
    public static final int tv_about_name = 2131298019;
    public static final int tv_about_no = 2131298020;
    public static final int tv_about_phone = 2131298021;
    public static final int tv_cost_all = 2131298060;
    public static final int tv_cost_left = 2131298061;
    public static final int tv_cto = 2131298062;
    public static final int tv_cto_code = 2131298063;
    public static final int tv_days = 2131298068;
    public static final int tv_days_all = 2131298069;
    public static final int tv_days_left = 2131298070;
    public static final int tv_device_name = 2131298076;
    public static final int tv_dialog_cloes = 2131298078;
    public static final int tv_error_tip = 2131298092;
    public static final int tv_filter = 2131298100;
    public static final int tv_filter_code = 2131298101;
    public static final int tv_filter_name = 2131298102;
    public static final int tv_flow = 2131298104;
    public static final int tv_flow_all = 2131298105;
    public static final int tv_flow_left = 2131298106;
    public static final int tv_ignore = 2131298119;
    /**
     * tv_item_deveice_list_deveice_name and tv_item_deveice_list_deveice_status are adjacent at
     * 2131298127 and 2131298128. Like the iv_item_deveice_list_ group at 2131297076 to 2131297078,
     * they must be referenced with the exact spelling declared here.
     */
    public static final int tv_item_deveice_list_deveice_name = 2131298127;
    public static final int tv_item_deveice_list_deveice_status = 2131298128;
    public static final int tv_money = 2131298159;
    public static final int tv_no = 2131298161;
    public static final int tv_ppf = 2131298183;
    public static final int tv_ppf_code = 2131298184;
    public static final int tv_progress = 2131298185;
    public static final int tv_pure_flow = 2131298186;
    public static final int tv_refresh_date = 2131298192;
    public static final int tv_return = 2131298196;
    public static final int tv_ro = 2131298197;
    public static final int tv_ro_code = 2131298198;
    public static final int tv_select_area = 2131298202;
    public static final int tv_select_curtain = 2131298204;
    public static final int tv_select_device = 2131298205;
    public static final int tv_select_scene = 2131298208;
    public static final int tv_select_security = 2131298209;
    public static final int tv_select_switch = 2131298213;
    public static final int tv_show_tip = 2131298225;
    public static final int tv_t33 = 2131298232;
    public static final int tv_t33_code = 2131298233;
    public static final int tv_title = 2131298244;
    public static final int tv_udf = 2131298255;
    public static final int tv_udf_code = 2131298256;
    public static final int tv_update_info = 2131298258;
    public static final int tv_website = 2131298267;
    public static final int uniform = 2131298276;
    public static final int up = 2131298277;
    public static final int update_hint_txt = 2131298280;
    public static final int update_lepv = 2131298281;
    public static final int useLogo = 2131298283;
    public static final int view_offset_helper = 2131298309;
    public static final int viewfinder_view = 2131298310;
    public static final int visible = 2131298312;
    public static final int withText = 2131298342;
    /**
     * The 63 wp_ constants fill 2131298344 to 2131298406 with no value skipped. wp_account is the
     * first, and wp_tv_wash, 62 steps later, is the last. Within the run the same character-code
     * order holds, so wp_btn_ names precede wp_et_, wp_filter, wp_home_ and the rest.
     */
    public static final int wp_account = 2131298344;
    public static final int wp_btn_change = 2131298345;
    public static final int wp_btn_change_filter = 2131298346;
    public static final int wp_btn_feedback_change = 2131298347;
    public static final int wp_btn_login = 2131298348;
    public static final int wp_btn_login_sign_out = 2131298349;
    public static final int wp_et_address = 2131298350;
    public static final int wp_et_feedback_address = 2131298351;
    public static final int wp_et_feedback_address1 = 2131298352;
    public static final int wp_et_feedback_desc = 2131298353;
    public static final int wp_et_feedback_name = 2131298354;
    public static final int wp_et_feedback_phone_num = 2131298355;
    public static final int wp_et_hostname = 2131298356;
    public static final int wp_et_input_server_no = 2131298357;
    public static final int wp_et_mac_no = 2131298358;
    public static final int wp_et_name = 2131298359;
    public static final int wp_et_new2_pwd = 2131298360;
    public static final int wp_et_new_pwd = 2131298361;
    public static final int wp_et_old_pwd = 2131298362;
    public static final int wp_et_phone = 2131298363;
    public static final int wp_et_pwd = 2131298364;
    public static final int wp_et_signup_code = 2131298365;
    public static final int wp_filter = 2131298366;
    public static final int wp_home_cfl = 2131298367;
    public static final int wp_home_vp = 2131298368;
    public static final int wp_iv_power_icon = 2131298369;
    public static final int wp_iv_wash_icon = 2131298370;
    public static final int wp_ll_about = 2131298371;
    public static final int wp_ll_cost = 2131298372;
    public static final int wp_ll_devices = 2131298373;
    public static final int wp_ll_edit_pwd = 2131298374;
    public static final int wp_ll_feedback = 2131298375;
    public static final int wp_ll_login = 2131298376;
    public static final int wp_ll_login_txt = 2131298377;
    public static final int wp_ll_sms_code = 2131298378;
    public static final int wp_ll_website = 2131298379;
    /**
     * wp_ls_filter (2131298380) and wp_lv_filter (2131298382) differ by one letter and by two in
     * value. Mixing them up compiles without error and silently compares against the wrong number.
     */
    public static final int wp_ls_filter = 2131298380;
    public static final int wp_lv_devices = 2131298381;
    public static final int wp_lv_filter = 2131298382;
    public static final int wp_menu_add = 2131298383;
    public static final int wp_menu_list = 2131298384;
    public static final int wp_nav_home = 2131298385;
    public static final int wp_order = 2131298386;
    public static final int wp_rg_feedback_type = 2131298387;
    public static final int wp_status = 2131298388;
    public static final int wp_tv_account_name = 2131298389;
    public static final int wp_tv_device_connect = 2131298390;
    public static final int wp_tv_device_delete = 2131298391;
    public static final int wp_tv_device_id = 2131298392;
    public static final int wp_tv_device_name = 2131298393;
    public static final int wp_tv_device_online = 2131298394;
    public static final int wp_tv_device_server = 2131298395;
    public static final int wp_tv_device_share = 2131298396;
    public static final int wp_tv_device_time = 2131298397;
    public static final int wp_tv_feedback_address1 = 2131298398;
    public static final int wp_tv_power = 2131298399;
    public static final int wp_tv_ppm = 2131298400;
    public static final int wp_tv_pure_level = 2131298401;
    public static final int wp_tv_reset_pwd = 2131298402;
    public static final int wp_tv_sign_up = 2131298403;
    public static final int wp_tv_state = 2131298404;
    public static final int wp_tv_tds = 2131298405;
    public static final int wp_tv_wash = 2131298406;
    /**
     * wrap and wrap_content follow the wp_ run directly at 2131298407 and 2131298408. wrap_content
     * is the last field and the maximum of the table, and wrap comes before it because a name that
     * is a prefix of another sorts first.
     */
    public static final int wrap = 2131298407;
    public static final int wrap_content = 2131298408;

}
