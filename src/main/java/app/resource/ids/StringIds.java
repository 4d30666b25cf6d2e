/*
 * Maps names of string resources to fixed int constants, one public static final field per name,
 * grouped by prefix (abc_, fc_, then the unprefixed search and status-bar names), with values that
 * rise in declaration order.
 */
package app.resource.ids;

public final class StringIds {
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_up_description = 2131623937;
    public static final int abc_action_menu_overflow_description = 2131623938;
    public static final int abc_action_mode_done = 2131623939;
    public static final int abc_activity_chooser_view_see_all = 2131623940;
    public static final int abc_activitychooserview_choose_application = 2131623941;
    public static final int abc_capital_off = 2131623942;
    public static final int abc_capital_on = 2131623943;
    /**
     * The twelve font family names form one unbroken run from 2131623944 to 2131623955; the next
     * name, abc_search_hint, is 2131623966, so the ten values 2131623956 through 2131623965 have
     * no name here.
     */
    public static final int abc_font_family_body_1_material = 2131623944;
    public static final int abc_font_family_body_2_material = 2131623945;
    public static final int abc_font_family_button_material = 2131623946;
    public static final int abc_font_family_caption_material = 2131623947;
    public static final int abc_font_family_display_1_material = 2131623948;
    public static final int abc_font_family_display_2_material = 2131623949;
    public static final int abc_font_family_display_3_material = 2131623950;
    public static final int abc_font_family_display_4_material = 2131623951;
    public static final int abc_font_family_headline_material = 2131623952;
    public static final int abc_font_family_menu_material = 2131623953;
    public static final int abc_font_family_subhead_material = 2131623954;
    public static final int abc_font_family_title_material = 2131623955;
    public static final int abc_search_hint = 2131623966;
    public static final int abc_searchview_description_clear = 2131623967;
    public static final int abc_searchview_description_query = 2131623968;
    public static final int abc_searchview_description_search = 2131623969;
    public static final int abc_searchview_description_submit = 2131623970;
    public static final int abc_searchview_description_voice = 2131623971;
    public static final int abc_shareactionprovider_share_with = 2131623972;
    public static final int abc_shareactionprovider_share_with_application = 2131623973;
    public static final int abc_toolbar_collapse_description = 2131623974;
    /**
     * The fc_ names start far from the abc_ block: abc_toolbar_collapse_description is 2131623974
     * and this one is 2131624108, and fc_util_copy then jumps again to 2131624186.
     */
    public static final int fc_get_video_failed = 2131624108;
    public static final int fc_util_copy = 2131624186;
    public static final int fc_util_copy_to_clipboard = 2131624187;
    public static final int fc_util_copy_to_clipboard_failed = 2131624188;
    public static final int fc_util_select_all = 2131624189;
    public static final int fc_util_share_element = 2131624190;
    /**
     * The last two entries are 2131624433 and 2131624459, 26 apart; like every field here, each is
     * a compile-time constant, so Java copies the number into every class that reads it.
     */
    public static final int search_menu_title = 2131624433;
    public static final int status_bar_notification_info_overflow = 2131624459;
}
