/*
 * Empty means null or zero length; a URL means an http or https one.
 */
package app.bridge.util;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class PathUtils {

    public static boolean isEmpty(String path) {
        return TextUtils.isEmpty(path);
    }

    public static boolean isUrl(String path) {
        return URLUtil.isNetworkUrl(path);
    }
}
