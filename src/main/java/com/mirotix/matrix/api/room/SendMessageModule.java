/*
 * Forwards "sendMessage" to the shared message service with a room id, a uuid and a content map,
 * and hands over the callback so that service answers the caller.
 */
package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.Map;

public class SendMessageModule extends BaseApi {
    private static final String TAG = "SendMessageModule";

    public SendMessageModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "sendMessage"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        String roomId = String.valueOf(data.get("roomId"));
        // The uuid is passed on as text, so a missing one arrives as "null".
        String uuid = String.valueOf(data.get("uuid"));
        // The cast needs content to be a Map; an absent key gives null, and any other type throws
        // ClassCastException.
        Map content = (Map) data.get("content");

        MatrixServices.getInstance().getMessages().sendMessage(roomId, uuid, content, callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
