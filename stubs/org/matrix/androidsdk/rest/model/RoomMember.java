/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a room member, from its m.room.member event. */
package org.matrix.androidsdk.rest.model;

public class RoomMember {
    public static final String MEMBERSHIP_JOIN = "join";
    public static final String MEMBERSHIP_INVITE = "invite";

    public String displayname;
    public String avatarUrl;
    public String membership;
    private String userId;
    private long originServerTs;

    public RoomMember(String userId, String membership, String displayname, long originServerTs) {
        this.userId = userId;
        this.membership = membership;
        this.displayname = displayname;
        this.originServerTs = originServerTs;
    }

    public String getUserId() {
        return userId;
    }

    public long getOriginServerTs() {
        return originServerTs;
    }
}
