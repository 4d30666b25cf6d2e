/* Stand-in for the Matrix Android SDK (a fork that no registry serves): an m.room.message content. */
package org.matrix.androidsdk.rest.model.message;

public class Message {
    public static final String MSGTYPE_LOCATION = "m.location";

    public String msgtype;
    public String body;
}
