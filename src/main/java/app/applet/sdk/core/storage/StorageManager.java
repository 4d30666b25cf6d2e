package app.applet.sdk.core.storage;

import android.content.Context;

import java.io.File;

/**
 * An applet's temporary files, the ones its APIs report as finfile:// paths.
 */
public class StorageManager {

    private final String appId;

    public StorageManager(String appId) {
        this.appId = appId;
    }

    public String getTempDir(Context context) {
        File dir = new File(context.getFilesDir(), "applet" + File.separator + "temp" + File.separator + appId);
        // mkdirs' result is ignored; the path of files/applet/temp/<appId> is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
