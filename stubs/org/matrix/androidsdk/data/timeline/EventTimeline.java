/*
 * Stand-in for the Matrix Android SDK's timeline (a fork that no registry serves): a room's events
 * from the live end back to its start, paged backwards from what the session's store holds.
 */
package org.matrix.androidsdk.data.timeline;

import org.matrix.androidsdk.core.callback.ApiCallback;
import org.matrix.androidsdk.data.Room;
import org.matrix.androidsdk.data.RoomState;
import org.matrix.androidsdk.rest.model.Event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventTimeline {

    public enum Direction {
        FORWARDS,
        BACKWARDS
    }

    public interface Listener {
        void onEvent(Event event, Direction direction, RoomState roomState);
    }

    private static final int PAGE_SIZE = 10;

    private final Room room;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** How many events, counted from the live end, the back pagination has handed out. */
    private int paginated;

    public EventTimeline(Room room) {
        this.room = room;
    }

    public void addEventTimelineListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeEventTimelineListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Starts the back pagination again from the live end. */
    public void initHistory() {
        paginated = 0;
    }

    public boolean canBackPaginate() {
        return paginated < room.getEvents().size();
    }

    /** Hands the next older page to the listeners, newest first, and answers how many it held. */
    public void backPaginate(ApiCallback<Integer> callback) {
        List<Event> events = room.getEvents();
        int end = events.size() - paginated;
        int start = Math.max(0, end - PAGE_SIZE);
        for (int i = end - 1; i >= start; i--) {
            for (Listener listener : listeners) {
                listener.onEvent(events.get(i), Direction.BACKWARDS, room.getState());
            }
        }
        paginated += end - start;
        int count = end - start;
        room.getDataHandler().post(() -> callback.onSuccess(count));
    }
}
