package app.room.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;

public class FileUtils {

    /** The file's length in bytes, 0 when there is no such file. */
    public static long getFileLength(String path) {
        // Null or "" gives 0 without touching the disk. File.length() is also 0 for a missing
        // file.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /** The text after the last dot of the name, or null when it has none. */
    public static String getFileExtension(String name) {
        // Unlike the applet getExtension, the dot is left out and path segments are not split.
        // "a." gives "" and ".bashrc" gives "bashrc".
        if (TextUtils.isEmpty(name) || name.lastIndexOf('.') < 0) {
            return null;
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The MIME type of the path's extension, or a binary stream's. */
    public static String getImageMimeType(String path) {
        String extension = getFileExtension(new File(path).getName());
        // The extension is lowercased before the MimeTypeMap lookup.
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (type == null) {
            // If MimeTypeMap has no match, URLConnection's table is tried with the full path.
            type = URLConnection.guessContentTypeFromName(path);
        }
        return type == null ? "application/octet-stream" : type;
    }
}
