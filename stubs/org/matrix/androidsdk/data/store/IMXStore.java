/* Stand-in for the Matrix Android SDK (a fork that no registry serves): what a session's store holds. */
package org.matrix.androidsdk.data.store;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;
import org.matrix.androidsdk.rest.model.ReceiptData;
import org.matrix.androidsdk.rest.model.User;

import java.util.Collection;

public interface IMXStore {
    void open();

    void clear();

    Collection<Room> getRooms();

    Room getRoom(String roomId);

    void storeRoom(Room room);

    User getUser(String userId);

    void storeUser(User user);

    ReceiptData getReceipt(String roomId, String userId);

    void storeReceipt(String roomId, ReceiptData receipt);

    Event getLatestEvent(String roomId);
}
