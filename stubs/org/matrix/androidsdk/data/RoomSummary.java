/* Stand-in for the Matrix Android SDK (a fork that no registry serves): what a room list shows of a room. */
package org.matrix.androidsdk.data;

import org.matrix.androidsdk.rest.model.Event;

public class RoomSummary {
    private final Event latestReceivedEvent;
    private boolean isJoined;

    RoomSummary(Event latestReceivedEvent) {
        this.latestReceivedEvent = latestReceivedEvent;
    }

    public void setIsJoined() {
        isJoined = true;
    }

    public Event getLatestReceivedEvent() {
        return latestReceivedEvent;
    }
}
