package applet.sdk.runtime.core.util;

import android.content.Context;

import java.io.File;

import app.applet.sdk.core.storage.StorageManager;

/**
 * The applet's local storage while it runs: whether it can be written, and its temporary files
 * removed when it closes.
 */
public class StatusBarUtils {

    /**
     * False when there is no files dir or it can't be written.
     */
    public static boolean isAvailable(Context context) {
        File dir = context.getFilesDir();
        return dir != null && dir.canWrite();
    }

    public static void remove(Context context, String appId) {
        // Only files directly in the temp dir are deleted; delete leaves a non-empty subfolder in
        // place. A missing dir lists as null and is skipped.
        File[] files = new File(new StorageManager(appId).getTempDir(context)).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
