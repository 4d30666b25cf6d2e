/*
 * Copies four layout resource IDs from com.mirotix.matrix.R into the app.bridge package.
 */
package app.bridge;

import com.mirotix.matrix.R;

public final class Layouts {
    public static final int activity_room_selector = R.layout.activity_room_selector;
    public static final int dialog_room_selector = R.layout.dialog_room_selector;
    public static final int item_address_info = R.layout.item_address_info;
    public static final int item_room_selector = R.layout.item_room_selector;
}
