/* Stand-in for the Matrix Android SDK (a fork that no registry serves): a file to send to a room as a media message. */
package org.matrix.androidsdk.data;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class RoomMediaMessage {

    public interface EventCreationListener {
        void onEventCreated(RoomMediaMessage message);

        void onEventCreationFailed(RoomMediaMessage message, String errorMessage);

        void onEncryptionFailed(RoomMediaMessage message);
    }

    private final Uri uri;
    private final String fileName;
    private String uuid;

    public RoomMediaMessage(Uri uri, String fileName) {
        this.uri = uri;
        this.fileName = fileName;
    }

    public Uri getUri() {
        return uri;
    }

    public String getFileName(Context context) {
        return fileName;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

    /** The content resolver's type, else the one of the file name's extension, else a binary stream. */
    public String getMimeType(Context context) {
        String type = "content".equals(uri.getScheme()) ? context.getContentResolver().getType(uri) : null;
        if (type == null && fileName != null && fileName.contains(".")) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
        }
        if (type == null && fileName != null) {
            type = java.net.URLConnection.guessContentTypeFromName(fileName);
        }
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public String toString() {
        return "RoomMediaMessage " + uri + " " + fileName;
    }
}
