/*
 * Copies three location screen layout IDs from com.mirotix.matrix.R into app.bridge.core.
 */
package app.bridge.core;

import com.mirotix.matrix.R;

public final class LayoutIds {
    public static final int activity_location = R.layout.activity_location;
    public static final int activity_location_preview = R.layout.activity_location_preview;
    public static final int activity_location_search = R.layout.activity_location_search;
}
