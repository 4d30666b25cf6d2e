/*
 * Exposes the runtime's main activity layout id as a constant.
 */
package applet.sdk.runtime.core;

import com.mirotix.lib.applet.R;

public final class LayoutRes {
    public static final int fin_applet_main_activity = R.layout.fin_applet_main_activity;
}
