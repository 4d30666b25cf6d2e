/*
 * Stand-in for the Matrix Android SDK's data handler (a fork that no registry serves): it applies
 * what the homeserver sends to the session's store and tells the listeners.
 */
package org.matrix.androidsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import matrix.homeserver.LocalHomeServer;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.store.IMXStore;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.User;
import org.matrix.androidsdk.rest.model.login.Credentials;
import org.matrix.androidsdk.ssl.UnrecognizedCertificateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MXDataHandler {

    public interface RequestNetworkErrorListener {
        void onConfigurationError(String matrixErrorCode);

        void onSSLCertificateError(UnrecognizedCertificateException e);
    }

    private final IMXStore store;
    private final Credentials credentials;
    private final List<MXEventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean initialSyncComplete;
    private boolean lazyLoadingEnabled;
    private RequestNetworkErrorListener requestNetworkErrorListener;
    private LocalHomeServer homeServer;
    private android.content.Context context;

    public MXDataHandler(IMXStore store, Credentials credentials) {
        this.store = store;
        this.credentials = credentials;
    }

    void setHomeServer(LocalHomeServer homeServer, android.content.Context context) {
        this.homeServer = homeServer;
        this.context = context;
    }

    public android.content.Context getContext() {
        return context;
    }

    public LocalHomeServer getHomeServer() {
        return homeServer;
    }

    /** Runs on the main thread, where the session answers. */
    public void post(Runnable runnable) {
        homeServer.post(runnable);
    }

    /**
     * The flag is kept, but nothing here reads it, where the SDK uses it to load room members
     * lazily.
     */
    public void setLazyLoadingEnabled(boolean enabled) {
        lazyLoadingEnabled = enabled;
    }

    /**
     * Nothing in this stub calls this listener, while the SDK calls it on configuration and
     * certificate failures.
     */
    public void setRequestNetworkErrorListener(RequestNetworkErrorListener listener) {
        requestNetworkErrorListener = listener;
    }

    public void addListener(MXEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MXEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isInitialSyncComplete() {
        return initialSyncComplete;
    }

    public IMXStore getStore() {
        return store;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public String getUserId() {
        return credentials.userId;
    }

    public Room getRoom(String roomId) {
        return store.getRoom(roomId);
    }

    public User getUser(String userId) {
        return store.getUser(userId);
    }

    /** The rooms created as direct chats. */
    public List<String> getDirectChatRoomIdsList() {
        // The SDK reads direct chats from the m.direct account data; this stub uses each room's
        // own direct flag instead.
        List<String> ids = new ArrayList<>();
        for (Room room : store.getRooms()) {
            if (room.isDirect()) {
                ids.add(room.getRoomId());
            }
        }
        return ids;
    }

    /** Applies an initial sync's events, then tells the listeners that it is complete. */
    public void onInitialSync(List<Event> events) {
        for (Event event : events) {
            apply(event, false);
        }
        initialSyncComplete = true;
        for (MXEventListener listener : listeners) {
            // The SDK passes the sync token here; this stub passes null.
            listener.onInitialSyncComplete(null);
        }
    }

    /** Applies one live event and tells the listeners, closing the chunk it came in. */
    public void onLiveEvent(Event event) {
        apply(event, true);
        for (MXEventListener listener : listeners) {
            // This runs once per event here, with null tokens, where the SDK calls it once per
            // sync response with that response's tokens.
            listener.onLiveEventsChunkProcessed(null, null);
        }
    }

    private void apply(Event event, boolean live) {
        JsonObject content = event.getContentAsJsonObject();
        if (Event.EVENT_TYPE_PRESENCE.equals(event.type)) {
            User user = store.getUser(event.sender);
            if (user == null) {
                user = new User();
                user.user_id = event.sender;
                store.storeUser(user);
            }
            user.presence = content.get("presence").getAsString();
            for (MXEventListener listener : live ? listeners : new ArrayList<MXEventListener>()) {
                listener.onPresenceUpdate(event, user);
            }
            return;
        }
        Room room = store.getRoom(event.roomId);
        if (room == null) {
            room = new Room(this, event.roomId);
            store.storeRoom(room);
        }
        String roomId = room.getRoomId();
        List<MXEventListener> told = live ? listeners : new ArrayList<MXEventListener>();
        switch (event.type) {
            case Event.EVENT_TYPE_TYPING:
                List<String> userIds = new ArrayList<>();
                for (JsonElement id : content.getAsJsonArray("user_ids")) {
                    userIds.add(id.getAsString());
                }
                room.setTypingUsers(userIds);
                for (MXEventListener listener : told) {
                    listener.onLiveEvent(event, room.getState());
                }
                break;
            case Event.EVENT_TYPE_RECEIPT:
                int before = room.getNotificationCount();
                List<String> senders = new ArrayList<>();
                for (Map.Entry<String, JsonElement> receipt : content.entrySet()) {
                    JsonObject readers = receipt.getValue().getAsJsonObject().getAsJsonObject("m.read");
                    for (Map.Entry<String, JsonElement> reader : readers.entrySet()) {
                        long ts = reader.getValue().getAsJsonObject().get("ts").getAsLong();
                        store.storeReceipt(roomId, new ReceiptData(reader.getKey(), receipt.getKey(), ts));
                        senders.add(reader.getKey());
                    }
                }
                for (MXEventListener listener : told) {
                    listener.onReceiptEvent(roomId, senders);
                    if (before != room.getNotificationCount()) {
                        listener.onNotificationCountUpdate(roomId);
                    }
                }
                break;
            case Event.EVENT_TYPE_TAGS:
                room.setTags(content.getAsJsonObject("tags").keySet());
                for (MXEventListener listener : told) {
                    listener.onRoomTagEvent(roomId);
                }
                break;
            case Event.EVENT_TYPE_READ_MARKER:
                room.setReadMarkerEventId(content.get("event_id").getAsString());
                for (MXEventListener listener : told) {
                    listener.onReadMarkerEvent(roomId);
                }
                break;
            default:
                int count = room.getNotificationCount();
                // This blanks the whole content, where the SDK's pruning keeps the keys that the
                // redaction algorithm preserves.
                if (Event.EVENT_TYPE_REDACTION.equals(event.type)) {
                    for (Event redacted : room.getEvents()) {
                        if (redacted.eventId.equals(event.redacts)) {
                            redacted.content = new JsonObject();
                        }
                    }
                }
                room.addEvent(event);
                for (MXEventListener listener : told) {
                    listener.onLiveEvent(event, room.getState());
                    if (count != room.getNotificationCount()) {
                        listener.onNotificationCountUpdate(roomId);
                    }
                }
                break;
        }
    }
}
