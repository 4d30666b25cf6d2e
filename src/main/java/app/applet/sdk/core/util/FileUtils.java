package app.applet.sdk.core.util;

public class FileUtils {

    /** The extension of a path's last segment with its dot, such as ".png", or "" when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only a dot in the last segment counts: "a.b/c" gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
