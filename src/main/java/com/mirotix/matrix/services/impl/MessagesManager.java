/*
 * Bridges room timelines and message sending to Flutter. loadMessage attaches a listener once per
 * room, which turns back-paginated events into room_message maps on the shared event stream, and
 * then asks the timeline for an older page. disposeRoom removes that listener and resets the
 * room's history, and init does this for every room still held. sendMessage wraps a content map as
 * an m.room.message event and answers the callback with the caller's uuid and room id.
 */
package com.mirotix.matrix.services.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotix.matrix.interfaces.ICallback;
import com.mirotix.matrix.services.MatrixServices;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.callback.SimpleApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.timeline.EventTimeline;
import org.matrix.androidsdk.rest.model.Event;

/**
 * Loads room history as room_message events and sends messages.
 */
public class MessagesManager {

    private final Gson gson = new Gson();
    /** The history listener that loadMessage keeps on each room's timeline. */
    private final Map<String, EventTimeline.Listener> historyListeners = new HashMap<>();

    public void init() {
        // Loops over a copy of the keys because disposeRoom removes entries from the map during
        // the loop.
        for (String roomId : new ArrayList<>(historyListeners.keySet())) {
            disposeRoom(roomId);
        }
    }

    /** Pages the room's timeline back and sends what it loads with direction 1, history. */
    public void loadMessage(String roomId) {
        Room room = getRoom(roomId);
        // If there is no session or the room is unknown, nothing is sent and no error reaches
        // Flutter.
        if (room == null) {
            return;
        }
        EventTimeline timeline = room.getTimeline();
        if (!historyListeners.containsKey(roomId)) {
            EventTimeline.Listener listener = (event, direction, roomState) -> {
                // Only history is sent; live events arriving forwards pass through this listener
                // without being sent.
                if (direction == EventTimeline.Direction.BACKWARDS) {
                    MatrixServices.getInstance().getCallback().sendEvent("plugins.mirotix.com/matrix_event",
                            "com.mirotix.mxp.event.room_message", toMessage(event, roomState, 1));
                }
            };
            historyListeners.put(roomId, listener);
            timeline.addEventTimelineListener(listener);
        }
        // Each call loads one more older page; the listener, not this callback, delivers the
        // events, so the count is ignored.
        timeline.backPaginate(new SimpleApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
            }
        });
    }

    public void sendMessage(String roomId, String uuid, Map content, ICallback callback) {
        Room room = getRoom(roomId);
        Map<String, Object> result = new HashMap<>();
        // uuid and roomId are echoed in both success and failure replies so the caller can match
        // each answer to its send.
        result.put("uuid", uuid);
        result.put("roomId", roomId);
        if (room == null) {
            result.put("error", "room not found");
            callback.onFail(result);
            return;
        }
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        // Copied first: Gson writes an anonymous map class as null.
        Event event = new Event(Event.EVENT_TYPE_MESSAGE, gson.toJsonTree(new HashMap<Object, Object>(content)).getAsJsonObject(), session.getMyUserId(), roomId);
        room.sendEvent(event, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
                // The id of the sent event is read once the send reports success and is added to
                // the reply.
                result.put("eventId", event.eventId);
                callback.onSuccess(result);
            }

            @Override
            public void onMatrixError(MatrixError e) {
                fail(e.error);
            }

            @Override
            public void onNetworkError(Exception e) {
                fail(e.getMessage());
            }

            @Override
            public void onUnexpectedError(Exception e) {
                fail(e.getMessage());
            }

            private void fail(String error) {
                result.put("error", error);
                callback.onFail(result);
            }
        });
    }

    /** Drops what loadMessage holds for the room; the next load starts at the live end again. */
    public void disposeRoom(String roomId) {
        EventTimeline.Listener listener = historyListeners.remove(roomId);
        Room room = getRoom(roomId);
        // The map entry is removed either way, but the timeline is cleaned up only if the room can
        // still be found.
        if (listener != null && room != null) {
            room.getTimeline().removeEventTimelineListener(listener);
            room.getTimeline().initHistory();
        }
    }

    private Room getRoom(String roomId) {
        MXSession session = MatrixServices.getInstance().getSession().getSession();
        return session == null ? null : session.getDataHandler().getRoom(roomId);
    }

    private Map<String, Object> toMessage(Event event, RoomState roomState, int direction) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> message = new HashMap<>();
        message.put("direction", direction);
        message.put("eventId", event.eventId);
        message.put("roomId", event.roomId);
        message.put("sender", event.sender);
        message.put("senderName", roomState.getMemberName(event.sender));
        // avatarUrl, receipts and unsigned are always filled with empty values.
        message.put("avatarUrl", "");
        message.put("originServerTs", event.originServerTs);
        message.put("type", event.type);
        // A JSON-null content becomes an empty string, which Gson parses to null; numbers in the
        // content become Double, so a size of 3 arrives as 3.0.
        message.put("content", gson.fromJson(event.getContent().isJsonNull() ? "" : event.getContent().toString(), type));
        message.put("receipts", new ArrayList<Map<String, Object>>());
        message.put("unsigned", new HashMap<String, Object>());
        return message;
    }
}
