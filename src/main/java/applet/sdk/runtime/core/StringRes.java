/*
 * Exposes the app name string resource id as a constant.
 */
package applet.sdk.runtime.core;

import com.mirotix.lib.applet.R;

public final class StringRes {
    public static final int app_name = R.string.app_name;
}
