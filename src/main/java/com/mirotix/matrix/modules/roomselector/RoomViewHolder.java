/*
 * Caches a room row's avatar and name views, stored as the row's tag.
 */
package com.mirotix.matrix.modules.roomselector;

import android.widget.ImageView;
import android.widget.TextView;

class RoomViewHolder {
    ImageView avatarView;
    TextView nameView;
}
