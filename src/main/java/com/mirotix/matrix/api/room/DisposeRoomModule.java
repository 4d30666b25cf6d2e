/*
 * Passes the "disposeRoom" call to the shared message service: the roomId from the request map
 * goes to disposeRoom on the MatrixServices singleton's message handler, and no result map is
 * built.
 */
package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.Map;

public class DisposeRoomModule extends BaseApi {
    private static final String TAG = "DisposeRoomModule";

    public DisposeRoomModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "disposeRoom"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        // String.valueOf means an absent roomId reaches disposeRoom as the text "null" instead of
        // throwing.
        String roomId = String.valueOf(data.get("roomId"));

        MatrixServices.getInstance().getMessages().disposeRoom(roomId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
