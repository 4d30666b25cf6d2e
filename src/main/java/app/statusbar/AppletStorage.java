/*
 * Each applet's files live under the app's files dir at applet/apps/<appletId>.
 */
package app.statusbar;

import android.content.Context;

import java.io.File;

/**
 * Where each applet's unpacked package lives.
 */
public class AppletStorage {

    public static File getAppletDir(Context context, String appletId) {
        return new File(context.getFilesDir(), "applet" + File.separator + "apps" + File.separator + appletId);
    }

    public static boolean isExtracted(Context context, String appletId) {
        // list() returns null when the directory is missing, and an empty directory also counts as
        // not extracted.
        String[] files = getAppletDir(context, appletId).list();
        return files != null && files.length > 0;
    }
}
