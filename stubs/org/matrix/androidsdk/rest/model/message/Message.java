/* Stand-in for the Matrix Android SDK (a fork that no registry serves): an m.room.message content. */
package org.matrix.androidsdk.rest.model.message;

public class Message {
    public static final String MSGTYPE_TEXT = "m.text";
    public static final String MSGTYPE_LOCATION = "m.location";
    public static final String MSGTYPE_FILE = "m.file";
    public static final String MSGTYPE_IMAGE = "m.image";
    public static final String MSGTYPE_VIDEO = "m.video";

    public String msgtype;
    public String body;
}
