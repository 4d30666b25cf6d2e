/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a data handler's listener; each method does nothing until overridden. */
package org.matrix.androidsdk.listeners;

import org.matrix.androidsdk.data.MyUser;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.User;

import java.util.List;

public class MXEventListener {
    public void onInitialSyncComplete(String toToken) {
    }

    public void onAccountInfoUpdate(MyUser myUser) {
    }

    public void onLiveEvent(Event event, RoomState roomState) {
    }

    public void onLiveEventsChunkProcessed(String fromToken, String toToken) {
    }

    public void onDirectMessageChatRoomsListUpdate() {
    }

    public void onIgnoredUsersListUpdate() {
    }

    public void onNotificationCountUpdate(String roomId) {
    }

    public void onReadMarkerEvent(String roomId) {
    }

    public void onRoomTagEvent(String roomId) {
    }

    public void onRoomInternalUpdate(String roomId) {
    }

    public void onPresenceUpdate(Event event, User user) {
    }

    public void onReceiptEvent(String roomId, List<String> senderIds) {
    }
}
