/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a user's read receipt in a room. */
package org.matrix.androidsdk.rest.model;

public class ReceiptData {
    public String userId;
    public String eventId;
    public long originServerTs;

    public ReceiptData(String userId, String eventId, long originServerTs) {
        this.userId = userId;
        this.eventId = eventId;
        this.originServerTs = originServerTs;
    }
}
