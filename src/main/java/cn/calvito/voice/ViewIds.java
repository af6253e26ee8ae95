/*
 * Maps each view name to an int id through public static fields. Fields with constant initializers
 * are copied by the Java compiler into every class that reads them, so a changed value reaches
 * callers only after they are recompiled; the 39 blank finals get their values in the static block
 * and are read from this class at run time, which first triggers its initialization. Every value
 * starts with 0x7f09 and the values strictly rise in listed order, so no two fields share an id,
 * and none equals a LayoutIds value, all of which start with 0x7f0b.
 */
package cn.calvito.voice;

/**
 * Resource ids of the views.
 */
public final class ViewIds {
  /**
   * ALT holds 0x7f090000, the smallest id here; the six uppercase names take low parts 0, 1, 2, 5,
   * 7 and 9, so 3, 4, 6 and 8 belong to no field in this class.
   */
  public static final int ALT = 0x7f090000;
  public static final int CTRL = 0x7f090001;
  public static final int FUNCTION = 0x7f090002;
  public static final int META = 0x7f090005;
  public static final int SHIFT = 0x7f090007;
  public static final int SYM = 0x7f090009;
  /**
   * After SYM at 0x7f090009 the next id is 0x7f090016, a jump of 13; gaps like this run through
   * the whole list, so an id's neighbour can't be found by adding one.
   */
  public static final int action0 = 0x7f090016;
  public static final int action_bar = 0x7f090019;
  public static final int action_bar_activity_content = 0x7f09001a;
  public static final int action_bar_container = 0x7f09001b;
  public static final int action_bar_root = 0x7f09001d;
  public static final int action_bar_spinner = 0x7f09001e;
  public static final int action_bar_subtitle = 0x7f09001f;
  public static final int action_bar_title = 0x7f090020;
  public static final int action_container = 0x7f090023;
  public static final int action_context_bar = 0x7f090024;
  public static final int action_divider = 0x7f090026;
  public static final int action_image = 0x7f09002a;
  public static final int action_menu_divider = 0x7f09002b;
  public static final int action_menu_presenter = 0x7f09002c;
  public static final int action_mode_bar = 0x7f09002d;
  public static final int action_mode_bar_stub = 0x7f09002e;
  public static final int action_mode_close_button = 0x7f09002f;
  public static final int action_text = 0x7f090037;
  public static final int actions = 0x7f090038;
  public static final int activity_chooser_view_content = 0x7f09003e;
  public static final int add = 0x7f090060;
  public static final int alertTitle = 0x7f090070;
  public static final int always = 0x7f09007b;
  public static final int async = 0x7f09008d;
  public static final int auto = 0x7f090091;
  public static final int auto_focus = 0x7f090092;
  public static final int beginning = 0x7f09009a;
  public static final int blocking = 0x7f0900ab;
  public static final int bottom = 0x7f0900ad;
  /**
   * The btn_ ids are spread out (0x7f0900ce, 0x7f0900d0, 0x7f0900eb, 0x7f0900f6), so a shared
   * prefix does not mean adjacent values.
   */
  public static final int btn_curtain_type_ok = 0x7f0900ce;
  public static final int btn_dialog_cloes = 0x7f0900d0;
  public static final int btn_ok = 0x7f0900eb;
  public static final int btn_select_ok = 0x7f0900f6;
  public static final int btn_select_reset = 0x7f0900f7;
  /**
   * First of the blank finals: lacking an initializer, it is not a constant expression, so it
   * can't be a case label or annotation value and its value is fetched from this class at run
   * time. The static block sets it to 0x7f0900f9, between btn_select_reset (0x7f0900f7) and
   * btn_test_speak (0x7f090103).
   */
  public static final int btn_selelct_report_ok;
  /**
   * Blank final set to 0x7f090103; buttonPanel's 0x7f09010f comes next, so the rising order holds
   * across the static-block values.
   */
  public static final int btn_test_speak;
  public static final int buttonPanel = 0x7f09010f;
  public static final int cancel = 0x7f090117;
  public static final int cancel_action = 0x7f090118;
  public static final int cbLoopViewPager = 0x7f09011b;
  /**
   * This id, 0x7f09013e, and cb_item_tag's 0x7f090140 leave 0x7f09013f to no field in this class.
   */
  public static final int cb_item_deveice_edit_list_select = 0x7f09013e;
  public static final int cb_item_tag = 0x7f090140;
  /**
   * This and the next field are blank finals set to 0x7f09014c and 0x7f09014d; the constant
   * cb_voice_wakeup_next (0x7f09014e) and the blank final cb_wakeup_type (0x7f090150) follow, so
   * constant and blank-final fields share one run of ids.
   */
  public static final int cb_voice_auto_next;
  public static final int cb_voice_dialog_type;
  /**
   * Unlike its neighbours, this one is a compile-time constant, so it can be a case label while
   * cb_voice_dialog_type just above cannot.
   */
  public static final int cb_voice_wakeup_next = 0x7f09014e;
  public static final int cb_wakeup_type;
  public static final int center = 0x7f090157;
  public static final int checkbox = 0x7f09015d;
  public static final int chronometer = 0x7f09015e;
  public static final int circular = 0x7f090163;
  public static final int collapseActionView = 0x7f09016f;
  public static final int container = 0x7f090172;
  public static final int contentPanel = 0x7f090174;
  public static final int coordinator = 0x7f090178;
  public static final int custom = 0x7f09017c;
  public static final int customPanel = 0x7f09017d;
  public static final int decode = 0x7f090181;
  public static final int decode_failed = 0x7f090182;
  public static final int decode_succeeded = 0x7f090183;
  public static final int decor_content_parent = 0x7f090184;
  public static final int default_activity_button = 0x7f090185;
  /**
   * From design_bottom_sheet at 0x7f09018a to design_navigation_view at 0x7f09018e the five ids
   * are consecutive.
   */
  public static final int design_bottom_sheet = 0x7f09018a;
  public static final int design_menu_item_action_area = 0x7f09018b;
  public static final int design_menu_item_action_area_stub = 0x7f09018c;
  public static final int design_menu_item_text = 0x7f09018d;
  public static final int design_navigation_view = 0x7f09018e;
  public static final int dialog = 0x7f09019e;
  public static final int dialog_add_device_name_txt = 0x7f0901a2;
  public static final int dialog_loading_hint_txt = 0x7f0901c6;
  public static final int disableHome = 0x7f0901ed;
  public static final int dynamic = 0x7f0901f6;
  public static final int edit_query = 0x7f0901fa;
  public static final int encode_failed = 0x7f0901fe;
  public static final int encode_succeeded = 0x7f0901ff;
  public static final int end = 0x7f090200;
  public static final int end_padder = 0x7f090201;
  public static final int et_edit_text = 0x7f090208;
  public static final int et_name = 0x7f09020d;
  public static final int expand_activities_button = 0x7f090218;
  public static final int expanded_menu = 0x7f090219;
  public static final int fill = 0x7f09021b;
  public static final int fixed = 0x7f090222;
  public static final int fl_bg = 0x7f090224;
  public static final int fl_zxing_container = 0x7f090226;
  public static final int forever = 0x7f09022e;
  public static final int ghost_view = 0x7f090242;
  public static final int gone = 0x7f090244;
  /**
   * Blank final set to 0x7f090267, between gone (0x7f090244) and home (0x7f09026a).
   */
  public static final int help_webview;
  public static final int home = 0x7f09026a;
  public static final int homeAsUp = 0x7f09026b;
  public static final int horizontal = 0x7f090271;
  /**
   * Blank final set to 0x7f090273; with horizontal at 0x7f090271 and icon at 0x7f090276, the ids
   * 0x7f090272, 0x7f090274 and 0x7f090275 belong to no field here.
   */
  public static final int ibtn_show_voice_diloag;
  public static final int icon = 0x7f090276;
  public static final int icon_flayout = 0x7f090277;
  public static final int icon_group = 0x7f090278;
  public static final int ifRoom = 0x7f090279;
  public static final int image = 0x7f09027a;
  public static final int info = 0x7f090292;
  public static final int invisible = 0x7f090297;
  public static final int italic = 0x7f09029a;
  public static final int item_pre_child_img = 0x7f0902dd;
  public static final int item_pre_child_nikename = 0x7f0902de;
  public static final int item_pre_child_userid = 0x7f0902df;
  public static final int item_touch_helper_previous_elevation = 0x7f0902f1;
  public static final int iv_arrow = 0x7f090304;
  /**
   * Blank final set to 0x7f090305, directly after iv_arrow's 0x7f090304.
   */
  public static final int iv_begin_chat;
  /**
   * Blank final set to 0x7f090308; iv_close just below is a separate constant, 0x7f090309, so the
   * two names are not interchangeable.
   */
  public static final int iv_cloes_dialog;
  public static final int iv_close = 0x7f090309;
  public static final int iv_divider_white = 0x7f090317;
  public static final int iv_edit_delete = 0x7f09031d;
  public static final int iv_edit_pass = 0x7f09031f;
  public static final int iv_feedback = 0x7f090320;
  /**
   * Blank final set to 0x7f090329, between iv_feedback (0x7f090320) and
   * iv_item_deveice_list_deveice_icon (0x7f090334).
   */
  public static final int iv_i_icon;
  public static final int iv_item_deveice_list_deveice_icon = 0x7f090334;
  public static final int iv_item_deveice_list_line_down = 0x7f090335;
  public static final int iv_item_deveice_list_line_up = 0x7f090336;
  /**
   * This field and the next three are blank finals with the consecutive ids 0x7f090344 to
   * 0x7f090347.
   */
  public static final int iv_return;
  public static final int iv_rl_wakeup_2_div;
  public static final int iv_rl_wakeup_div;
  public static final int iv_robot_icon;
  /**
   * Blank final set to 0x7f09034e, followed by the constant iv_top at 0x7f090359.
   */
  public static final int iv_show_help;
  public static final int iv_top = 0x7f090359;
  public static final int iv_update_help = 0x7f090367;
  /**
   * This and the next two are blank finals at 0x7f090368 to 0x7f09036a, continuing straight on
   * from iv_update_help's 0x7f090367.
   */
  public static final int iv_voice_divider;
  public static final int iv_voice_help;
  public static final int iv_voice_select;
  public static final int largeLabel = 0x7f09036f;
  public static final int launch_product_query = 0x7f090372;
  public static final int layout_edit_llayout = 0x7f090375;
  public static final int layout_voice_dialog_type = 0x7f09037a;
  /**
   * Blank final set to 0x7f09037b, one above layout_voice_dialog_type's constant 0x7f09037a.
   */
  public static final int layout_voice_player_name;
  public static final int left = 0x7f090383;
  public static final int line = 0x7f0903a5;
  public static final int line1 = 0x7f0903a6;
  public static final int line3 = 0x7f0903a7;
  public static final int listMode = 0x7f0903ac;
  public static final int list_item = 0x7f0903b6;
  public static final int ll_close = 0x7f0903d7;
  public static final int ll_top = 0x7f0903fe;
  /**
   * Blank final set to 0x7f090400, between ll_top (0x7f0903fe) and llayout_base_appcompat_content
   * (0x7f09040a).
   */
  public static final int ll_voice_language;
  public static final int llayout_base_appcompat_content = 0x7f09040a;
  public static final int llayout_deveice_list = 0x7f09040f;
  /**
   * Blank final set to 0x7f09042c, which keeps it below loPageTurningPoint at 0x7f090438.
   */
  public static final int llayout_reporter;
  public static final int loPageTurningPoint = 0x7f090438;
  /**
   * Blank final set to 0x7f09044e; lv_select_reporter further down gets 0x7f090461, just after
   * lv_select's 0x7f09045d.
   */
  public static final int lv_chat;
  public static final int lv_dialog_member = 0x7f090453;
  public static final int lv_select = 0x7f09045d;
  public static final int lv_select_reporter;
  public static final int masked = 0x7f09046a;
  /**
   * The 16 md_ ids run unbroken from 0x7f09046b to 0x7f09047a, and media_actions at 0x7f09047b
   * extends the run.
   */
  public static final int md_buttonDefaultNegative = 0x7f09046b;
  public static final int md_buttonDefaultNeutral = 0x7f09046c;
  public static final int md_buttonDefaultPositive = 0x7f09046d;
  public static final int md_content = 0x7f09046e;
  public static final int md_contentListViewFrame = 0x7f09046f;
  public static final int md_contentRecyclerView = 0x7f090470;
  public static final int md_contentScrollView = 0x7f090471;
  public static final int md_control = 0x7f090472;
  public static final int md_customViewFrame = 0x7f090473;
  public static final int md_icon = 0x7f090474;
  public static final int md_label = 0x7f090475;
  public static final int md_minMax = 0x7f090476;
  public static final int md_promptCheckbox = 0x7f090477;
  public static final int md_root = 0x7f090478;
  public static final int md_title = 0x7f090479;
  public static final int md_titleFrame = 0x7f09047a;
  public static final int media_actions = 0x7f09047b;
  public static final int message = 0x7f090483;
  public static final int middle = 0x7f090485;
  public static final int mini = 0x7f090487;
  public static final int multiply = 0x7f090496;
  public static final int navigation_header_container = 0x7f09049f;
  public static final int never = 0x7f0904a0;
  public static final int none = 0x7f0904a4;
  public static final int normal = 0x7f0904a5;
  public static final int notification_background = 0x7f0904a7;
  public static final int notification_main_column = 0x7f0904a8;
  public static final int notification_main_column_container = 0x7f0904a9;
  public static final int npb = 0x7f0904ac;
  public static final int ok = 0x7f0904b5;
  /**
   * From packed through parent_matrix the five ids 0x7f0904c2 to 0x7f0904c6 are consecutive.
   */
  public static final int packed = 0x7f0904c2;
  public static final int parallax = 0x7f0904c3;
  public static final int parent = 0x7f0904c4;
  public static final int parentPanel = 0x7f0904c5;
  public static final int parent_matrix = 0x7f0904c6;
  public static final int pb_process = 0x7f0904c9;
  public static final int percent = 0x7f0904ca;
  public static final int pin = 0x7f0904d3;
  /**
   * preview_view through process_txt hold the consecutive ids 0x7f0904ed to 0x7f0904f0.
   */
  public static final int preview_view = 0x7f0904ed;
  public static final int process_bg_img = 0x7f0904ee;
  public static final int process_img = 0x7f0904ef;
  public static final int process_txt = 0x7f0904f0;
  public static final int progress_circular = 0x7f0904f2;
  public static final int progress_horizontal = 0x7f0904f4;
  /**
   * The five ptr_ ids take 0x7f0904fd through 0x7f090501 without gaps.
   */
  public static final int ptr_classic_header_rotate_view = 0x7f0904fd;
  public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0904fe;
  public static final int ptr_classic_header_rotate_view_header_text = 0x7f0904ff;
  public static final int ptr_classic_header_rotate_view_header_title = 0x7f090500;
  public static final int ptr_classic_header_rotate_view_progressbar = 0x7f090501;
  public static final int quit = 0x7f090507;
  public static final int radio = 0x7f090508;
  /**
   * The three rbtn_curtain_ ids run 0x7f090515 to 0x7f090517.
   */
  public static final int rbtn_curtain_double = 0x7f090515;
  public static final int rbtn_curtain_left = 0x7f090516;
  public static final int rbtn_curtain_right = 0x7f090517;
  public static final int relayout_bottom = 0x7f09054a;
  public static final int restart_preview = 0x7f09055d;
  public static final int result = 0x7f09055e;
  public static final int return_scan_result = 0x7f09055f;
  public static final int right = 0x7f09056a;
  public static final int right_icon = 0x7f09056d;
  public static final int right_side = 0x7f09056f;
  /**
   * This and the next two are blank finals at 0x7f090572, 0x7f090576 and 0x7f090582, so blank
   * finals that sit together in the list need not have consecutive ids.
   */
  public static final int rl_auto_next;
  public static final int rl_layout_real_wake_up;
  public static final int rl_wakeup;
  public static final int save_image_matrix = 0x7f090587;
  public static final int save_non_transition_alpha = 0x7f090588;
  public static final int save_scale_type = 0x7f090589;
  /**
   * Blank finals at 0x7f09058d and, for the next line, 0x7f09058e.
   */
  public static final int sb_player_voice_speed;
  public static final int sb_player_voice_volume;
  public static final int screen = 0x7f090596;
  public static final int scrollIndicatorDown = 0x7f090598;
  public static final int scrollIndicatorUp = 0x7f090599;
  public static final int scrollView = 0x7f09059a;
  public static final int scrollable = 0x7f09059b;
  /**
   * The twelve search_ ids from 0x7f09059f to 0x7f0905aa are consecutive.
   */
  public static final int search_badge = 0x7f09059f;
  public static final int search_bar = 0x7f0905a0;
  public static final int search_book_contents_failed = 0x7f0905a1;
  public static final int search_book_contents_succeeded = 0x7f0905a2;
  public static final int search_button = 0x7f0905a3;
  public static final int search_close_btn = 0x7f0905a4;
  public static final int search_edit_frame = 0x7f0905a5;
  public static final int search_go_btn = 0x7f0905a6;
  public static final int search_mag_icon = 0x7f0905a7;
  public static final int search_plate = 0x7f0905a8;
  public static final int search_src_text = 0x7f0905a9;
  public static final int search_voice_btn = 0x7f0905aa;
  public static final int select_dialog_listview = 0x7f0905b2;
  public static final int shortcut = 0x7f0905eb;
  public static final int showCustom = 0x7f0905ed;
  public static final int showHome = 0x7f0905ee;
  public static final int showTitle = 0x7f0905f0;
  public static final int show_message = 0x7f0905f1;
  public static final int smallLabel = 0x7f090618;
  public static final int snackbar_action = 0x7f09061d;
  public static final int snackbar_text = 0x7f09061e;
  public static final int spacer = 0x7f090626;
  public static final int split_action_bar = 0x7f09062b;
  public static final int spread = 0x7f09062c;
  public static final int spread_inside = 0x7f09062d;
  /**
   * These three hold 0x7f09062e to 0x7f090630, right after spread_inside's 0x7f09062d.
   */
  public static final int src_atop = 0x7f09062e;
  public static final int src_in = 0x7f09062f;
  public static final int src_over = 0x7f090630;
  public static final int start = 0x7f090633;
  public static final int status_bar_latest_event_content = 0x7f090635;
  public static final int submenuarrow = 0x7f09063e;
  public static final int submit_area = 0x7f09063f;
  public static final int tabMode = 0x7f090648;
  public static final int tag_transition_group = 0x7f09064c;
  public static final int text = 0x7f09064f;
  public static final int text2 = 0x7f090650;
  public static final int textSpacerNoButtons = 0x7f090653;
  public static final int textSpacerNoTitle = 0x7f090654;
  public static final int text_input_password_toggle = 0x7f09065a;
  public static final int textinput_counter = 0x7f09065b;
  public static final int textinput_error = 0x7f09065c;
  public static final int time = 0x7f090660;
  public static final int title = 0x7f090669;
  public static final int titleDividerNoCustom = 0x7f09066a;
  public static final int title_template = 0x7f09066f;
  public static final int toast_icon = 0x7f090670;
  public static final int toast_root = 0x7f090672;
  public static final int toast_text = 0x7f090673;
  public static final int toolbar = 0x7f090676;
  public static final int toolbar_title = 0x7f090678;
  public static final int top = 0x7f09067b;
  public static final int topPanel = 0x7f09067c;
  public static final int touch_outside = 0x7f09067e;
  /**
   * Five consecutive transition_ ids, 0x7f090681 through 0x7f090685.
   */
  public static final int transition_current_scene = 0x7f090681;
  public static final int transition_layout_save = 0x7f090682;
  public static final int transition_position = 0x7f090683;
  public static final int transition_scene_layoutid_cache = 0x7f090684;
  public static final int transition_transform = 0x7f090685;
  /**
   * This and the next two are blank finals at 0x7f0906e6, 0x7f0906ff and 0x7f090708; the first
   * sits 0x61 above transition_transform's 0x7f090685.
   */
  public static final int tv_action;
  public static final int tv_back;
  public static final int tv_chat_desc;
  /**
   * A constant, 0x7f09071e, while the similarly named iv_cloes_dialog above is a blank final; only
   * this one may be a case label.
   */
  public static final int tv_dialog_cloes = 0x7f09071e;
  public static final int tv_dialog_type = 0x7f090723;
  public static final int tv_error_tip = 0x7f09072c;
  public static final int tv_heard_title = 0x7f090740;
  public static final int tv_hint_2 = 0x7f090741;
  public static final int tv_ignore = 0x7f090747;
  public static final int tv_item_deveice_list_deveice_name = 0x7f09074f;
  public static final int tv_item_deveice_list_deveice_status = 0x7f090750;
  /**
   * Blank finals at 0x7f090763 and, on the next line, 0x7f09076e.
   */
  public static final int tv_listener;
  public static final int tv_message;
  public static final int tv_refresh_date = 0x7f090790;
  /**
   * Blank finals at 0x7f090792 and 0x7f090793, directly followed by the constant tv_return at
   * 0x7f090794.
   */
  public static final int tv_reporter_introduce;
  public static final int tv_reporter_name;
  public static final int tv_return = 0x7f090794;
  public static final int tv_select_area = 0x7f09079a;
  public static final int tv_select_curtain = 0x7f09079c;
  public static final int tv_select_device = 0x7f09079d;
  public static final int tv_select_scene = 0x7f0907a0;
  public static final int tv_select_security = 0x7f0907a1;
  public static final int tv_select_switch = 0x7f0907a5;
  public static final int tv_show_tip = 0x7f0907b1;
  public static final int tv_title = 0x7f0907c4;
  public static final int tv_update_info = 0x7f0907d2;
  /**
   * The constants from here to tv_voice_dialog_type_txt hold 0x7f0907d3 to 0x7f0907d7, and the
   * blank finals tv_voice_language and tv_voice_wakeup_txt continue with 0x7f0907d8 and
   * 0x7f0907d9.
   */
  public static final int tv_voice_auto_next_detail_txt = 0x7f0907d3;
  public static final int tv_voice_auto_next_txt = 0x7f0907d4;
  public static final int tv_voice_auto_wakeup = 0x7f0907d5;
  public static final int tv_voice_auto_wakeup_txt = 0x7f0907d6;
  public static final int tv_voice_dialog_type_txt = 0x7f0907d7;
  public static final int tv_voice_language;
  public static final int tv_voice_wakeup_txt;
  public static final int uniform = 0x7f0907e4;
  public static final int up = 0x7f0907e5;
  public static final int update_hint_txt = 0x7f0907e8;
  public static final int update_lepv = 0x7f0907e9;
  public static final int useLogo = 0x7f0907eb;
  /**
   * Blank final set to 0x7f0907fc, below view_offset_helper's 0x7f090805.
   */
  public static final int v_voice_other;
  public static final int view_offset_helper = 0x7f090805;
  public static final int viewfinder_view = 0x7f090806;
  public static final int visible = 0x7f090808;
  public static final int wakeup_tip = 0x7f090810;
  /**
   * Blank final set to 0x7f090811, one above wakeup_tip's 0x7f090810.
   */
  public static final int wakeup_warn_text;
  public static final int withText = 0x7f090826;
  public static final int wrap = 0x7f090867;
  /**
   * Holds 0x7f090868, the largest id in this class.
   */
  public static final int wrap_content = 0x7f090868;

  static {
    // Runs once, during class initialization, and assigns all 39 blank finals in the order they
    // are declared; Java requires each to be assigned exactly once here, so a dropped or repeated
    // line stops compilation.
    btn_selelct_report_ok = 0x7f0900f9;
    btn_test_speak = 0x7f090103;
    cb_voice_auto_next = 0x7f09014c;
    cb_voice_dialog_type = 0x7f09014d;
    cb_wakeup_type = 0x7f090150;
    help_webview = 0x7f090267;
    ibtn_show_voice_diloag = 0x7f090273;
    iv_begin_chat = 0x7f090305;
    iv_cloes_dialog = 0x7f090308;
    iv_i_icon = 0x7f090329;
    iv_return = 0x7f090344;
    iv_rl_wakeup_2_div = 0x7f090345;
    iv_rl_wakeup_div = 0x7f090346;
    iv_robot_icon = 0x7f090347;
    iv_show_help = 0x7f09034e;
    iv_voice_divider = 0x7f090368;
    iv_voice_help = 0x7f090369;
    iv_voice_select = 0x7f09036a;
    layout_voice_player_name = 0x7f09037b;
    ll_voice_language = 0x7f090400;
    llayout_reporter = 0x7f09042c;
    lv_chat = 0x7f09044e;
    lv_select_reporter = 0x7f090461;
    rl_auto_next = 0x7f090572;
    rl_layout_real_wake_up = 0x7f090576;
    rl_wakeup = 0x7f090582;
    sb_player_voice_speed = 0x7f09058d;
    sb_player_voice_volume = 0x7f09058e;
    tv_action = 0x7f0906e6;
    tv_back = 0x7f0906ff;
    tv_chat_desc = 0x7f090708;
    tv_listener = 0x7f090763;
    tv_message = 0x7f09076e;
    tv_reporter_introduce = 0x7f090792;
    tv_reporter_name = 0x7f090793;
    tv_voice_language = 0x7f0907d8;
    tv_voice_wakeup_txt = 0x7f0907d9;
    v_voice_other = 0x7f0907fc;
    wakeup_warn_text = 0x7f090811;
  }
}
