/*
 * Orders rooms newest first by the origin server timestamp of each room's latest received event,
 * placing null rooms and rooms without such an event last.
 */
package app.room.util;

import java.util.Comparator;

import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.rest.model.Event;

/**
 * Comparator to sort rooms from the most recent one (first in the ordered list)
 */
public class RoomRecencyComparator implements Comparator<Room> {

    @Override
    public int compare(Room room, Room room2) {
        // Nulls sort after any room; if either room has no summary, the pair is treated as equal
        // rather than ordered.
        if (room == null && room2 == null) {
            return 0;
        } else if (room == null) {
            return 1;
        } else if (room2 == null) {
            return -1;
        } else if ((null != room.getRoomSummary()) && (null != room2.getRoomSummary())) {
            Event event1 = room.getRoomSummary().getLatestReceivedEvent();
            Event event2 = room2.getRoomSummary().getLatestReceivedEvent();

            if ((null == event1) && (null == event2)) {
                return 0;
            } else if (null == event1) {
                return 1;
            } else if (null == event2) {
                return -1;
            } else {
                long dateDiff = event1.getOriginServerTs() - event2.getOriginServerTs();

                // Only the sign is returned, so a difference too large for int cannot flip the
                // order; equal timestamps fall through to 0.
                if (dateDiff < 0L) {
                    return 1;
                } else if (dateDiff > 0L) {
                    return -1;
                }
            }
        }
        return 0;
    }
}
