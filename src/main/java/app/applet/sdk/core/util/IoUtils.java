package app.applet.sdk.core.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes each stream that is open, ignoring failures. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            // Null entries are skipped. Only IOException is ignored; any other failure from close
            // stops the loop.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // Nothing is left to do for a stream that cannot close.
                }
            }
        }
    }
}
