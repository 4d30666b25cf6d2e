/*
 * Builds a display title for a chat room from its state; getRoomName forwards mode 0 to
 * getRoomNameWithMode. That method returns a direct room's other party, otherwise the room's own
 * name, and only when that is empty does it fall back, per mode, to a fixed string or to
 * getNameFromMembers. The fallback lists non-left members other than the current user, oldest
 * first by origin server timestamp, and caps the joined names with ellipsize.
 */
package app.room.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.bridge.RoomStrings;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.RoomMember;

/**
 * room 名称解析器
 */
public class RoomNameResolver {
    public static String getRoomName(Context context, MXSession session, Room room) {
        return getRoomNameWithMode(context, session, room, 0);
    }

    /**
     * A null room gives null. Mode 2 returns the name or the no-name string, mode 1 the name or
     * the group string followed by the joined-member count, and any other value, 0 included, the
     * name or a title built from members.
     */
    public static String getRoomNameWithMode(Context context, MXSession session, Room room, int mode) {
        if (room == null)
            return null;

        RoomState state = room.getState();
        // A direct room prefers the displayname entry of directInfo; without directInfo, it
        // returns the displayname of the first loaded member whose user id differs from the
        // session's own, or "Empty room" when no such member is loaded.
        if (state.getRoomCreateContent() != null && state.getRoomCreateContent().direct) {
            if (state.getRoomCreateContent().directInfo != null)
                return state.getRoomCreateContent().directInfo.get("displayname");

            Collection<RoomMember> collection = state.getLoadedMembers();
            Iterator<RoomMember> iterator = collection.iterator();
            while (iterator.hasNext()) {
                RoomMember member = iterator.next();
                if (member.getUserId().equals(session.getMyUserId()))
                    continue;

                return member.displayname;
            }

            return "Empty room";
        }

        String name = state.name;
        String roomName = "";
        if (!TextUtils.isEmpty(name))
            roomName = name;

        // roomName is never null from here on, so the empty checks only tell a missing name from a
        // set one.
        if (mode == 2)
            return TextUtils.isEmpty(roomName) ? context.getString(RoomStrings.room_no_name) : roomName;
        if (mode == 1) {
            // For example, a room named Team with 5 joined members gives "Team(5)"; with no name,
            // it gives the group string followed by "(5)", with no space between.
            String memberCount = "(" + room.getNumberOfJoinedMembers() + ")";
            return new StringBuilder().append(TextUtils.isEmpty(roomName) ? context.getString(RoomStrings.room_name_group) : roomName).append(memberCount).toString();
        }

        return TextUtils.isEmpty(roomName) ? getNameFromMembers(context, session, state) : roomName;
    }

    private static String getNameFromMembers(Context context, MXSession session, RoomState state) {
        String myUserId = session.getMyUserId();
        Collection<RoomMember> roomMembers = state.getDisplayableLoadedMembers();

        List<RoomMember> membersWithoutMe = new ArrayList<>();
        List<RoomMember> members = new ArrayList<>();

        Iterator<RoomMember> iterator = roomMembers.iterator();

        // The inner do-while skips members whose membership is "leave"; every other member goes
        // into members, and only those not matching the current user id also go into
        // membersWithoutMe.
        while (true) {
            RoomMember roomMember;
            do {
                if (!iterator.hasNext()) {
                    Collections.sort(membersWithoutMe, (member1, member2) -> {
                        // Returning the sign of the long difference keeps the result at -1, 0 or
                        // 1, where casting the long to int could change its sign.
                        long delta = member1.getOriginServerTs() - member2.getOriginServerTs();
                        return delta == 0L ? 0 : (delta < 0L ? -1 : 1);
                    });

                    String result = "";
                    // With no other members, the title is the invite string when the single member
                    // is invited, the group string when the single member is in another state, and
                    // empty when members holds zero or several entries.
                    if (membersWithoutMe.size() == 0) {
                        if (members.size() == 1 && TextUtils.equals((members.get(0)).membership, "invite"))
                            result = context.getString(RoomStrings.room_invite);
                        else if (members.size() == 1)
                            result = context.getString(RoomStrings.room_name_group);
                    } else {
                        List<String> data = new ArrayList<>();
                        Iterator<RoomMember> sortedIterator = membersWithoutMe.iterator();
                        while (sortedIterator.hasNext()) {
                            RoomMember member = sortedIterator.next();
                            data.add(state.getMemberName(member.getUserId()));
                        }

                        // Names come from the room state rather than the member object, and they
                        // are joined with "、" before the width cap of 32 is applied.
                        result = ellipsize(TextUtils.join("、", data), 32, "...");
                    }

                    return result;
                }

                roomMember = iterator.next();
            } while (TextUtils.equals(roomMember.membership, "leave"));

            if (!TextUtils.equals(roomMember.getUserId(), myUserId)) {
                membersWithoutMe.add(roomMember);
            }

            members.add(roomMember);
        }
    }

    // Cuts the text once its accumulated display width exceeds maxWidth and appends the suffix
    private static String ellipsize(String text, int maxWidth, String suffix) {
        int index = 0;
        int width = 0;

        while (true) {
            boolean hasMore;
            // Width is tested before the next character is read, so the character that pushes it
            // past maxWidth is still kept. If every character counted 1, a 40-character text stops
            // at index 33 and returns those 33 characters plus "...", while a 20-character or
            // empty text comes back unchanged.
            if (index < text.length() && width <= maxWidth) {
                String character = String.valueOf(text.charAt(index));
                ++index;
                width += TextWidthKt.contentLength(character);
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (!hasMore) {
                return index == text.length() ? text : text.substring(0, index) + suffix;
            }
        }
    }
}
