package common.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The local path and the display name behind a file: or content: URI.
 */
public class UriUtils {

    /** The file's path, or null when the URI names no file that can be read. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: URI already holds the path; it is returned without checking that the file
        // exists.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // The DATA column comes first; a provider that lacks it gets its stream copied
            // instead.
            String path = query(context, uri, MediaStore.MediaColumns.DATA);
            return path != null ? path : copy(context, uri);
        }
        // Any other scheme gives null.
        return null;
    }

    /** A document provider's file has no path: its stream is copied into the cache under its display name. */
    private static String copy(Context context, Uri uri) {
        // Only the display name's last path segment is kept, so separators in it make no
        // subdirectories. A later copy under the same name replaces the earlier one.
        File file = new File(context.getCacheDir(), new File(getDisplayName(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return file.getPath();
        } catch (Exception e) {
            // A partial copy is removed, so no truncated file is left under that name.
            file.delete();
            return null;
        }
    }

    public static String getDisplayName(Context context, Uri uri) {
        // Only content: URIs are asked for a display name; other URIs, and providers without that
        // column, fall back to the last path segment.
        if ("content".equals(uri.getScheme())) {
            String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
            if (name != null) {
                return name;
            }
        }
        return uri.getLastPathSegment();
    }

    private static String query(Context context, Uri uri, String column) {
        // A null cursor, an empty result, a missing column and a provider error all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
