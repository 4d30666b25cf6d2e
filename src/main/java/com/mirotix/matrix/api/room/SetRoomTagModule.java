/*
 * Tags a room for "setRoomTag". The room id and tag are read from the request as text and passed
 * to addTag on the session's rooms API client. The SDK's four result paths are mapped onto the
 * caller's ICallback: success gives an empty map, and each of the three error paths gives a
 * message string.
 */
package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;

import java.util.HashMap;

public class SetRoomTagModule extends BaseApi {
    private static final String TAG = "SetRoomTagModule";

    public SetRoomTagModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "setRoomTag"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {


        String roomId = String.valueOf(data.get("roomId"));
        String tag = String.valueOf(data.get("tag"));

        // The tag is put on the room through the homeserver, and the outcome answers the call.
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        session.getRoomsApiClient().addTag(roomId, tag, null, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                callback.onSuccess(new HashMap<String, Object>());
            }

            @Override
            public void onNetworkError(Exception e) {
                // Network and unexpected errors pass on the exception's message, which can be null
                // when the exception has none.
                callback.onFail(e.getMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                // A refusal from the server passes on the MatrixError's error text, not its error
                // code.
                callback.onFail(e.error);
            }

            @Override
            public void onUnexpectedError(Exception e) {
                callback.onFail(e.getMessage());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
