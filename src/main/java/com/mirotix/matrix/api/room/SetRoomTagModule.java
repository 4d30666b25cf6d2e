package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.Map;

import org.matrix.androidsdk.data.Room;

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


        // Missing roomId or tag become the string "null", not null.
        String roomId = String.valueOf(data.get("roomId"));
        String tag = String.valueOf(data.get("tag"));

        // The room is only looked up; no tag is applied and no callback is made.
        Room room = MatrixServices.getInstance().getSession().getMxSession().getDataHandler().getRoom(roomId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
