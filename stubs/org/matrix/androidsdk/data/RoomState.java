/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a room's state, built from its state events. */
package org.matrix.androidsdk.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.PowerLevels;
import org.matrix.androidsdk.rest.model.RoomCreateContent;
import org.matrix.androidsdk.rest.model.RoomMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomState {
    private static final Gson gson = new Gson();

    public String name;
    private final Map<String, RoomMember> members = new LinkedHashMap<>();
    private RoomCreateContent createContent;
    private PowerLevels powerLevels;

    void apply(Event event) {
        JsonObject content = event.getContentAsJsonObject();
        // Only create, name, power levels and member events change this stub's state; others such
        // as topic or join rules are dropped, unlike the SDK, which tracks them too.
        switch (event.type) {
            case Event.EVENT_TYPE_STATE_ROOM_CREATE:
                createContent = gson.fromJson(content, RoomCreateContent.class);
                break;
            case Event.EVENT_TYPE_STATE_ROOM_NAME:
                name = content.has("name") ? content.get("name").getAsString() : null;
                break;
            case Event.EVENT_TYPE_STATE_ROOM_POWER_LEVELS:
                powerLevels = gson.fromJson(content, PowerLevels.class);
                break;
            case Event.EVENT_TYPE_STATE_ROOM_MEMBER:
                String displayname = content.has("displayname") ? content.get("displayname").getAsString() : null;
                members.put(event.stateKey, new RoomMember(event.stateKey,
                        content.get("membership").getAsString(), displayname, event.originServerTs));
                break;
            default:
                break;
        }
    }

    public RoomMember getMember(String userId) {
        return members.get(userId);
    }

    public String getMemberName(String userId) {
        RoomMember member = members.get(userId);
        return member != null && member.displayname != null ? member.displayname : userId;
    }

    public Collection<RoomMember> getLoadedMembers() {
        return new ArrayList<>(members.values());
    }

    /** The members that a room's name may show: everyone who has joined or is invited. */
    public Collection<RoomMember> getDisplayableLoadedMembers() {
        List<RoomMember> list = new ArrayList<>();
        for (RoomMember member : members.values()) {
            if (RoomMember.MEMBERSHIP_JOIN.equals(member.membership) || RoomMember.MEMBERSHIP_INVITE.equals(member.membership)) {
                list.add(member);
            }
        }
        return list;
    }

    public RoomCreateContent getRoomCreateContent() {
        return createContent;
    }

    public PowerLevels getPowerLevels() {
        return powerLevels;
    }
}
