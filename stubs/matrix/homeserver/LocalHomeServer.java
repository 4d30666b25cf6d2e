/*
 * Stand-in for a Matrix homeserver, which no registry serves: an in-process server that holds
 * accounts, rooms, memberships, state and events, answers the client's calls, and delivers each
 * new event to the live sessions of the users who may see it. Runs, tests and examples set up
 * accounts, rooms and other users' messages through its own calls.
 */
package matrix.homeserver;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.User;
import org.matrix.androidsdk.rest.model.login.Credentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocalHomeServer {

    /** A session's live connection: it is handed each event that its user may see. */
    public interface Stream {
        void onEvent(Event event);
    }

    private static final Map<String, LocalHomeServer> SERVERS = new HashMap<>();

    /** The server for a homeserver URL, created on first use; one per host. */
    public static synchronized LocalHomeServer at(String homeServerUrl) {
        String authority = Uri.parse(homeServerUrl).getAuthority();
        String domain = authority == null ? homeServerUrl : authority;
        LocalHomeServer server = SERVERS.get(domain);
        if (server == null) {
            server = new LocalHomeServer(domain);
            SERVERS.put(domain, server);
        }
        return server;
    }

    /** Forgets every server, as a fresh machine would have none. */
    public static synchronized void shutdownAll() {
        SERVERS.clear();
    }

    private static class Account {
        String password;
        User profile = new User();
    }

    private static class ServerRoom {
        final String roomId;
        final List<Event> timeline = new ArrayList<>();
        final Map<String, String> memberships = new LinkedHashMap<>();
        final Map<String, ReceiptData> receipts = new LinkedHashMap<>();
        final Map<String, Set<String>> tags = new HashMap<>();
        final Map<String, String> readMarkers = new HashMap<>();
        final Set<String> typing = new LinkedHashSet<>();

        ServerRoom(String roomId) {
            this.roomId = roomId;
        }

        boolean canSee(String userId) {
            String membership = memberships.get(userId);
            return "join".equals(membership) || "invite".equals(membership);
        }
    }

    private final String domain;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ServerRoom> rooms = new LinkedHashMap<>();
    private final Map<String, List<Stream>> streams = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastTs;
    private int nextId;

    private LocalHomeServer(String domain) {
        this.domain = domain;
    }

    /** Runs on the main thread, where the client library answers. */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // Accounts

    public synchronized String register(String localpart, String password, String displayName) {
        String userId = "@" + localpart + ":" + domain;
        if (accounts.containsKey(userId)) {
            throw new IllegalStateException("M_USER_IN_USE: " + userId);
        }
        Account account = new Account();
        account.password = password;
        account.profile.user_id = userId;
        account.profile.displayname = displayName;
        account.profile.avatar_url = "";
        accounts.put(userId, account);
        return userId;
    }

    /** Answers null for an unknown user or a wrong password. */
    public synchronized Credentials login(String user, String password) {
        String userId = user.startsWith("@") ? user : "@" + user + ":" + domain;
        Account account = accounts.get(userId);
        // A real homeserver answers a failed login with a 403 M_FORBIDDEN error rather than an
        // empty result, and it keeps a device ID that the client supplies instead of always making
        // a new one.
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        Credentials credentials = new Credentials();
        credentials.userId = userId;
        credentials.homeServer = domain;
        credentials.accessToken = UUID.randomUUID().toString();
        credentials.deviceId = "DEVICE" + (++nextId);
        tokens.put(credentials.accessToken, userId);
        return credentials;
    }

    public synchronized void logout(String accessToken) {
        tokens.remove(accessToken);
        streams.remove(accessToken);
    }

    public synchronized String userIdForToken(String accessToken) {
        return tokens.get(accessToken);
    }

    public synchronized User profile(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            return null;
        }
        User user = new User();
        user.user_id = account.profile.user_id;
        user.displayname = account.profile.displayname;
        user.avatar_url = account.profile.avatar_url;
        user.presence = account.profile.presence;
        return user;
    }

    public synchronized void setPresence(String userId, String presence) {
        Account account = accounts.get(userId);
        account.profile.presence = presence;
        JsonObject content = new JsonObject();
        content.addProperty("presence", presence);
        content.addProperty("displayname", account.profile.displayname);
        Event event = newEvent(Event.EVENT_TYPE_PRESENCE, content, userId, null);
        Set<String> recipients = new LinkedHashSet<>();
        recipients.add(userId);
        for (ServerRoom room : rooms.values()) {
            if (room.canSee(userId)) {
                recipients.addAll(room.memberships.keySet());
            }
        }
        for (String recipient : recipients) {
            deliver(recipient, event);
        }
    }

    // Rooms

    public synchronized String createRoom(String creator, String name, boolean direct) {
        // Unlike a real homeserver, this room gets no join rules or history visibility state, and
        // its create content carries a "direct" flag, which Matrix keeps in the invite's is_direct
        // field and the m.direct account data instead.
        ServerRoom room = new ServerRoom("!" + (++nextId) + ":" + domain);
        rooms.put(room.roomId, room);
        JsonObject create = new JsonObject();
        create.addProperty("creator", creator);
        create.addProperty("direct", direct);
        addState(room, Event.EVENT_TYPE_STATE_ROOM_CREATE, "", create, creator);
        setMembership(room, creator, creator, "join");
        JsonObject powerLevels = new JsonObject();
        JsonObject users = new JsonObject();
        users.addProperty(creator, 100);
        powerLevels.add("users", users);
        powerLevels.addProperty("users_default", 0);
        addState(room, Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS, "", powerLevels, creator);
        if (name != null) {
            setRoomName(creator, room.roomId, name);
        }
        return room.roomId;
    }

    public synchronized void invite(String roomId, String inviter, String userId) {
        // A real homeserver refuses to invite a user who is already joined; here the invite is
        // accepted and that user's membership turns into invite.
        setMembership(joinedRoom(roomId, inviter), inviter, userId, "invite");
    }

    public synchronized void join(String roomId, String userId) {
        // Any user can join any room here, while a real homeserver checks the room's join rules,
        // which for a private room require an invite first.
        setMembership(room(roomId), userId, userId, "join");
    }

    public synchronized void leave(String roomId, String userId) {
        setMembership(room(roomId), userId, userId, "leave");
    }

    public synchronized String setRoomName(String sender, String roomId, String name) {
        JsonObject content = new JsonObject();
        content.addProperty("name", name);
        return addState(joinedRoom(roomId, sender), Event.EVENT_TYPE_STATE_ROOM_NAME, "", content, sender).eventId;
    }

    /** A plain text message, as another user's client would send it. */
    public synchronized String sendMessage(String sender, String roomId, String body) {
        JsonObject content = new JsonObject();
        content.addProperty("msgtype", "m.text");
        content.addProperty("body", body);
        return send(sender, roomId, Event.EVENT_TYPE_MESSAGE, content);
    }

    public synchronized String send(String sender, String roomId, String type, JsonObject content) {
        ServerRoom room = joinedRoom(roomId, sender);
        Event event = newEvent(type, content, sender, roomId);
        addToTimeline(room, event);
        return event.eventId;
    }

    public synchronized String redact(String sender, String roomId, String eventId) {
        ServerRoom room = joinedRoom(roomId, sender);
        Event event = newEvent(Event.EVENT_TYPE_REDACTION, new JsonObject(), sender, roomId);
        event.redacts = eventId;
        // Any joined member may redact any event here, and the whole content is blanked; a real
        // homeserver needs the redact power level (50 by default) for others' events and keeps the
        // keys the redaction algorithm preserves, such as a member event's membership.
        for (Event redacted : room.timeline) {
            if (eventId.equals(redacted.eventId)) {
                redacted.content = new JsonObject();
            }
        }
        addToTimeline(room, event);
        return event.eventId;
    }

    public synchronized void setTyping(String userId, String roomId, boolean typing) {
        ServerRoom room = joinedRoom(roomId, userId);
        // Typing lasts here until it is turned off, while a real homeserver drops it after the
        // timeout that the client sends.
        if (typing) {
            room.typing.add(userId);
        } else {
            room.typing.remove(userId);
        }
        broadcast(room, typingEvent(room));
    }

    public synchronized void sendReceipt(String userId, String roomId, String eventId) {
        ServerRoom room = joinedRoom(roomId, userId);
        ReceiptData receipt = new ReceiptData(userId, eventId, timestamp());
        room.receipts.put(userId, receipt);
        broadcast(room, receiptEvent(room, receipt));
    }

    public synchronized void setReadMarker(String userId, String roomId, String eventId) {
        ServerRoom room = joinedRoom(roomId, userId);
        room.readMarkers.put(userId, eventId);
        deliver(userId, readMarkerEvent(room, userId));
    }

    public synchronized void addTag(String userId, String roomId, String tag) {
        ServerRoom room = joinedRoom(roomId, userId);
        tagsOf(room, userId).add(tag);
        deliver(userId, tagEvent(room, userId));
    }

    public synchronized void removeTag(String userId, String roomId, String tag) {
        ServerRoom room = joinedRoom(roomId, userId);
        if (tagsOf(room, userId).remove(tag)) {
            deliver(userId, tagEvent(room, userId));
        }
    }

    public synchronized Set<String> getTags(String userId, String roomId) {
        return new LinkedHashSet<>(tagsOf(room(roomId), userId));
    }

    // Media

    /** Keeps an uploaded file and answers its mxc:// URL. */
    public synchronized String upload(byte[] bytes, String mimeType) {
        String mediaId = "media" + (++nextId);
        media.put(mediaId, bytes);
        return "mxc://" + domain + "/" + mediaId;
    }

    // Sync

    /**
     * Opens a live connection for an access token and answers what an initial sync holds: each
     * visible room's timeline, receipts, tags and read marker. Null for an unknown token.
     */
    public synchronized List<Event> connect(String accessToken, Stream stream) {
        String userId = tokens.get(accessToken);
        if (userId == null) {
            return null;
        }
        List<Stream> list = streams.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            streams.put(userId, list);
        }
        list.add(stream);
        List<Event> events = new ArrayList<>();
        for (ServerRoom room : rooms.values()) {
            // A real initial sync gives only a limited recent slice of each joined room's timeline
            // and only stripped state for invites, whereas here every event of every visible room
            // comes back.
            if (!room.canSee(userId)) {
                continue;
            }
            for (Event event : room.timeline) {
                events.add(copy(event));
            }
            for (ReceiptData receipt : room.receipts.values()) {
                events.add(receiptEvent(room, receipt));
            }
            events.add(tagEvent(room, userId));
            if (room.readMarkers.containsKey(userId)) {
                events.add(readMarkerEvent(room, userId));
            }
        }
        return events;
    }

    public synchronized void disconnect(Stream stream) {
        for (List<Stream> list : streams.values()) {
            list.remove(stream);
        }
    }

    // Internals

    private ServerRoom room(String roomId) {
        ServerRoom room = rooms.get(roomId);
        if (room == null) {
            throw new IllegalArgumentException("M_NOT_FOUND: " + roomId);
        }
        return room;
    }

    private ServerRoom joinedRoom(String roomId, String userId) {
        ServerRoom room = room(roomId);
        if (!"join".equals(room.memberships.get(userId))) {
            throw new IllegalStateException("M_FORBIDDEN: " + userId + " is not in " + roomId);
        }
        return room;
    }

    private Set<String> tagsOf(ServerRoom room, String userId) {
        Set<String> tags = room.tags.get(userId);
        if (tags == null) {
            tags = new LinkedHashSet<>();
            room.tags.put(userId, tags);
        }
        return tags;
    }

    private long timestamp() {
        lastTs = Math.max(System.currentTimeMillis(), lastTs + 1);
        return lastTs;
    }

    private Event newEvent(String type, JsonObject content, String sender, String roomId) {
        Event event = new Event(type, content, sender, roomId);
        event.eventId = "$" + (++nextId) + ":" + domain;
        event.originServerTs = timestamp();
        return event;
    }

    private void setMembership(ServerRoom room, String sender, String userId, String membership) {
        JsonObject content = new JsonObject();
        content.addProperty("membership", membership);
        Account account = accounts.get(userId);
        if (account != null) {
            content.addProperty("displayname", account.profile.displayname);
        }
        boolean sawBefore = room.canSee(userId);
        room.memberships.put(userId, membership);
        // Invited users get the full timeline here, both now and in later broadcasts, whereas a
        // real homeserver gives an invitee only stripped room state until it joins.
        if (!sawBefore && room.canSee(userId)) {
            // A user who joins or is invited now sees the room from its start.
            for (Event earlier : room.timeline) {
                deliver(userId, earlier);
            }
        }
        Event event = addState(room, Event.EVENT_TYPE_STATE_ROOM_MEMBER, userId, content, sender);
        if (!room.canSee(userId)) {
            deliver(userId, event);
        }
    }

    private Event addState(ServerRoom room, String type, String stateKey, JsonObject content, String sender) {
        Event event = newEvent(type, content, sender, room.roomId);
        event.stateKey = stateKey;
        addToTimeline(room, event);
        return event;
    }

    private void addToTimeline(ServerRoom room, Event event) {
        room.timeline.add(event);
        broadcast(room, event);
    }

    private void broadcast(ServerRoom room, Event event) {
        for (String userId : room.memberships.keySet()) {
            if (room.canSee(userId)) {
                deliver(userId, event);
            }
        }
    }

    private void deliver(String userId, Event event) {
        List<Stream> list = streams.get(userId);
        if (list == null) {
            return;
        }
        for (Stream stream : new ArrayList<>(list)) {
            Event copy = copy(event);
            mainHandler.post(() -> stream.onEvent(copy));
        }
    }

    /** Each session gets its own copy, as it would parse its own from the wire. */
    private static Event copy(Event event) {
        Event copy = new Event(event.type, event.getContentAsJsonObject().deepCopy(), event.sender, event.roomId);
        copy.eventId = event.eventId;
        copy.stateKey = event.stateKey;
        copy.redacts = event.redacts;
        copy.originServerTs = event.originServerTs;
        return copy;
    }

    private Event typingEvent(ServerRoom room) {
        JsonObject content = new JsonObject();
        JsonArray ids = new JsonArray();
        for (String userId : room.typing) {
            ids.add(userId);
        }
        content.add("user_ids", ids);
        return ephemeral(Event.EVENT_TYPE_TYPING, content, room.roomId);
    }

    private Event receiptEvent(ServerRoom room, ReceiptData receipt) {
        JsonObject ts = new JsonObject();
        ts.addProperty("ts", receipt.originServerTs);
        JsonObject users = new JsonObject();
        users.add(receipt.userId, ts);
        JsonObject read = new JsonObject();
        read.add("m.read", users);
        JsonObject content = new JsonObject();
        content.add(receipt.eventId, read);
        return ephemeral(Event.EVENT_TYPE_RECEIPT, content, room.roomId);
    }

    private Event tagEvent(ServerRoom room, String userId) {
        JsonObject tags = new JsonObject();
        for (String tag : tagsOf(room, userId)) {
            tags.add(tag, new JsonObject());
        }
        JsonObject content = new JsonObject();
        content.add("tags", tags);
        return ephemeral(Event.EVENT_TYPE_TAGS, content, room.roomId);
    }

    private Event readMarkerEvent(ServerRoom room, String userId) {
        JsonObject content = new JsonObject();
        content.addProperty("event_id", room.readMarkers.get(userId));
        return ephemeral(Event.EVENT_TYPE_READ_MARKER, content, room.roomId);
    }

    private Event ephemeral(String type, JsonObject content, String roomId) {
        Event event = new Event(type, content, null, roomId);
        event.originServerTs = timestamp();
        return event;
    }
}
