/*
 * Exposes the view ids of the loading indicator's image, title and top icon, and of the toast's
 * image, loading and text views, as constants.
 */
package com.mirotix.lib.applet;

public final class IdRes {
    public static final int indicator_image = R.id.indicator_image;
    public static final int indicator_title = R.id.indicator_title;
    public static final int indicator_top_icon = R.id.indicator_top_icon;
    public static final int toast_image = R.id.toast_image;
    public static final int toast_loading = R.id.toast_loading;
    public static final int toast_text = R.id.toast_text;
}
