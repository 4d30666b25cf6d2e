/*
 * Copies four string resource IDs from com.mirotix.matrix.R into the app.bridge package.
 */
package app.bridge;

import com.mirotix.matrix.R;

public final class RoomStrings {
    public static final int app_name = R.string.app_name;
    public static final int room_invite = R.string.room_invite;
    public static final int room_name_group = R.string.room_name_group;
    public static final int room_no_name = R.string.room_no_name;
}
