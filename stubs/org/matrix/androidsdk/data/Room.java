/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a room as the session's store holds it. */
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.core.model.MatrixError;
import org.matrix.androidsdk.data.timeline.EventTimeline;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.RoomMember;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Room {
    private final String roomId;
    private final MXDataHandler dataHandler;
    private final RoomState state = new RoomState();
    private final List<Event> events = new ArrayList<>();
    private final List<String> typingUsers = new ArrayList<>();
    private final Set<String> tags = new LinkedHashSet<>();
    private String readMarkerEventId;
    private final EventTimeline timeline = new EventTimeline(this);

    public Room(MXDataHandler dataHandler, String roomId) {
        this.dataHandler = dataHandler;
        this.roomId = roomId;
    }

    /** Adds a timeline event; state events also change the room's state. */
    public void addEvent(Event event) {
        if (event.isStateEvent()) {
            state.apply(event);
        }
        events.add(event);
    }

    public void setTypingUsers(List<String> userIds) {
        typingUsers.clear();
        typingUsers.addAll(userIds);
    }

    public void setTags(Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public void setReadMarkerEventId(String eventId) {
        readMarkerEventId = eventId;
    }

    public String getReadMarkerEventId() {
        return readMarkerEventId;
    }

    public List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public String getRoomId() {
        return roomId;
    }

    public RoomState getState() {
        return state;
    }

    public MXDataHandler getDataHandler() {
        return dataHandler;
    }

    public IMXStore getStore() {
        return dataHandler.getStore();
    }

    public List<String> getTypingUsers() {
        return new ArrayList<>(typingUsers);
    }

    public RoomMember getMember(String userId) {
        return state.getMember(userId);
    }

    public boolean isInvited() {
        RoomMember me = state.getMember(dataHandler.getUserId());
        return me != null && RoomMember.MEMBERSHIP_INVITE.equals(me.membership);
    }

    public boolean isDirect() {
        return state.getRoomCreateContent() != null && state.getRoomCreateContent().direct;
    }

    public int getNumberOfJoinedMembers() {
        int count = 0;
        for (RoomMember member : state.getLoadedMembers()) {
            if (RoomMember.MEMBERSHIP_JOIN.equals(member.membership)) {
                count++;
            }
        }
        return count;
    }

    /** The messages from others after the own read receipt. */
    public int getNotificationCount() {
        String me = dataHandler.getUserId();
        ReceiptData receipt = getStore().getReceipt(roomId, me);
        int count = 0;
        for (Event event : events) {
            if (receipt != null && event.eventId.equals(receipt.eventId)) {
                count = 0;
            } else if (Event.EVENT_TYPE_MESSAGE.equals(event.type) && !me.equals(event.sender)) {
                count++;
            }
        }
        return count;
    }

    public EventTimeline getTimeline() {
        return timeline;
    }

    /** Sends the event to the homeserver; the event gets its id there. */
    public void sendEvent(Event event, ApiCallback<Void> callback) {
        RuntimeException failure = null;
        try {
            // Unlike the SDK, which reports transport failures through onNetworkError, this stub
            // hands every failure to onMatrixError, with the error code taken as the message text
            // before its first colon.
            event.eventId = dataHandler.getHomeServer().send(dataHandler.getUserId(), roomId, event.type,
                    event.getContentAsJsonObject());
        } catch (RuntimeException e) {
            failure = e;
        }
        RuntimeException error = failure;
        dataHandler.post(() -> {
            if (error == null) {
                callback.onSuccess(null);
            } else {
                callback.onMatrixError(new MatrixError(String.valueOf(error.getMessage()).split(":")[0], error.getMessage()));
            }
        });
    }

    /** Uploads the file to the homeserver's media store and sends it as an m.image, m.video or m.file message. */
    public void sendMediaMessage(RoomMediaMessage message, int maxThumbnailWidth, int maxThumbnailHeight,
                                 RoomMediaMessage.EventCreationListener listener) {
        // The thumbnail sizes are ignored in this stub, so no thumbnail is sent, unlike the SDK,
        // which makes one for images and videos; onEncryptionFailed is never called, since nothing
        // is encrypted here.
        android.content.Context context = dataHandler.getContext();
        String mimeType = message.getMimeType(context);
        byte[] bytes;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(message.getUri())) {
            bytes = in.readAllBytes();
        } catch (Exception e) {
            listener.onEventCreationFailed(message, e.getMessage());
            return;
        }
        String fileName = message.getFileName(context);
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("mimetype", mimeType);
        info.addProperty("size", bytes.length);
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        if (mimeType.startsWith("image/")) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            info.addProperty("w", options.outWidth);
            info.addProperty("h", options.outHeight);
            content.addProperty("msgtype", "m.image");
        } else if (mimeType.startsWith("video/")) {
            content.addProperty("msgtype", "m.video");
        } else {
            content.addProperty("msgtype", "m.file");
            content.addProperty("filename", fileName);
        }
        content.addProperty("body", fileName);
        content.addProperty("url", dataHandler.getHomeServer().upload(bytes, mimeType));
        content.add("info", info);
        content.addProperty("uuid", message.getUUID());
        Event event = new Event(Event.EVENT_TYPE_MESSAGE, content, dataHandler.getUserId(), roomId);
        listener.onEventCreated(message);
        sendEvent(event, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void info) {
            }

            @Override
            public void onNetworkError(Exception e) {
                listener.onEventCreationFailed(message, e.getMessage());
            }

            @Override
            public void onMatrixError(MatrixError e) {
                listener.onEventCreationFailed(message, e.error);
            }

            @Override
            public void onUnexpectedError(Exception e) {
                listener.onEventCreationFailed(message, e.getMessage());
            }
        });
    }

    public RoomSummary getRoomSummary() {
        // Each call builds a new summary from the last event, so a flag set with setIsJoined is
        // not kept, unlike the SDK, whose store holds one summary per room.
        return new RoomSummary(events.isEmpty() ? null : events.get(events.size() - 1));
    }
}
