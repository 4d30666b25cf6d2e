/*
 * Maps names to int constants that all share the high half 0x7f08 and differ only in the low 16
 * bits, from 0x7f080006 up to 0x7f080156. Each field is a compile-time constant, so a class using
 * one gets the literal copied into its own compiled code, and a changed value reaches only callers
 * that are recompiled. Names run in character-code order (uppercase, then underscore, then
 * lowercase) and values rise strictly with them, so every value is distinct and any of them can
 * serve as switch case labels. Values skip numbers in many places, so never compute one id by
 * adding an offset to another.
 */
package app.bridge;

/**
 * Holds only static constants, with no state to set up and no call order to respect; because each
 * field is a constant variable, reading one from another class does not even trigger
 * initialization of this class.
 */
public final class ViewIds {
  /**
   * Lowest value in the table; a digit sorts before an underscore, so action0 (0x7f080006) comes
   * just ahead of action_bar (0x7f080007).
   */
  public static final int action0 = 0x7f080006;
  public static final int action_bar = 0x7f080007;
  public static final int action_bar_activity_content = 0x7f080008;
  public static final int action_bar_container = 0x7f080009;
  public static final int action_bar_root = 0x7f08000a;
  public static final int action_bar_spinner = 0x7f08000b;
  public static final int action_bar_subtitle = 0x7f08000c;
  public static final int action_bar_title = 0x7f08000d;
  public static final int action_container = 0x7f08000e;
  public static final int action_context_bar = 0x7f08000f;
  public static final int action_divider = 0x7f080010;
  public static final int action_image = 0x7f080011;
  public static final int action_menu_divider = 0x7f080012;
  public static final int action_menu_presenter = 0x7f080013;
  public static final int action_mode_bar = 0x7f080014;
  public static final int action_mode_bar_stub = 0x7f080015;
  public static final int action_mode_close_button = 0x7f080016;
  public static final int action_text = 0x7f080017;
  public static final int actions = 0x7f080018;
  public static final int activity_chooser_view_content = 0x7f080019;
  /**
   * add (0x7f08001a) follows activity_chooser_view_content (0x7f080019) with no gap, but the run
   * breaks again just after alertTitle.
   */
  public static final int add = 0x7f08001a;
  public static final int album_cover = 0x7f08001b;
  public static final int album_media_count = 0x7f08001c;
  public static final int album_name = 0x7f08001d;
  public static final int alertTitle = 0x7f08001e;
  /**
   * 0x7f08001f is skipped between alertTitle (0x7f08001e) and this field, one of the gaps that
   * make offset arithmetic between neighbouring names unreliable.
   */
  public static final int always = 0x7f080020;
  public static final int async = 0x7f080021;
  public static final int auto = 0x7f080022;
  public static final int auto_focus = 0x7f080023;
  public static final int beginning = 0x7f080025;
  public static final int blocking = 0x7f080026;
  public static final int bottom = 0x7f080027;
  /**
   * bottomLayout (0x7f080028) and bottom_layout (0x7f080029) are separate values one apart;
   * choosing the wrong spelling still compiles but yields the other id.
   */
  public static final int bottomLayout = 0x7f080028;
  public static final int bottom_layout = 0x7f080029;
  public static final int bottom_toolbar = 0x7f08002a;
  public static final int bt_send = 0x7f08002b;
  public static final int btnNavigate = 0x7f08002c;
  public static final int btn_close = 0x7f08002d;
  public static final int btn_more = 0x7f08002e;
  public static final int buttonContainer = 0x7f08002f;
  public static final int buttonPanel = 0x7f080030;
  public static final int button_apply = 0x7f080031;
  public static final int button_back = 0x7f080032;
  public static final int button_preview = 0x7f080033;
  public static final int cancel_action = 0x7f080034;
  public static final int center = 0x7f080035;
  /**
   * checkBox, check_view and checkbox take 0x7f080039, 0x7f08003a and 0x7f08003b because 'B' sorts
   * before '_' and '_' before 'b', so the two box spellings are not interchangeable; the run also
   * resumes here after center (0x7f080035), skipping three values.
   */
  public static final int checkBox = 0x7f080039;
  public static final int check_view = 0x7f08003a;
  public static final int checkbox = 0x7f08003b;
  public static final int chronometer = 0x7f08003c;
  public static final int collapseActionView = 0x7f08003f;
  public static final int container = 0x7f080040;
  public static final int content = 0x7f080041;
  public static final int contentPanel = 0x7f080042;
  public static final int content_layout = 0x7f080044;
  public static final int coordinator = 0x7f080045;
  public static final int custom = 0x7f080046;
  public static final int customPanel = 0x7f080047;
  /**
   * decode, decode_failed and decode_succeeded are consecutive, 0x7f080048 to 0x7f08004a.
   */
  public static final int decode = 0x7f080048;
  public static final int decode_failed = 0x7f080049;
  public static final int decode_succeeded = 0x7f08004a;
  public static final int decor_content_parent = 0x7f08004b;
  public static final int default_activity_button = 0x7f08004c;
  public static final int design_bottom_sheet = 0x7f08004d;
  public static final int design_menu_item_action_area = 0x7f08004e;
  public static final int design_menu_item_action_area_stub = 0x7f08004f;
  public static final int design_menu_item_text = 0x7f080050;
  public static final int design_navigation_view = 0x7f080051;
  public static final int disableHome = 0x7f080054;
  public static final int divider = 0x7f080055;
  public static final int dlg_btn_view = 0x7f080056;
  public static final int dlg_left_btn = 0x7f080057;
  public static final int dlg_msg = 0x7f080058;
  public static final int dlg_right_btn = 0x7f080059;
  public static final int dlg_title = 0x7f08005a;
  public static final int dlg_title_view = 0x7f08005b;
  public static final int edit_query = 0x7f08005c;
  public static final int empty_view = 0x7f08005d;
  public static final int empty_view_content = 0x7f08005e;
  /**
   * encode_failed and encode_succeeded (0x7f08005f, 0x7f080060) sit 0x16 above decode_failed and
   * decode_succeeded, a distance that follows from the names in between, not from any rule, so
   * neither pair can be derived from the other.
   */
  public static final int encode_failed = 0x7f08005f;
  public static final int encode_succeeded = 0x7f080060;
  public static final int end = 0x7f080061;
  public static final int end_padder = 0x7f080062;
  public static final int et_search = 0x7f080065;
  public static final int expand_activities_button = 0x7f080067;
  public static final int expanded_menu = 0x7f080068;
  public static final int fake_status_bar_view = 0x7f080069;
  public static final int file_icon = 0x7f08006a;
  public static final int file_name = 0x7f08006b;
  public static final int file_size = 0x7f08006c;
  public static final int fill = 0x7f08006d;
  /**
   * The five fin_applet_more_menu_item_* fields run consecutively from 0x7f080070 to 0x7f080074,
   * but 0x7f08006e and 0x7f08006f are skipped before them, so the group's start cannot be found
   * from fill (0x7f08006d).
   */
  public static final int fin_applet_more_menu_item_about = 0x7f080070;
  public static final int fin_applet_more_menu_item_back_to_home = 0x7f080071;
  public static final int fin_applet_more_menu_item_cancel_collect = 0x7f080072;
  public static final int fin_applet_more_menu_item_collect = 0x7f080073;
  public static final int fin_applet_more_menu_item_forward = 0x7f080074;
  public static final int fixed = 0x7f080075;
  public static final int flRoot = 0x7f080076;
  public static final int forever = 0x7f080077;
  public static final int ghost_view = 0x7f080078;
  public static final int gif = 0x7f080079;
  public static final int glide_custom_view_target_tag = 0x7f08007a;
  public static final int gone = 0x7f08007b;
  public static final int grid = 0x7f08007c;
  public static final int group_divider = 0x7f08007d;
  /**
   * guideline, guideline2 and guideline5 hold 0x7f08007f, 0x7f080080 and 0x7f080081; the digits in
   * the names do not match their offsets, and 0x7f08007e is skipped just before them.
   */
  public static final int guideline = 0x7f08007f;
  public static final int guideline2 = 0x7f080080;
  public static final int guideline5 = 0x7f080081;
  public static final int hint = 0x7f080082;
  public static final int home = 0x7f080083;
  public static final int homeAsUp = 0x7f080084;
  public static final int icon = 0x7f080085;
  public static final int icon_frame = 0x7f080086;
  public static final int icon_group = 0x7f080087;
  public static final int ifRoom = 0x7f080088;
  public static final int image = 0x7f080089;
  public static final int image_view = 0x7f08008a;
  public static final int indicator_image = 0x7f08008b;
  public static final int indicator_title = 0x7f08008c;
  public static final int indicator_top_icon = 0x7f08008d;
  public static final int info = 0x7f08008e;
  public static final int invisible = 0x7f08008f;
  public static final int italic = 0x7f080090;
  public static final int item_icon = 0x7f080091;
  public static final int item_name = 0x7f080092;
  public static final int item_touch_helper_previous_elevation = 0x7f080093;
  /**
   * The ivXxx fields (0x7f080094 to 0x7f080099) come before iv_back (0x7f08009a) because every
   * uppercase letter sorts before '_'.
   */
  public static final int ivBottomPlayPause = 0x7f080094;
  public static final int ivCenterPlay = 0x7f080095;
  public static final int ivClose = 0x7f080096;
  public static final int ivIcon = 0x7f080097;
  public static final int ivPullUp = 0x7f080098;
  public static final int ivThumbnail = 0x7f080099;
  public static final int iv_back = 0x7f08009a;
  public static final int iv_center_location = 0x7f08009b;
  public static final int iv_location = 0x7f08009c;
  public static final int iv_search = 0x7f08009d;
  public static final int largeLabel = 0x7f08009e;
  public static final int launch_product_query = 0x7f08009f;
  public static final int left = 0x7f0800a0;
  public static final int line1 = 0x7f0800a1;
  public static final int line3 = 0x7f0800a2;
  public static final int line_h = 0x7f0800a3;
  public static final int line_v = 0x7f0800a4;
  public static final int linearLayout = 0x7f0800a5;
  public static final int linearLayout2 = 0x7f0800a6;
  public static final int listMode = 0x7f0800a7;
  public static final int listView_messages = 0x7f0800a8;
  public static final int list_item = 0x7f0800a9;
  public static final int list_view = 0x7f0800aa;
  public static final int ll_container = 0x7f0800ab;
  public static final int ll_status = 0x7f0800ac;
  /**
   * loadingIndicator (0x7f0800ad) and loading_indicator (0x7f0800ae) are distinct values that
   * differ only by spelling.
   */
  public static final int loadingIndicator = 0x7f0800ad;
  public static final int loading_indicator = 0x7f0800ae;
  public static final int loading_message = 0x7f0800af;
  public static final int map = 0x7f0800b0;
  public static final int masked = 0x7f0800b1;
  public static final int media_actions = 0x7f0800b2;
  public static final int media_thumbnail = 0x7f0800b3;
  /**
   * Four values, 0x7f0800b4 to 0x7f0800b7, are skipped after media_thumbnail (0x7f0800b3).
   */
  public static final int message = 0x7f0800b8;
  public static final int middle = 0x7f0800b9;
  public static final int mini = 0x7f0800ba;
  public static final int more_menu = 0x7f0800bb;
  public static final int multiply = 0x7f0800bc;
  public static final int navigation_header_container = 0x7f0800bd;
  public static final int negative = 0x7f0800be;
  public static final int neutral = 0x7f0800bf;
  public static final int never = 0x7f0800c0;
  public static final int none = 0x7f0800c1;
  public static final int normal = 0x7f0800c2;
  public static final int notification_background = 0x7f0800c3;
  public static final int notification_main_column = 0x7f0800c4;
  public static final int notification_main_column_container = 0x7f0800c5;
  public static final int open_by_other = 0x7f0800c6;
  public static final int original = 0x7f0800c7;
  public static final int originalLayout = 0x7f0800c8;
  public static final int packed = 0x7f0800c9;
  public static final int pager = 0x7f0800ca;
  public static final int parallax = 0x7f0800cb;
  /**
   * parent, parentPanel and parent_matrix are consecutive (0x7f0800cc to 0x7f0800ce), ordered by
   * 'P' before '_'.
   */
  public static final int parent = 0x7f0800cc;
  public static final int parentPanel = 0x7f0800cd;
  public static final int parent_matrix = 0x7f0800ce;
  public static final int percent = 0x7f0800cf;
  public static final int pin = 0x7f0800d0;
  public static final int positive = 0x7f0800d1;
  public static final int preview_view = 0x7f0800d2;
  public static final int progress = 0x7f0800d3;
  public static final int progressBar = 0x7f0800d4;
  public static final int progress_circular = 0x7f0800d5;
  public static final int progress_horizontal = 0x7f0800d6;
  public static final int quit = 0x7f0800d7;
  public static final int radio = 0x7f0800d8;
  /**
   * recycler_view (0x7f0800d9) and recyclerview (0x7f0800da) differ by one and are not
   * interchangeable.
   */
  public static final int recycler_view = 0x7f0800d9;
  public static final int recyclerview = 0x7f0800da;
  public static final int restart_preview = 0x7f0800db;
  public static final int return_scan_result = 0x7f0800dc;
  public static final int right = 0x7f0800dd;
  public static final int right_icon = 0x7f0800de;
  public static final int right_side = 0x7f0800df;
  public static final int rlContent = 0x7f0800e0;
  public static final int rlController = 0x7f0800e1;
  public static final int rl_button_container = 0x7f0800e2;
  /**
   * roomAvatar and roomTitle precede room_selector_toolbar for the same
   * uppercase-before-underscore reason.
   */
  public static final int roomAvatar = 0x7f0800e3;
  public static final int roomTitle = 0x7f0800e4;
  public static final int room_selector_toolbar = 0x7f0800e5;
  public static final int root = 0x7f0800e6;
  public static final int rvMenus = 0x7f0800e7;
  public static final int save_image_matrix = 0x7f0800e8;
  public static final int save_non_transition_alpha = 0x7f0800e9;
  public static final int save_scale_type = 0x7f0800ea;
  public static final int scan_back = 0x7f0800eb;
  public static final int screen = 0x7f0800ec;
  /**
   * scrollIndicatorDown (0x7f0800ee) follows screen (0x7f0800ec), skipping 0x7f0800ed.
   */
  public static final int scrollIndicatorDown = 0x7f0800ee;
  public static final int scrollIndicatorUp = 0x7f0800ef;
  public static final int scrollView = 0x7f0800f0;
  public static final int scrollable = 0x7f0800f1;
  public static final int search_badge = 0x7f0800f2;
  public static final int search_bar = 0x7f0800f3;
  public static final int search_button = 0x7f0800f4;
  public static final int search_close_btn = 0x7f0800f5;
  public static final int search_edit_frame = 0x7f0800f6;
  public static final int search_go_btn = 0x7f0800f7;
  public static final int search_mag_icon = 0x7f0800f8;
  public static final int search_plate = 0x7f0800f9;
  public static final int search_src_text = 0x7f0800fa;
  public static final int search_voice_btn = 0x7f0800fb;
  /**
   * seekBar (0x7f0800fc) and seekbar (0x7f0800fd) are separate values, split only by letter case.
   */
  public static final int seekBar = 0x7f0800fc;
  public static final int seekbar = 0x7f0800fd;
  public static final int seekbar_value = 0x7f0800fe;
  public static final int select_dialog_listview = 0x7f0800ff;
  public static final int selected_album = 0x7f080100;
  /**
   * The five send_room_* fields are consecutive, 0x7f080101 to 0x7f080105.
   */
  public static final int send_room_avatar = 0x7f080101;
  public static final int send_room_cancel = 0x7f080102;
  public static final int send_room_name = 0x7f080103;
  public static final int send_room_ok = 0x7f080104;
  public static final int send_room_preview = 0x7f080105;
  public static final int shortcut = 0x7f080106;
  public static final int showCustom = 0x7f080107;
  public static final int showHome = 0x7f080108;
  public static final int showTitle = 0x7f080109;
  public static final int show_doc = 0x7f08010a;
  public static final int size = 0x7f08010b;
  public static final int smallLabel = 0x7f08010c;
  public static final int snackbar_action = 0x7f08010d;
  public static final int snackbar_text = 0x7f08010e;
  /**
   * spacer follows snackbar_text (0x7f08010e) with 0x7f08010f skipped; start further down likewise
   * follows src_over (0x7f080117) past 0x7f080118.
   */
  public static final int spacer = 0x7f080110;
  public static final int spinner = 0x7f080111;
  public static final int split_action_bar = 0x7f080112;
  public static final int spread = 0x7f080113;
  public static final int spread_inside = 0x7f080114;
  public static final int src_atop = 0x7f080115;
  public static final int src_in = 0x7f080116;
  public static final int src_over = 0x7f080117;
  public static final int start = 0x7f080119;
  public static final int status_bar_latest_event_content = 0x7f08011a;
  public static final int submenuarrow = 0x7f08011b;
  public static final int submit_area = 0x7f08011c;
  public static final int switchWidget = 0x7f08011d;
  public static final int tabMode = 0x7f08011e;
  public static final int tag_transition_group = 0x7f08011f;
  public static final int tag_unhandled_key_event_manager = 0x7f080120;
  public static final int tag_unhandled_key_listeners = 0x7f080121;
  public static final int text = 0x7f080122;
  public static final int text2 = 0x7f080123;
  /**
   * text2 sorts ahead of textAddress because digits come before uppercase letters, and
   * textinput_counter comes after text_input_password_toggle because '_' comes before 'i'.
   */
  public static final int textAddress = 0x7f080124;
  public static final int textName = 0x7f080125;
  public static final int textSpacerNoButtons = 0x7f080126;
  public static final int textSpacerNoTitle = 0x7f080127;
  public static final int text_input_password_toggle = 0x7f080128;
  public static final int textinput_counter = 0x7f080129;
  public static final int textinput_error = 0x7f08012a;
  public static final int time = 0x7f08012b;
  public static final int title = 0x7f08012c;
  public static final int titleDividerNoCustom = 0x7f08012d;
  public static final int title_template = 0x7f08012e;
  public static final int toast_image = 0x7f08012f;
  public static final int toast_loading = 0x7f080130;
  public static final int toast_text = 0x7f080131;
  public static final int toast_view = 0x7f080132;
  public static final int toolbar = 0x7f080133;
  public static final int top = 0x7f080134;
  public static final int topPanel = 0x7f080135;
  public static final int top_layout = 0x7f080136;
  public static final int top_toolbar = 0x7f080137;
  public static final int touch_outside = 0x7f080138;
  /**
   * The five transition_* fields are consecutive, 0x7f080139 to 0x7f08013d.
   */
  public static final int transition_current_scene = 0x7f080139;
  public static final int transition_layout_save = 0x7f08013a;
  public static final int transition_position = 0x7f08013b;
  public static final int transition_scene_layoutid_cache = 0x7f08013c;
  public static final int transition_transform = 0x7f08013d;
  /**
   * tvTitle (0x7f080141) and tv_title (0x7f080145) name different values, as do tvMessage
   * (0x7f08013f) and tv_message (0x7f080143).
   */
  public static final int tvMax = 0x7f08013e;
  public static final int tvMessage = 0x7f08013f;
  public static final int tvProgress = 0x7f080140;
  public static final int tvTitle = 0x7f080141;
  public static final int tv_copy = 0x7f080142;
  public static final int tv_message = 0x7f080143;
  public static final int tv_select_all = 0x7f080144;
  public static final int tv_title = 0x7f080145;
  public static final int uniform = 0x7f080146;
  public static final int up = 0x7f080147;
  public static final int useLogo = 0x7f080148;
  public static final int videoSeekBar = 0x7f080149;
  public static final int videoView = 0x7f08014a;
  /**
   * video_Player comes after videoSeekBar and videoView because '_' sorts after every uppercase
   * letter; its own capital P does not change that.
   */
  public static final int video_Player = 0x7f08014b;
  public static final int video_duration = 0x7f08014c;
  public static final int video_play_button = 0x7f08014d;
  public static final int view = 0x7f08014e;
  public static final int view_offset_helper = 0x7f08014f;
  public static final int view_pager = 0x7f080150;
  public static final int viewfinder_view = 0x7f080151;
  public static final int visible = 0x7f080152;
  public static final int web_layout = 0x7f080153;
  public static final int withText = 0x7f080154;
  public static final int wrap = 0x7f080155;
  /**
   * Highest value, so the table spans 0x7f080006 to 0x7f080156, 337 numbers, of which only part
   * are assigned here.
   */
  public static final int wrap_content = 0x7f080156;
}
