/*
 * Holds a flat table of int identifiers, one public static final field per name, so other code can
 * refer to an entry by name instead of by a literal. Every value has the same upper 16 bits,
 * 0x7f07, and differs only in the low 16 bits, and no two fields share a value. Most fields are
 * set where they are declared, so they are compile-time constants that javac copies into any class
 * that reads them. The rest are blank finals that get their values in the static initializer at
 * the end, so reads of them go through this class at run time. There are no methods and no mutable
 * state, and no call order matters beyond Java's own class initialization.
 */
package app.bridge;

/**
 * The class is final and has only static members, so it is used through its fields alone. Inline
 * values are copied into the classes that read them, so if one of them changes, those readers must
 * be recompiled to see it. A value set in the static block is read at run time, so changing it
 * needs no such recompilation. A new entry needs a low-16-bit value that no field here already
 * uses.
 */
public final class Drawable2 {
   /**
    * From here to tooltip_frame_light the fields run in name order and their values rise strictly,
    * from 0x7f070006 to 0x7f0700e4. A neighbour's value therefore shows where a new entry fits.
    * The one jump, from 0x7f0700c3 to 0x7f0700dc, is filled by the sdk_file group further down.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
   public static final int abc_action_bar_item_background_material = 0x7f070007;
   public static final int abc_btn_borderless_material = 0x7f070008;
   public static final int abc_btn_check_material = 0x7f070009;
   public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
   public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
   public static final int abc_btn_colored_material = 0x7f07000c;
   public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
   public static final int abc_btn_radio_material = 0x7f07000e;
   public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
   public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
   public static final int abc_cab_background_internal_bg = 0x7f070013;
   public static final int abc_cab_background_top_material = 0x7f070014;
   public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
   public static final int abc_control_background_material = 0x7f070016;
   public static final int abc_dialog_material_background = 0x7f070017;
   public static final int abc_edit_text_material = 0x7f070018;
   public static final int abc_ic_ab_back_material = 0x7f070019;
   public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
   public static final int abc_ic_clear_material = 0x7f07001b;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
   public static final int abc_ic_go_search_api_material = 0x7f07001d;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
   public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
   public static final int abc_ic_menu_overflow_material = 0x7f070020;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
   public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
   public static final int abc_ic_search_api_material = 0x7f070024;
   public static final int abc_ic_star_black_16dp = 0x7f070025;
   public static final int abc_ic_star_black_36dp = 0x7f070026;
   public static final int abc_ic_star_black_48dp = 0x7f070027;
   public static final int abc_ic_star_half_black_16dp = 0x7f070028;
   public static final int abc_ic_star_half_black_36dp = 0x7f070029;
   public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
   public static final int abc_ic_voice_search_api_material = 0x7f07002b;
   public static final int abc_item_background_holo_dark = 0x7f07002c;
   public static final int abc_item_background_holo_light = 0x7f07002d;
   public static final int abc_list_divider_material = 0x7f07002e;
   public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
   public static final int abc_list_focused_holo = 0x7f070030;
   public static final int abc_list_longpressed_holo = 0x7f070031;
   public static final int abc_list_pressed_holo_dark = 0x7f070032;
   public static final int abc_list_pressed_holo_light = 0x7f070033;
   public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
   public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
   public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
   public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
   public static final int abc_list_selector_holo_dark = 0x7f070038;
   public static final int abc_list_selector_holo_light = 0x7f070039;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
   public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
   public static final int abc_ratingbar_indicator_material = 0x7f07003c;
   public static final int abc_ratingbar_material = 0x7f07003d;
   public static final int abc_ratingbar_small_material = 0x7f07003e;
   public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
   public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
   public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
   public static final int abc_seekbar_thumb_material = 0x7f070044;
   public static final int abc_seekbar_tick_mark_material = 0x7f070045;
   public static final int abc_seekbar_track_material = 0x7f070046;
   public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
   public static final int abc_spinner_textfield_background_material = 0x7f070048;
   public static final int abc_switch_thumb_material = 0x7f070049;
   public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
   public static final int abc_tab_indicator_material = 0x7f07004b;
   public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
   public static final int abc_text_cursor_material = 0x7f07004d;
   public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
   public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
   public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
   public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
   public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
   public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
   public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
   public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
   public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
   public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
   public static final int abc_textfield_search_material = 0x7f070058;
   /**
    * This field is 0x7f070059 and the next field, avd_hide_password, is 0x7f07005b, so no field in
    * this class uses 0x7f07005a.
    */
   public static final int abc_vector_test = 0x7f070059;
   public static final int avd_hide_password = 0x7f07005b;
   public static final int avd_show_password = 0x7f07005c;
   public static final int bs_list_selector = 0x7f07005d;
   public static final int button_shape_left = 0x7f07005e;
   public static final int button_shape_normal_left = 0x7f07005f;
   public static final int button_shape_normal_right = 0x7f070060;
   public static final int button_shape_pressed_left = 0x7f070061;
   public static final int button_shape_pressed_right = 0x7f070062;
   public static final int button_shape_right = 0x7f070063;
   public static final int design_bottom_navigation_item_background = 0x7f070064;
   public static final int design_fab_background = 0x7f070065;
   public static final int design_ic_visibility = 0x7f070066;
   public static final int design_ic_visibility_off = 0x7f070067;
   public static final int design_password_eye = 0x7f070068;
   public static final int design_snackbar_background = 0x7f070069;
   public static final int fc_layer_list_video_player_seek_bar = 0x7f07006a;
   public static final int fc_navi_back = 0x7f07006b;
   public static final int fc_selector_video_player_seek_bar_thumb = 0x7f07006c;
   public static final int fc_shape_video_player = 0x7f07006d;
   public static final int fc_shape_video_player_seek_bar_thumb = 0x7f07006e;
   public static final int fc_util_bg_operate_window = 0x7f07006f;
   public static final int fc_util_ic_backspace = 0x7f070070;
   public static final int fc_util_ic_search = 0x7f070071;
   public static final int fc_util_shape_badge_oval = 0x7f070072;
   public static final int fc_util_shape_badge_rectangle = 0x7f070073;
   public static final int fc_util_shape_dialog_loading = 0x7f070074;
   public static final int fc_video_player_ic_closed = 0x7f070075;
   public static final int fc_video_player_ic_pause = 0x7f070076;
   public static final int fc_video_player_ic_play = 0x7f070077;
   public static final int fc_video_player_ic_play_circle = 0x7f070078;
   public static final int fin_applet_anim_navigation_loading = 0x7f070079;
   public static final int fin_applet_anim_white_loading = 0x7f07007a;
   public static final int fin_applet_close = 0x7f07007b;
   public static final int fin_applet_ic_arrow_back = 0x7f07007c;
   public static final int fin_applet_ic_loading = 0x7f07007d;
   public static final int fin_applet_ic_more_menu_pull_up = 0x7f07007e;
   public static final int fin_applet_image_loading_fail = 0x7f07007f;
   public static final int fin_applet_loading = 0x7f070080;
   public static final int fin_applet_loading_bg = 0x7f070081;
   public static final int fin_applet_more_menu_item_back_to_home = 0x7f070082;
   public static final int fin_applet_more_menu_item_collect = 0x7f070083;
   public static final int fin_applet_more_menu_item_forward = 0x7f070084;
   public static final int fin_applet_more_menu_item_info = 0x7f070085;
   public static final int fin_applet_more_menu_item_uncollect = 0x7f070086;
   public static final int fin_applet_navigation_loading = 0x7f070087;
   public static final int fin_applet_rounded_white_bg = 0x7f070088;
   public static final int fin_applet_scancode_cancel = 0x7f070089;
   public static final int fin_applet_scancode_scanline = 0x7f07008a;
   public static final int fin_applet_selector_toolbar_left_button_dark = 0x7f07008b;
   public static final int fin_applet_selector_toolbar_left_button_light = 0x7f07008c;
   public static final int fin_applet_selector_toolbar_right_button_dark = 0x7f07008d;
   public static final int fin_applet_selector_toolbar_right_button_light = 0x7f07008e;
   public static final int fin_applet_shape_toolbar_button_layout_dark = 0x7f07008f;
   public static final int fin_applet_shape_toolbar_button_layout_light = 0x7f070090;
   public static final int fin_applet_success = 0x7f070091;
   public static final int fin_applet_toast_bg = 0x7f070092;
   public static final int fin_applet_toast_error = 0x7f070093;
   public static final int fin_applet_toast_success = 0x7f070094;
   public static final int fin_applet_toast_warning = 0x7f070095;
   public static final int fin_applet_video_pause = 0x7f070096;
   public static final int fin_applet_video_play = 0x7f070097;
   public static final int fin_applet_white_loading = 0x7f070098;
   /**
    * Declared without a value; the static block assigns 0x7f07009b. That falls between
    * fin_applet_white_loading (0x7f070098) and ic_arrow_down_24dp (0x7f07009c), and leaves
    * 0x7f070099 and 0x7f07009a unused here. It is not a constant variable, so unlike its inline
    * neighbours it cannot be a switch case label.
    */
   public static final int ic_mirotix;
   public static final int ic_arrow_down_24dp = 0x7f07009c;
   public static final int ic_arrow_drop_down_white_24dp = 0x7f07009d;
   public static final int ic_check_white_18dp = 0x7f07009e;
   public static final int ic_clear = 0x7f07009f;
   public static final int ic_empty_dracula = 0x7f0700a0;
   public static final int ic_empty_zhihu = 0x7f0700a1;
   public static final int ic_gif = 0x7f0700a2;
   public static final int ic_photo_camera_white_24dp = 0x7f0700a3;
   public static final int ic_play_circle_outline_white_48dp = 0x7f0700a4;
   public static final int ic_preview_radio_off = 0x7f0700a5;
   public static final int ic_preview_radio_on = 0x7f0700a6;
   /**
    * This field is 0x7f0700a7 and layer_edittext_green is 0x7f0700a9, so no field in this class
    * uses 0x7f0700a8.
    */
   public static final int incoming_call_notification_transparent = 0x7f0700a7;
   public static final int layer_edittext_green = 0x7f0700a9;
   public static final int map_locate = 0x7f0700aa;
   public static final int map_locate_h = 0x7f0700ab;
   public static final int map_locate_n = 0x7f0700ac;
   public static final int map_nav = 0x7f0700ad;
   public static final int map_nav_h = 0x7f0700ae;
   public static final int map_nav_n = 0x7f0700af;
   /**
    * This is 0x7f0700b0; the blank final below takes 0x7f0700b1 from the static block, so the
    * ascending run has no hole here even though the value is not written inline.
    */
   public static final int map_select = 0x7f0700b0;
   /**
    * Blank final like ic_mirotix. It gets its value in the static block, between the values of
    * map_select and miniapps_close_dark.
    */
   public static final int message_notification_transparent;
   public static final int miniapps_close_dark = 0x7f0700b2;
   public static final int miniapps_close_light = 0x7f0700b3;
   public static final int miniapps_more_dark = 0x7f0700b4;
   public static final int miniapps_more_light = 0x7f0700b5;
   public static final int navigation_empty_icon = 0x7f0700b6;
   public static final int notification_action_background = 0x7f0700b7;
   public static final int notification_bg = 0x7f0700b8;
   public static final int notification_bg_low = 0x7f0700b9;
   public static final int notification_bg_low_normal = 0x7f0700ba;
   public static final int notification_bg_low_pressed = 0x7f0700bb;
   public static final int notification_bg_normal = 0x7f0700bc;
   public static final int notification_bg_normal_pressed = 0x7f0700bd;
   public static final int notification_icon_background = 0x7f0700be;
   public static final int notification_template_icon_bg = 0x7f0700bf;
   public static final int notification_template_icon_low_bg = 0x7f0700c0;
   public static final int notification_tile_bg = 0x7f0700c1;
   public static final int notify_panel_notification_icon_bg = 0x7f0700c2;
   /**
    * Last inline value, 0x7f0700c3, before the jump to search at 0x7f0700dc. No field uses
    * 0x7f0700c4, and the sdk_file group starts at 0x7f0700c5.
    */
   public static final int preference_list_divider_material = 0x7f0700c3;
   /**
    * The ascending run resumes at 0x7f0700dc, one above sdk_files_ic_upload (0x7f0700db), and goes
    * on to tooltip_frame_light at 0x7f0700e4.
    */
   public static final int search = 0x7f0700dc;
   public static final int selector_button_confirm = 0x7f0700dd;
   public static final int selector_button_confirm_no_radius = 0x7f0700de;
   public static final int selector_check_box_green = 0x7f0700df;
   public static final int selector_item_grey = 0x7f0700e0;
   public static final int shape_button_green = 0x7f0700e1;
   public static final int shape_cricle_white = 0x7f0700e2;
   public static final int tooltip_frame_dark = 0x7f0700e3;
   public static final int tooltip_frame_light = 0x7f0700e4;

   /**
    * The sdk_file group is in neither name nor value order, and it mixes inline constants with
    * blank finals. For example, mp3 (0x7f0700ce) and position (0x7f0700d2) are fixed here, while
    * their value neighbours numebers (0x7f0700cf) and pages (0x7f0700d0) come from the static
    * block. Together the 23 fields cover 0x7f0700c5 through 0x7f0700db, each value used once.
    */
   public static final int sdk_file_mp3 = 0x7f0700ce;
   /**
    * Declared without a value. Java requires exactly one assignment to it before the static
    * initializer finishes, and the static block supplies 0x7f0700d9. Removing that assignment, or
    * adding a second, stops the class from compiling.
    */
   public static final int sdk_file_zip;
   public static final int sdk_file_pdf;
   public static final int sdk_file_pages;
   /**
    * Inline 0x7f0700d2, placed between pdf (0x7f0700d1) and ppt (0x7f0700d3), which both come from
    * the static block.
    */
   public static final int sdk_file_position = 0x7f0700d2;
   public static final int sdk_file_xls;
   public static final int sdk_file_ppt;
   public static final int sdk_file_doc;
   public static final int sdk_file_key;
   public static final int sdk_file_numebers;
   public static final int sdk_file_voice;
   public static final int sdk_file_video;
   public static final int sdk_file_unknown;
   public static final int sdk_file_txt;
   public static final int sdk_file_jpg;
   public static final int sdk_file_zip_7z;
   /**
    * These label, confidentiality, monitor, encryption, link and more entries are inline
    * constants, listed out of value order: 0x7f0700c7 comes before 0x7f0700c6.
    */
   public static final int sdk_file_ic_label = 0x7f0700c7;
   public static final int sdk_file_ic_confidentiality = 0x7f0700c6;
   public static final int sdk_file_ic_monitor = 0x7f0700c8;
   public static final int sdk_file_ico_encryption = 0x7f0700c9;
   public static final int sdk_file_link = 0x7f0700cc;
   public static final int sdk_file_more = 0x7f0700cd;
   /**
    * Highest value in the group, 0x7f0700db, directly below search at 0x7f0700dc.
    */
   public static final int sdk_files_ic_upload = 0x7f0700db;

   // Assigned at class initialization, so these are not compile-time constants.
   static {
      // The assignments run in name order. Each is a plain literal and none reads another field,
      // so their order does not change any result. Reading one of these fields from another class
      // triggers initialization of this class, but reading an inline constant is resolved at
      // compile time and does not.
      ic_mirotix = 0x7f07009b;
      message_notification_transparent = 0x7f0700b1;
      // Lowest value in the sdk_file group, 0x7f0700c5, two above preference_list_divider_material
      // (0x7f0700c3).
      sdk_file_doc = 0x7f0700c5;
      sdk_file_jpg = 0x7f0700ca;
      sdk_file_key = 0x7f0700cb;
      sdk_file_numebers = 0x7f0700cf;
      sdk_file_pages = 0x7f0700d0;
      sdk_file_pdf = 0x7f0700d1;
      sdk_file_ppt = 0x7f0700d3;
      sdk_file_txt = 0x7f0700d4;
      sdk_file_unknown = 0x7f0700d5;
      sdk_file_video = 0x7f0700d6;
      sdk_file_voice = 0x7f0700d7;
      sdk_file_xls = 0x7f0700d8;
      sdk_file_zip = 0x7f0700d9;
      // 0x7f0700da, one below sdk_files_ic_upload's inline 0x7f0700db, which closes the group's
      // unbroken run from 0x7f0700c5.
      sdk_file_zip_7z = 0x7f0700da;
   }
}
