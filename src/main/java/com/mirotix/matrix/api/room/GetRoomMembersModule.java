/*
 * Answers "getRoomMembers" with the joined members of one room. The room is found by id through
 * the session's data handler, and an unknown room fails the call. Otherwise each loaded member
 * whose membership is "join" becomes a map of user id, display name and, when the room has power
 * levels, that user's power level. The list comes back under "members".
 */
package com.mirotix.matrix.api.room;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.RoomMember;

public class GetRoomMembersModule extends BaseApi {
    private static final String TAG = "GetRoomMembersModule";

    public GetRoomMembersModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getRoomMembers"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        // A missing roomId becomes the string "null", which names no room.
        String roomId = String.valueOf(data.get("roomId"));

        final MXDataHandler dataHandler = MatrixServices.getInstance().getSession().getSession().getDataHandler();
        final Room room = dataHandler.getRoom(roomId);
        if (room == null) {
            // The failure carries no reason, so the caller only learns that the room was not
            // found.
            callback.onFail(null);
            return;
        }
        final List<Object> list = new ArrayList<>();
        for(RoomMember member: room.getState().getLoadedMembers()){
            // Only the exact membership string "join" passes, so invited, departed or banned
            // members are left out.
            if(!member.membership.equals("join")){
                continue;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("userId", member.getUserId());
            info.put("displayName", member.displayname);
            // When the room state has no power levels the powerLevel key is left out of the map,
            // not set to a default, so callers must handle its absence.
            if(room.getState().getPowerLevels() != null){

                info.put("powerLevel", room.getState().getPowerLevels().getUserPowerLevel(member.getUserId()));
            }
            list.add(info);
        }
        callback.onSuccess(new HashMap<String, Object>() {
            {
                put("members", list);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
