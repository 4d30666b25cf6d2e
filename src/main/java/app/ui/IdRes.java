/*
 * Exposes the status bar view's resource id as a constant.
 */
package app.ui;

import com.mirotix.matrix.R;

public final class IdRes {
    public static final int fake_status_bar_view = R.id.fake_status_bar_view;
}
