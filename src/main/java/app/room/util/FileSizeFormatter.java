package app.room.util;

import java.util.Locale;

public class FileSizeFormatter {

    /** Bytes as B, KB, MB or GB, with one decimal from KB up: 1536 gives "1.5 KB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // GB is the top unit: 2^41 bytes gives "2048.0 GB". A negative size is below 1024 and
        // prints in bytes.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot in every locale.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
