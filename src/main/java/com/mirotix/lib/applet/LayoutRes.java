/*
 * Exposes the loading indicator and toast view layout ids as constants.
 */
package com.mirotix.lib.applet;

public final class LayoutRes {
    public static final int fin_applet_loading_indicator = R.layout.fin_applet_loading_indicator;
    public static final int fin_applet_toast_view = R.layout.fin_applet_toast_view;
}
