/*
 * Marks a room read up to its latest stored event, whatever function name arrives. invoke looks up
 * the room and takes the latest event from its store. It then sends a read marker, passing that
 * event id as both event arguments. The callback succeeds with an empty map at once, without
 * waiting for the server, and the server callback ignores the reply. An unknown room fails with
 * null.
 */
package com.mirotix.matrix.api.message;

import android.content.Context;

import com.mirotix.matrix.api.BaseApi;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.core.callback.SimpleApiCallback;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;

public class MarkAllAsReadModule extends BaseApi {

    private static final String LOG_TAG = MarkAllAsReadModule.class.getSimpleName();

    public MarkAllAsReadModule(Context context) {
        super(context);
    }

    @Override
    public String[] apis() {
        return new String[]{
                "markAllAsRead"
        };
    }

    @Override
    public void invoke(String functionName, Map args, ICallback callback) {
        String roomId = String.valueOf(args.get("roomId"));
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        Room room = session.getDataHandler().getRoom(roomId);
        if (room == null) {
            callback.onFail(null);
            return;
        }
        Event event = room.getStore().getLatestEvent(roomId);
        session.getRoomsApiClient().sendReadMarker(roomId, event.eventId, event.eventId, new SimpleApiCallback<Void>(){
            @Override
            public void onSuccess(Void info) {

            }
        });
        callback.onSuccess(new HashMap<>());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }



}
