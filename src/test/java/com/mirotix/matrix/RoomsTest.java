/*
 * Tests the bridge's room calls against the local homeserver: room lists and their order, members,
 * contacts, sending, paging, read markers, receipts, tags and live updates. Most tests set up
 * server state, log Alice in and call the bridge. They then inspect the room_info and room_message
 * events the host recorded, often after host.idle so sync results can arrive. One test builds a
 * separate SDK session for Bob to see what another member receives.
 */
package com.mirotix.matrix;

import static org.junit.Assert.*;

import android.net.Uri;

import com.mirotix.example.FlutterHost;
import com.mirotix.matrix.services.MatrixServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.MXSession;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.data.store.MXFileStore;
import org.matrix.androidsdk.listeners.MXEventListener;
import org.matrix.androidsdk.rest.model.Event;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest extends MatrixTestCase {

    /**
     * Returns the newest room_info body for the room, skipping null bodies; null when none was
     * sent.
     */
    private Map<?, ?> lastRoomInfo(String roomId) {
        Map<?, ?> last = null;
        for (Object body : bodies("room_info")) {
            if (body != null && roomId.equals(((Map<?, ?>) body).get("roomId"))) {
                last = (Map<?, ?>) body;
            }
        }
        return last;
    }

    @Test
    public void getRoomsSendsEachRoomsInfoNewestFirst() {
        // A room without a name, created by Bob, so its name has to come from its members.
        String unnamed = server.createRoom(bob, null, false);
        server.join(unnamed, alice);
        login();
        // A message to dm after login makes it the newest room.
        server.sendMessage(bob, dm, "latest");
        host.idle(50);
        // Sync events are cleared, so only getRooms' output is counted: one room_info per room,
        // three in all, newest first.
        host.events.clear();
        assertTrue(host.call("getRooms", args()).success);
        List<Object> infos = bodies("room_info");
        assertEquals(3, infos.size());
        assertEquals(dm, ((Map<?, ?>) infos.get(0)).get("roomId"));
        // The direct room and the unnamed room are both expected to be named after Bob.
        assertEquals("Bob", ((Map<?, ?>) infos.get(0)).get("roomName"));
        assertEquals(true, ((Map<?, ?>) infos.get(0)).get("isDirect"));
        assertEquals(unnamed, ((Map<?, ?>) infos.get(1)).get("roomId"));
        assertEquals("Bob", ((Map<?, ?>) infos.get(1)).get("roomName"));
        assertEquals("Team", ((Map<?, ?>) infos.get(2)).get("roomName"));
        // The services' own conversation list is expected in the same order.
        List<?> conversation = (List<?>) MatrixServices.getInstance().getRooms().getRooms().get("conversation");
        assertEquals(dm, ((Map<?, ?>) conversation.get(0)).get("roomId"));
    }

    @Test
    public void membersAreTheJoinedOnesWithPowerLevels() {
        String carol = server.register("carol", "pw", "Carol");
        // Carol is only invited, so two members are listed: Alice first with power 100, then Bob
        // with 0.
        server.invite(team, alice, carol);
        login();
        List<?> members = (List<?>) map(host.call("getRoomMembers", args("roomId", team))).get("members");
        assertEquals(2, members.size());
        assertEquals(100, ((Map<?, ?>) members.get(0)).get("powerLevel"));
        assertEquals("Bob", ((Map<?, ?>) members.get(1)).get("displayName"));
        assertEquals(0, ((Map<?, ?>) members.get(1)).get("powerLevel"));
        // A room the store does not hold fails each call on it.
        assertEquals("fail", host.call("getRoomMembers", args("roomId", "!gone:localhost")).code);
        assertEquals("fail", host.call("canPaginate", args("roomId", "!gone:localhost")).code);
        // markAllAsRead without a roomId also fails.
        assertEquals("fail", host.call("markAllAsRead", args()).code);
    }

    @Test
    public void contactsAreDirectRoomsOfTwoJoinedMembers() {
        String carol = server.register("carol", "pw", "Carol");
        // A direct room with three joined members is not a contact; only dm with Bob is.
        String crowded = server.createRoom(alice, null, true);
        server.join(crowded, bob);
        server.join(crowded, carol);
        login();
        List<?> contacts = (List<?>) map(host.call("getContacts", args())).get("contacts");
        assertEquals(1, contacts.size());
        assertEquals(bob, ((Map<?, ?>) contacts.get(0)).get("userId"));
        assertEquals(dm, ((Map<?, ?>) contacts.get(0)).get("roomId"));
    }

    @Test
    public void aSentMessageReachesTheOtherMembersSession() {
        login();
        // A second client for Bob, with its own file store and an event listener. It is started
        // before the send, so the message arrives as a live event.
        HomeServerConnectionConfig config = new HomeServerConnectionConfig.Builder().withHomeServerUri(Uri.parse(URL)).build();
        config.setCredentials(server.login("bob", "hunter2"));
        MXDataHandler handler = new MXDataHandler(new MXFileStore(config, false, host.activity), config.getCredentials());
        MXSession bobSession = new MXSession.Builder(config, handler, host.activity).build();
        List<Event> seen = new ArrayList<>();
        handler.addListener(new MXEventListener() {
            @Override
            public void onLiveEvent(Event event, RoomState roomState) {
                seen.add(event);
            }
        });
        bobSession.startEventStream(null);
        host.idle(50);

        FlutterHost.Reply reply = host.call("sendMessage", args("roomId", team, "uuid", "u-1",
                "content", args("msgtype", "m.text", "body", "hi Bob")));
        // The reply echoes the uuid and gives the event id, which must equal the id of the last
        // event Bob's session saw.
        assertEquals("u-1", map(reply).get("uuid"));
        host.idle(50);
        assertEquals("hi Bob", seen.get(seen.size() - 1).getContentAsJsonObject().get("body").getAsString());
        assertEquals(map(reply).get("eventId"), seen.get(seen.size() - 1).eventId);
        assertEquals("fail", host.call("sendMessage", args("roomId", "!nowhere:localhost", "uuid", "u-2", "content", args())).code);
    }

    @Test
    public void loadMessagePagesBackAndDisposeStartsAgain() {
        // Twelve messages, m0 to m11, more than one page.
        for (int i = 0; i < 12; i++) {
            server.sendMessage(bob, team, "m" + i);
        }
        login();
        host.events.clear();
        host.call("loadMessage", args("roomId", team));
        List<Object> page = bodies("room_message");
        // A page is ten events, newest first, with direction 1 for history. More remain after the
        // first page, and none after a second load.
        assertEquals(10, page.size());
        assertEquals(1, ((Map<?, ?>) page.get(0)).get("direction"));
        assertEquals("m11", ((Map<?, ?>) ((Map<?, ?>) page.get(0)).get("content")).get("body"));
        assertEquals("Bob", ((Map<?, ?>) page.get(0)).get("senderName"));
        assertEquals(true, map(host.call("canPaginate", args("roomId", team))).get("canPaginate"));
        host.call("loadMessage", args("roomId", team));
        assertEquals(false, map(host.call("canPaginate", args("roomId", team))).get("canPaginate"));

        // disposeRoom drops the paging state, so the next load starts again from m11.
        host.call("disposeRoom", args("roomId", team));
        host.events.clear();
        host.call("loadMessage", args("roomId", team));
        assertEquals("m11", ((Map<?, ?>) ((Map<?, ?>) bodies("room_message").get(0)).get("content")).get("body"));
    }

    @Test
    public void markAllAsReadMovesReadMarkerAndReceiptToTheLatestEvent() {
        login();
        String latest = server.sendMessage(bob, dm, "unread");
        host.idle(50);
        // One unread message counts 1. Marking read moves the read marker and Alice's stored
        // receipt to that event and the count to 0.
        assertEquals(1, lastRoomInfo(dm).get("notificationCount"));
        assertTrue(host.call("markAllAsRead", args("roomId", dm)).success);
        host.idle(50);
        assertEquals(latest, lastRoomInfo(dm).get("readMarker"));
        assertEquals(0, lastRoomInfo(dm).get("notificationCount"));
        assertEquals(latest, MatrixServices.getInstance().getSession().getSession().getDataHandler().getStore()
                .getReceipt(dm, alice).eventId);
    }

    @Test
    public void otherUsersReceiptsAreReported() {
        login();
        String event = server.sendMessage(alice, team, "read me");
        host.idle(50);
        host.events.clear();
        // Bob's receipt is reported with his display name; Alice's own receipt yields an event
        // with an empty receipts list.
        server.sendReceipt(bob, team, event);
        server.sendReceipt(alice, team, event);
        host.idle(50);
        List<Object> receipts = bodies("event_message_receipt");
        List<?> first = (List<?>) ((Map<?, ?>) receipts.get(0)).get("receipts");
        assertEquals(bob, ((Map<?, ?>) first.get(0)).get("userId"));
        assertEquals("Bob", ((Map<?, ?>) first.get(0)).get("displayName"));
        assertEquals(event, ((Map<?, ?>) first.get(0)).get("eventId"));
        assertTrue(((List<?>) ((Map<?, ?>) receipts.get(1)).get("receipts")).isEmpty());
    }

    @Test
    public void setRoomTagTagsTheRoomAndAMessageRemovesTheDeleteTag() {
        login();
        // The tag shows up in the next room_info; an unknown room fails.
        assertTrue(host.call("setRoomTag", args("roomId", team, "tag", "delete")).success);
        host.idle(50);
        assertEquals(List.of("delete"), lastRoomInfo(team).get("tags"));
        assertEquals("fail", host.call("setRoomTag", args("roomId", "!nowhere:localhost", "tag", "x")).code);

        // A new message in the room clears the delete tag, both on the server and in the next
        // room_info.
        server.sendMessage(bob, team, "back again");
        host.idle(100);
        assertTrue(server.getTags(alice, team).isEmpty());
        assertTrue(((List<?>) lastRoomInfo(team).get("tags")).isEmpty());
    }

    @Test
    public void liveMessagesRedactionsMembershipsAndNamesAreSent() {
        login();
        host.events.clear();
        // Message, redaction, Carol's join and the rename, in that order. The first three are
        // expected as room_message events in the same order, with direction 0 for live events.
        String message = server.sendMessage(bob, team, "hello");
        server.redact(bob, team, message);
        String carol = server.register("carol", "pw", "Carol");
        server.join(team, carol);
        server.setRoomName(bob, team, "Renamed");
        host.idle(100);
        List<Object> messages = bodies("room_message");
        assertEquals("Bob", ((Map<?, ?>) messages.get(0)).get("senderName"));
        assertEquals("hello", ((Map<?, ?>) ((Map<?, ?>) messages.get(0)).get("content")).get("body"));
        assertEquals(0, ((Map<?, ?>) messages.get(0)).get("direction"));
        assertEquals("m.room.redaction", ((Map<?, ?>) messages.get(1)).get("type"));
        assertEquals("m.room.member", ((Map<?, ?>) messages.get(2)).get("type"));
        assertEquals("Carol", ((Map<?, ?>) messages.get(2)).get("senderName"));
        // The rename arrives through room_info.
        assertEquals("Renamed", lastRoomInfo(team).get("roomName"));
    }

    @Test
    public void unnamedRoomsAreNamedFromTheirMembers() {
        String group = server.createRoom(alice, null, false);
        // Five members join besides Alice. The name lists the first three, joined by 、, and ends
        // with ... for the rest.
        for (String name : new String[]{"Zhang San", "Li Si", "Wang Wu", "Zhao Liu", "Sun Qi"}) {
            server.join(group, server.register(name.replace(" ", "").toLowerCase(), "pw", name));
        }
        // Bob invites Alice and leaves, so Alice holds only an invite; that room is expected under
        // a fixed invite label.
        String invite = server.createRoom(bob, null, false);
        server.invite(invite, bob, alice);
        server.leave(invite, bob);
        login();
        String name = (String) lastRoomInfo(group).get("roomName");
        assertTrue(name, name.startsWith("Zhang San、Li Si、Wang Wu"));
        assertTrue(name, name.endsWith("..."));
        assertEquals("房间邀请", lastRoomInfo(invite).get("roomName"));
    }
}
