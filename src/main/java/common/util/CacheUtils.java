/*
 * Returns the path of the app's cache directory for a context.
 */
package common.util;

import android.content.Context;

public class CacheUtils {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getPath();
    }
}
