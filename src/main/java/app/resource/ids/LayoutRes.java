/*
 * Copies two video player layout IDs from com.mirotix.matrix.R.
 */
package app.resource.ids;

import com.mirotix.matrix.R;

public final class LayoutRes {
    public static final int fc_video_player = R.layout.fc_video_player;
    public static final int fc_video_player_seek_bar = R.layout.fc_video_player_seek_bar;
}
