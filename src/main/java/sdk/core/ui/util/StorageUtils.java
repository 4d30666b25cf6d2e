package sdk.core.ui.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** The app's own file directory, where previewed documents are kept. */
    public static File getFileDir(Context context) {
        // Internal storage that is private to the app, apart from the cache.
        return context.getFilesDir();
    }
}
