package storage;

import android.content.Context;

import java.io.File;

import app.applet.sdk.core.storage.StorageManager;
import app.statusbar.AppletStorage;

/**
 * Where an applet's paths point: finfile:// paths into its temporary files, others into its
 * unpacked package. Each path ends with a separator.
 */
public class PathResolver {

    private final String appId;

    public PathResolver(String appId) {
        this.appId = appId;
    }

    public String getUserDataPath(Context context) {
        // The applet's temporary directory; the trailing separator lets a relative file name be
        // appended directly.
        return new StorageManager(appId).getTempDir(context) + File.separator;
    }

    public String getAppPath(Context context) {
        // The absolute path of the unpacked package directory.
        return AppletStorage.getAppletDir(context, appId).getAbsolutePath() + File.separator;
    }
}
