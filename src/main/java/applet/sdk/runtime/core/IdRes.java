/*
 * Exposes the runtime's container and loading indicator view ids as constants.
 */
package applet.sdk.runtime.core;

import com.mirotix.lib.applet.R;

public final class IdRes {
    public static final int container = R.id.container;
    public static final int loading_indicator = R.id.loading_indicator;
}
