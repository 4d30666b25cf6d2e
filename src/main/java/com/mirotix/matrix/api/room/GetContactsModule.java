/*
 * Builds the contact list for "getContacts" from the signed-in session's direct-chat room ids.
 * Each id is looked up in the data handler, and rooms that are gone, not marked direct, or without
 * exactly two joined members are skipped. Every loaded member of a kept room other than the
 * signed-in user becomes one contact map. All contacts come back in one success map under
 * "contacts", and an empty list is still a success.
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

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.RoomMember;
import org.matrix.androidsdk.rest.model.User;

public class GetContactsModule extends BaseApi {
    private static final String TAG = "GetContactsModule";

    public GetContactsModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "getContacts"
        };
    }

    @Override
    public void invoke(String api, final Map data, ICallback callback) {

        final MXSession session = MatrixServices.getInstance().getSession().getSession();


        List<String> directChatRoomIdsList = session.getDataHandler().getDirectChatRoomIdsList();
        final List<Object> contacts = new ArrayList<>();
        Room room;
        for(String roomId: directChatRoomIdsList) {
            room = session.getDataHandler().getRoom(roomId);
            if(room==null){
                continue;
            }
            if(!room.isDirect()){
                continue;
            }
            // Keeping only rooms with exactly two joined members leaves one-to-one chats, so a
            // direct room with three joined members gives no contact.
            if(room.getNumberOfJoinedMembers()!=2){
                continue;
            }
            // Only members already loaded into the room state are seen, and the signed-in user is
            // dropped by comparing user ids.
            for(RoomMember member: room.getState().getLoadedMembers()){
                if(member.getUserId().equals(session.getMyUserId())){
                    continue;
                }
                // getUser returns null for a user the store has not seen; the member then gives
                // the id and name.
                User user = session.getDataHandler().getUser(member.getUserId());

                Map<String, Object> contact = new HashMap<>();
                contact.put("userId", user == null ? member.getUserId() : user.user_id);
                contact.put("displayname", user == null ? member.displayname : user.displayname);
                // The description key is always sent as an empty string, while roomId ties each
                // contact to the chat it came from.
                contact.put("description", "");
                contact.put("roomId", roomId);

                contacts.add(contact);
            }
        }
        // The double-brace map is an anonymous HashMap subclass that fills itself in its
        // initializer, capturing the final contacts list.
        callback.onSuccess(new HashMap<String, Object>() {
            {
                put("contacts", contacts);
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
