/*
 * Stand-in for the Matrix Android SDK's file store (a fork that no registry serves): it holds the
 * session's rooms, users and receipts in memory; the homeserver replacement keeps what lasts.
 */
package org.matrix.androidsdk.data.store;

import android.content.Context;

import org.matrix.androidsdk.HomeServerConnectionConfig;
import org.matrix.androidsdk.MXDataHandler;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MXFileStore implements IMXStore {
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Map<String, ReceiptData>> receipts = new HashMap<>();
    private boolean ready;

    /**
     * The config, encryption flag and context are ignored here, unlike the SDK's store, which uses
     * them to find and read its files on disk.
     */
    public MXFileStore(HomeServerConnectionConfig config, boolean enableFileEncryption, Context context) {
    }

    /**
     * Empty in this stub; the SDK's store keeps the handler it is given.
     */
    public void setDataHandler(MXDataHandler dataHandler) {
    }

    @Override
    public void open() {
        ready = true;
    }

    @Override
    public synchronized void clear() {
        rooms.clear();
        users.clear();
        receipts.clear();
        ready = false;
    }

    @Override
    public synchronized Collection<Room> getRooms() {
        return new ArrayList<>(rooms.values());
    }

    @Override
    public synchronized Room getRoom(String roomId) {
        return rooms.get(roomId);
    }

    @Override
    public synchronized void storeRoom(Room room) {
        rooms.put(room.getRoomId(), room);
    }

    @Override
    public synchronized User getUser(String userId) {
        return users.get(userId);
    }

    @Override
    public synchronized void storeUser(User user) {
        users.put(user.user_id, user);
    }

    @Override
    public synchronized ReceiptData getReceipt(String roomId, String userId) {
        Map<String, ReceiptData> roomReceipts = receipts.get(roomId);
        return roomReceipts == null ? null : roomReceipts.get(userId);
    }

    @Override
    public synchronized void storeReceipt(String roomId, ReceiptData receipt) {
        Map<String, ReceiptData> roomReceipts = receipts.get(roomId);
        if (roomReceipts == null) {
            roomReceipts = new HashMap<>();
            receipts.put(roomId, roomReceipts);
        }
        roomReceipts.put(receipt.userId, receipt);
    }

    @Override
    public synchronized Event getLatestEvent(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        List<Event> events = room.getEvents();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }
}
