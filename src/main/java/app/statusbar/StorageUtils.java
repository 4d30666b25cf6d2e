package app.statusbar;

import android.content.Context;

import java.io.File;

/**
 * Where the applet client keeps downloaded packages and its cache, each under a folder per user.
 */
public class StorageUtils {

    /**
     * Ends with a separator, so a file name can be appended as is, e.g. <files>/applet/dist/name.
     */
    public static String getDistDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "applet" + File.separator + "dist" + File.separator;
    }

    public static String getCacheDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "applet" + File.separator + "cache" + File.separator;
    }
}
