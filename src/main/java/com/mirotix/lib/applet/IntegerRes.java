package com.mirotix.lib.applet;

/**
 * Integer resources that refer to images, for setImageResource.
 */
public final class IntegerRes {
    public static final int fin_applet_toast_error = R.integer.fin_applet_toast_error;
    public static final int fin_applet_toast_success = R.integer.fin_applet_toast_success;
}
