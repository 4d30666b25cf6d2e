/*
 * Holds a flat table of named int constants, one per color name, with no methods, state or
 * behaviour; callers read them directly as static fields. Every field is a compile-time constant,
 * so javac copies its value into each class that reads it, and a changed value here reaches that
 * code only when it is rebuilt as well. Values rise strictly in declaration order while the names
 * run in ASCII order, so no two names share a value and either key can be used to find a row.
 */
package app.bridge;

/**
 * Declared final so it cannot be subclassed; every member is static, so no instance is needed to
 * read any of them.
 */
public final class ColorResources {

	/**
	 * The first value; 0x7F050000 is 2131034112 in decimal, and since its top bit is clear every
	 * value in the table is a positive int. The abc_ run fills 0x7F050000 through 0x7F050017 with
	 * no gap.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 0x7F050000;

	public static final int abc_background_cache_hint_selector_material_light = 0x7F050001;

	public static final int abc_btn_colored_borderless_text_material = 0x7F050002;

	public static final int abc_btn_colored_text_material = 0x7F050003;

	public static final int abc_color_highlight_material = 0x7F050004;

	public static final int abc_hint_foreground_material_dark = 0x7F050005;

	public static final int abc_hint_foreground_material_light = 0x7F050006;

	public static final int abc_input_method_navigation_guard = 0x7F050007;

	public static final int abc_primary_text_disable_only_material_dark = 0x7F050008;

	public static final int abc_primary_text_disable_only_material_light = 0x7F050009;

	public static final int abc_primary_text_material_dark = 0x7F05000A;

	public static final int abc_primary_text_material_light = 0x7F05000B;

	public static final int abc_search_url_text = 0x7F05000C;

	public static final int abc_search_url_text_normal = 0x7F05000D;

	public static final int abc_search_url_text_pressed = 0x7F05000E;

	public static final int abc_search_url_text_selected = 0x7F05000F;

	public static final int abc_secondary_text_material_dark = 0x7F050010;

	public static final int abc_secondary_text_material_light = 0x7F050011;

	public static final int abc_tint_btn_checkable = 0x7F050012;

	public static final int abc_tint_default = 0x7F050013;

	public static final int abc_tint_edittext = 0x7F050014;

	public static final int abc_tint_seek_thumb = 0x7F050015;

	public static final int abc_tint_spinner = 0x7F050016;

	public static final int abc_tint_switch_track = 0x7F050017;

	/**
	 * No constant holds 0x7F050018, the value skipped between abc_tint_switch_track and this
	 * field. A value put into such a gap keeps the rising order only if its name also sorts
	 * between the two neighbours.
	 */
	public static final int accent_material_dark = 0x7F050019;

	public static final int accent_material_light = 0x7F05001A;

	/**
	 * 0x7F05001B is skipped here too. The table has 238 constants spread over the 248 values from
	 * 0x7F050000 to 0x7F0500F7, so ten values belong to no name and the count cannot be worked out
	 * from the first and last values.
	 */
	public static final int background_floating_material_dark = 0x7F05001C;

	public static final int background_floating_material_light = 0x7F05001D;

	public static final int background_material_dark = 0x7F05001E;

	public static final int background_material_light = 0x7F05001F;

	public static final int black_35 = 0x7F050020;

	public static final int black_55 = 0x7F050021;

	public static final int black_85 = 0x7F050022;

	public static final int bottom_sheet_bg = 0x7F050023;

	public static final int bottom_sheet_bg_dark = 0x7F050024;

	public static final int bright_foreground_disabled_material_dark = 0x7F050025;

	public static final int bright_foreground_disabled_material_light = 0x7F050026;

	public static final int bright_foreground_inverse_material_dark = 0x7F050027;

	public static final int bright_foreground_inverse_material_light = 0x7F050028;

	public static final int bright_foreground_material_dark = 0x7F050029;

	public static final int bright_foreground_material_light = 0x7F05002A;

	public static final int butten_green = 0x7F05002B;

	public static final int button_material_dark = 0x7F05002C;

	public static final int button_material_light = 0x7F05002D;

	/**
	 * The camel-case names come before the color_ names because 'A' and 'P' precede '_' in ASCII,
	 * and their values are smaller to match.
	 */
	public static final int colorAccent = 0x7F05002E;

	public static final int colorPrimary = 0x7F05002F;

	public static final int colorPrimaryDark = 0x7F050030;

	/**
	 * The color_ suffixes are compared as strings, character by character, not as numbers, so
	 * color_26000000 sits between color_222222 and color_2975ff, and color_33000000 comes before
	 * color_333333.
	 */
	public static final int color_000000 = 0x7F050031;

	public static final int color_101419 = 0x7F050032;

	public static final int color_1951ae = 0x7F050033;

	public static final int color_1d2228 = 0x7F050034;

	public static final int color_222222 = 0x7F050035;

	public static final int color_26000000 = 0x7F050036;

	public static final int color_2975ff = 0x7F050037;

	public static final int color_2e6fda = 0x7F050038;

	public static final int color_33000000 = 0x7F050039;

	public static final int color_333333 = 0x7F05003A;

	public static final int color_348eff = 0x7F05003B;

	public static final int color_3c3c3c = 0x7F05003C;

	public static final int color_3c9ffe = 0x7F05003D;

	public static final int color_3e82f7 = 0x7F05003E;

	public static final int color_4285f4 = 0x7F05003F;

	public static final int color_454545 = 0x7F050040;

	public static final int color_4b4b4b = 0x7F050041;

	public static final int color_666666 = 0x7F050042;

	public static final int color_6b6b6b = 0x7F050043;

	public static final int color_80b0ff = 0x7F050044;

	public static final int color_80ffffff = 0x7F050045;

	public static final int color_858585 = 0x7F050046;

	public static final int color_888888 = 0x7F050047;

	public static final int color_979797 = 0x7F050048;

	public static final int color_99969696 = 0x7F050049;

	public static final int color_999999 = 0x7F05004A;

	public static final int color_9b9b9b = 0x7F05004B;

	/**
	 * color_F1F1F1 sorts ahead of color_a9a9a9 because uppercase 'F' precedes lowercase 'a' in
	 * ASCII, and its value is the smaller of the two as well.
	 */
	public static final int color_F1F1F1 = 0x7F05004C;

	public static final int color_a9a9a9 = 0x7F05004D;

	public static final int color_b20000 = 0x7F05004E;

	public static final int color_b2b2b2 = 0x7F05004F;

	public static final int color_b3c4f8 = 0x7F050050;

	public static final int color_b5b5b8 = 0x7F050051;

	public static final int color_c23638 = 0x7F050052;

	public static final int color_c2c1c7 = 0x7F050053;

	public static final int color_c3c5c4 = 0x7F050054;

	public static final int color_cccccc = 0x7F050055;

	public static final int color_ced2d6 = 0x7F050056;

	public static final int color_cfcfcf = 0x7F050057;

	public static final int color_d7d7d7 = 0x7F050058;

	public static final int color_d8d8d8 = 0x7F050059;

	public static final int color_d9d9d9 = 0x7F05005A;

	public static final int color_dadada = 0x7F05005B;

	public static final int color_dadbdf = 0x7F05005C;

	public static final int color_dcdcdc = 0x7F05005D;

	public static final int color_ddd9dd = 0x7F05005E;

	public static final int color_dedee1 = 0x7F05005F;

	public static final int color_e44046 = 0x7F050060;

	public static final int color_ea4335 = 0x7F050061;

	public static final int color_eaecef = 0x7F050062;

	public static final int color_ebebeb = 0x7F050063;

	public static final int color_efeff4 = 0x7F050064;

	public static final int color_f0a92b = 0x7F050065;

	public static final int color_f1c38a = 0x7F050066;

	public static final int color_f3f3f3 = 0x7F050067;

	public static final int color_f6f6f6 = 0x7F050068;

	public static final int color_f6f6fa = 0x7F050069;

	public static final int color_f8df9e = 0x7F05006A;

	public static final int color_fafafa = 0x7F05006B;

	public static final int color_fe4543 = 0x7F05006C;

	public static final int color_ffba34 = 0x7F05006D;

	public static final int color_ffe2e2 = 0x7F05006E;

	public static final int color_ffffff = 0x7F05006F;

	public static final int cursor_handle_color = 0x7F050070;

	public static final int design_bottom_navigation_shadow_color = 0x7F050071;

	public static final int design_error = 0x7F050072;

	public static final int design_fab_shadow_end_color = 0x7F050073;

	public static final int design_fab_shadow_mid_color = 0x7F050074;

	public static final int design_fab_shadow_start_color = 0x7F050075;

	public static final int design_fab_stroke_end_inner_color = 0x7F050076;

	public static final int design_fab_stroke_end_outer_color = 0x7F050077;

	public static final int design_fab_stroke_top_inner_color = 0x7F050078;

	public static final int design_fab_stroke_top_outer_color = 0x7F050079;

	public static final int design_snackbar_background_color = 0x7F05007A;

	public static final int design_tint_password_toggle = 0x7F05007B;

	public static final int dim_foreground_disabled_material_dark = 0x7F05007C;

	public static final int dim_foreground_disabled_material_light = 0x7F05007D;

	public static final int dim_foreground_material_dark = 0x7F05007E;

	public static final int dim_foreground_material_light = 0x7F05007F;

	/**
	 * 0x7F050080, between dim_foreground_material_light and this field, is unused. From here the
	 * dracula_ run is contiguous through 0x7F050097, which makes 23 names.
	 */
	public static final int dracula_album_dropdown_count_text = 0x7F050081;

	public static final int dracula_album_dropdown_thumbnail_placeholder = 0x7F050082;

	public static final int dracula_album_dropdown_title_text = 0x7F050083;

	public static final int dracula_album_empty_view = 0x7F050084;

	public static final int dracula_album_popup_bg = 0x7F050085;

	public static final int dracula_bottom_toolbar_apply = 0x7F050086;

	public static final int dracula_bottom_toolbar_apply_text = 0x7F050087;

	public static final int dracula_bottom_toolbar_apply_text_disable = 0x7F050088;

	public static final int dracula_bottom_toolbar_bg = 0x7F050089;

	public static final int dracula_bottom_toolbar_preview = 0x7F05008A;

	public static final int dracula_bottom_toolbar_preview_text = 0x7F05008B;

	public static final int dracula_bottom_toolbar_preview_text_disable = 0x7F05008C;

	public static final int dracula_capture = 0x7F05008D;

	public static final int dracula_item_checkCircle_backgroundColor = 0x7F05008E;

	public static final int dracula_item_checkCircle_borderColor = 0x7F05008F;

	public static final int dracula_item_placeholder = 0x7F050090;

	public static final int dracula_page_bg = 0x7F050091;

	public static final int dracula_preview_bottom_toolbar_apply = 0x7F050092;

	public static final int dracula_preview_bottom_toolbar_apply_text = 0x7F050093;

	public static final int dracula_preview_bottom_toolbar_apply_text_disable = 0x7F050094;

	public static final int dracula_preview_bottom_toolbar_back_text = 0x7F050095;

	public static final int dracula_primary = 0x7F050096;

	public static final int dracula_primary_dark = 0x7F050097;

	public static final int eeeeee = 0x7F050098;

	public static final int error_color_material_dark = 0x7F050099;

	public static final int error_color_material_light = 0x7F05009A;

	public static final int foreground_material_dark = 0x7F05009B;

	public static final int foreground_material_light = 0x7F05009C;

	public static final int gray = 0x7F05009D;

	public static final int green = 0x7F05009E;

	public static final int grey_35 = 0x7F05009F;

	public static final int grey_55 = 0x7F0500A0;

	public static final int grey_85 = 0x7F0500A1;

	public static final int highlighted_text_material_dark = 0x7F0500A2;

	public static final int highlighted_text_material_light = 0x7F0500A3;

	/**
	 * 0x7F0500A4 is skipped just before this field.
	 */
	public static final int line = 0x7F0500A5;

	public static final int material_blue_grey_800 = 0x7F0500A6;

	public static final int material_blue_grey_900 = 0x7F0500A7;

	public static final int material_blue_grey_950 = 0x7F0500A8;

	public static final int material_deep_teal_200 = 0x7F0500A9;

	public static final int material_deep_teal_500 = 0x7F0500AA;

	public static final int material_grey_100 = 0x7F0500AB;

	public static final int material_grey_300 = 0x7F0500AC;

	public static final int material_grey_50 = 0x7F0500AD;

	public static final int material_grey_600 = 0x7F0500AE;

	public static final int material_grey_800 = 0x7F0500AF;

	public static final int material_grey_850 = 0x7F0500B0;

	public static final int material_grey_900 = 0x7F0500B1;

	public static final int notification_action_color_filter = 0x7F0500B2;

	public static final int notification_icon_bg_color = 0x7F0500B3;

	public static final int notification_material_background_media_default_color = 0x7F0500B4;

	public static final int possible_result_points = 0x7F0500B5;

	public static final int preference_fallback_accent_color = 0x7F0500B6;

	public static final int preview_bottom_size = 0x7F0500B7;

	public static final int preview_bottom_toolbar_bg = 0x7F0500B8;

	/**
	 * Between preview_bottom_toolbar_bg and primary_text_default_material_dark, the values
	 * 0x7F0500B9, 0x7F0500BA, 0x7F0500BD and 0x7F0500C0 belong to no constant.
	 */
	public static final int primary_dark_material_dark = 0x7F0500BB;

	public static final int primary_dark_material_light = 0x7F0500BC;

	public static final int primary_material_dark = 0x7F0500BE;

	public static final int primary_material_light = 0x7F0500BF;

	public static final int primary_text_default_material_dark = 0x7F0500C1;

	public static final int primary_text_default_material_light = 0x7F0500C2;

	public static final int primary_text_disabled_material_dark = 0x7F0500C3;

	public static final int primary_text_disabled_material_light = 0x7F0500C4;

	public static final int result_view = 0x7F0500C5;

	public static final int ripple_material_dark = 0x7F0500C6;

	public static final int ripple_material_light = 0x7F0500C7;

	/**
	 * 0x7F0500C8 is left out just before this field.
	 */
	public static final int secondary_text_default_material_dark = 0x7F0500C9;

	public static final int secondary_text_default_material_light = 0x7F0500CA;

	public static final int secondary_text_disabled_material_dark = 0x7F0500CB;

	public static final int secondary_text_disabled_material_light = 0x7F0500CC;

	public static final int selected_blue = 0x7F0500CD;

	public static final int switch_thumb_disabled_material_dark = 0x7F0500CE;

	public static final int switch_thumb_disabled_material_light = 0x7F0500CF;

	public static final int switch_thumb_material_dark = 0x7F0500D0;

	public static final int switch_thumb_material_light = 0x7F0500D1;

	public static final int switch_thumb_normal_material_dark = 0x7F0500D2;

	public static final int switch_thumb_normal_material_light = 0x7F0500D3;

	public static final int text_dark = 0x7F0500D4;

	public static final int text_gray = 0x7F0500D5;

	public static final int title1 = 0x7F0500D6;

	public static final int title2 = 0x7F0500D7;

	public static final int tooltip_background_dark = 0x7F0500D8;

	public static final int tooltip_background_light = 0x7F0500D9;

	public static final int vector_fuchsia_color = 0x7F0500DA;

	/**
	 * 0x7F0500DB, skipped here, is the last gap in the table; from this field on the values run
	 * unbroken to the end.
	 */
	public static final int viewfinder_frame = 0x7F0500DC;

	public static final int viewfinder_laser = 0x7F0500DD;

	public static final int viewfinder_mask = 0x7F0500DE;

	public static final int white = 0x7F0500DF;

	/**
	 * The zhihu_ run repeats every dracula_ suffix and adds zhihu_check_original_radio_disable, so
	 * it has 24 names to the dracula_ run's 23. Both runs keep the same relative order.
	 */
	public static final int zhihu_album_dropdown_count_text = 0x7F0500E0;

	public static final int zhihu_album_dropdown_thumbnail_placeholder = 0x7F0500E1;

	public static final int zhihu_album_dropdown_title_text = 0x7F0500E2;

	public static final int zhihu_album_empty_view = 0x7F0500E3;

	public static final int zhihu_album_popup_bg = 0x7F0500E4;

	public static final int zhihu_bottom_toolbar_apply = 0x7F0500E5;

	public static final int zhihu_bottom_toolbar_apply_text = 0x7F0500E6;

	public static final int zhihu_bottom_toolbar_apply_text_disable = 0x7F0500E7;

	public static final int zhihu_bottom_toolbar_bg = 0x7F0500E8;

	public static final int zhihu_bottom_toolbar_preview = 0x7F0500E9;

	public static final int zhihu_bottom_toolbar_preview_text = 0x7F0500EA;

	public static final int zhihu_bottom_toolbar_preview_text_disable = 0x7F0500EB;

	public static final int zhihu_capture = 0x7F0500EC;

	public static final int zhihu_check_original_radio_disable = 0x7F0500ED;

	public static final int zhihu_item_checkCircle_backgroundColor = 0x7F0500EE;

	public static final int zhihu_item_checkCircle_borderColor = 0x7F0500EF;

	public static final int zhihu_item_placeholder = 0x7F0500F0;

	public static final int zhihu_page_bg = 0x7F0500F1;

	public static final int zhihu_preview_bottom_toolbar_apply = 0x7F0500F2;

	public static final int zhihu_preview_bottom_toolbar_apply_text = 0x7F0500F3;

	public static final int zhihu_preview_bottom_toolbar_apply_text_disable = 0x7F0500F4;

	public static final int zhihu_preview_bottom_toolbar_back_text = 0x7F0500F5;

	public static final int zhihu_primary = 0x7F0500F6;

	/**
	 * The largest value in the table, 0x7F0500F7, closes the rising sequence.
	 */
	public static final int zhihu_primary_dark = 0x7F0500F7;
}
