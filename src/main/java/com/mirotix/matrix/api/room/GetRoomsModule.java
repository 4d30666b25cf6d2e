/*
 * Serves "getRooms" by asking the shared room service to refresh, then answering at once with an
 * empty success map.
 */
package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

public class GetRoomsModule extends BaseApi {
    private static final String TAG = "GetRoomsModule";

    public GetRoomsModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getRooms",
                "getRoom"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        if(api.equals("getRooms")){
            // The reply holds no room data; it is sent right after refreshRooms returns and does
            // not wait on or carry any refreshed result.
            MatrixServices.getInstance().getRooms().refreshRooms();
            callback.onSuccess(new HashMap<String, Object>());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
