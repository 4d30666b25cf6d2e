/*
 * Parses color strings into ARGB ints, returning a default (0 in the one-argument form) for empty
 * or unparseable input.
 */
package app.statusbar;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    public static int parseColor(String str) {
        return parseColor(str, 0);
    }

    public static int parseColor(String str, int def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        // Expands shorthand by doubling each digit, so "#f0a" becomes "#ff00aa", which
        // Color.parseColor accepts.
        if (str.charAt(0) == '#' && str.length() == 4) {
            char r = str.charAt(1);
            char g = str.charAt(2);
            char b = str.charAt(3);
            str = "#" + r + r + g + g + b + b;
        }
        try {
            return Color.parseColor(str);
        } catch (Exception e) {
            return def;
        }
    }

}
