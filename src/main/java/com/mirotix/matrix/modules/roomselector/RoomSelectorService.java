package com.mirotix.matrix.modules.roomselector;

import android.app.Activity;
import android.content.Intent;

import com.mirotix.kit.SelectorService;

/**
 * Lets the user pick the room that a shared applet card goes to.
 */
public class RoomSelectorService implements SelectorService {

    /** The title is the share payload's JSON, handed to the room selector as its content. */
    @Override
    public void showSelector(Activity activity, String title) {
        // Started without a result request, so the room choice does not come back to this caller.
        activity.startActivity(new Intent(activity, RoomSelectorActivity.class).putExtra("content", title));
    }

    /**
     * Nothing to set up: the activity gets all it needs from the extra.
     */
    @Override
    public void init(android.content.Context context) {
    }
}
