package com.mirotix.matrix.services.impl;

import android.content.Context;

import app.room.util.RoomNameResolver;
import app.room.util.RoomRecencyComparator;

import com.mirotix.matrix.services.MatrixServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;

/**
 * The rooms of the primary session as maps, most recent first, for the room_info events and the
 * room selector.
 */
public class RoomsManager {

    /** Runs after the initial sync, once the store holds the rooms. */
    public void loadRooms() {
        // The first load sends the same room_info events as any later refresh.
        refreshRooms();
    }

    /** Sends each room's info as a room_info event. */
    public void refreshRooms() {
        // One event per room, most recent first; with no session nothing is sent.
        for (Room room : sortedRooms()) {
            MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event",
                    "com.mirotix.mxp.event.room_info", getRoom(room.getRoomId()));
        }
    }

    /**
     * The rooms under the single key "conversation", in the same order as the events; an empty
     * list when there is no session.
     */
    public Map<String, Object> getRooms() {
        List<Map<String, Object>> conversation = new ArrayList<>();
        for (Room room : sortedRooms()) {
            conversation.add(getRoom(room.getRoomId()));
        }
        Map<String, Object> rooms = new HashMap<>();
        rooms.put("conversation", conversation);
        return rooms;
    }

    /** The room's info, or null for a room that the session does not hold. */
    public Map<String, Object> getRoom(String roomId) {
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        // No session and an unknown room id both give null.
        Room room = session == null ? null : session.getDataHandler().getRoom(roomId);
        if (room == null) {
            return null;
        }
        Context context = MatrixServices.getInstance().getSession().getContext();
        Event latest = room.getRoomSummary().getLatestReceivedEvent();
        Map<String, Object> info = new HashMap<>();
        info.put("roomId", room.getRoomId());
        info.put("roomName", RoomNameResolver.getRoomName(context, session, room));
        info.put("isDirect", room.isDirect());
        info.put("notificationCount", room.getNotificationCount());
        info.put("readMarker", room.getReadMarkerEventId());
        // The tags go into a new list, so the map holds a plain list rather than the room's own
        // collection.
        info.put("tags", new ArrayList<>(room.getTags()));
        // 0 when the room has received no event yet.
        info.put("originServerTs", latest == null ? 0L : latest.getOriginServerTs());
        return info;
    }

    private List<Room> sortedRooms() {
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        // The store's rooms are copied first, so sorting leaves the store's own collection
        // unchanged.
        List<Room> rooms = session == null ? new ArrayList<>() : new ArrayList<>(session.getDataHandler().getStore().getRooms());
        Collections.sort(rooms, new RoomRecencyComparator());
        return rooms;
    }
}
