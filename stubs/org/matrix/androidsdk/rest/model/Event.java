/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a room, ephemeral or presence event. */
package org.matrix.androidsdk.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.message.Message;

public class Event {
    public static final String EVENT_TYPE_MESSAGE = "m.room.message";
    public static final String EVENT_TYPE_REDACTION = "m.room.redaction";
    public static final String EVENT_TYPE_MESSAGE_ENCRYPTION = "m.room.encryption";
    public static final String EVENT_TYPE_MESSAGE_ENCRYPTED = "m.room.encrypted";
    public static final String EVENT_TYPE_STATE_ROOM_MEMBER = "m.room.member";
    public static final String EVENT_TYPE_STATE_ROOM_NAME = "m.room.name";
    public static final String EVENT_TYPE_STATE_ROOM_CREATE = "m.room.create";
    public static final String EVENT_TYPE_STATE_ROOM_POWER_LEVELS = "m.room.power_levels";
    public static final String EVENT_TYPE_TYPING = "m.typing";
    public static final String EVENT_TYPE_RECEIPT = "m.receipt";
    public static final String EVENT_TYPE_TAGS = "m.tag";
    public static final String EVENT_TYPE_READ_MARKER = "m.fully_read";
    public static final String EVENT_TYPE_PRESENCE = "m.presence";

    public String type;
    public JsonElement content;
    public String eventId;
    public String roomId;
    public String sender;
    public String stateKey;
    public String redacts;
    public long originServerTs;

    public Event() {
    }

    /** A message event with the message as its content. */
    public Event(Message message, String sender, String roomId) {
        this(EVENT_TYPE_MESSAGE, new Gson().toJsonTree(message).getAsJsonObject(), sender, roomId);
    }

    public Event(String type, JsonObject content, String sender, String roomId) {
        this.type = type;
        this.content = content;
        this.sender = sender;
        this.roomId = roomId;
    }

    public String getType() {
        return type;
    }

    /**
     * With no decryption in this stub, this returns the same type as getType; in the SDK a
     * decrypted event's wire type stays m.room.encrypted while getType gives the clear type.
     */
    public String getWireType() {
        return type;
    }

    public JsonElement getContent() {
        return content == null ? JsonNull.INSTANCE : content;
    }

    public JsonObject getContentAsJsonObject() {
        return content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
    }

    public long getOriginServerTs() {
        return originServerTs;
    }

    public boolean isStateEvent() {
        return stateKey != null;
    }

    @Override
    public String toString() {
        return type + " " + eventId + " in " + roomId + " from " + sender + ": " + getContent();
    }
}
