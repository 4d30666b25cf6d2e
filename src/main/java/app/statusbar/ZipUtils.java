/*
 * Unpacks a zip package into a folder. The path overload turns a file: URL into a local path,
 * opens the file and passes the stream on. The stream overload writes each entry under the
 * canonical destination. It returns false at the first entry that resolves outside that
 * destination.
 */
package app.statusbar;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks an applet package; an entry that would land outside the destination fails the unzip.
 */
public class ZipUtils {

    /** Unpacks the downloaded package at a local path or file: URL. */
    public static boolean unzip(String packagePath, String destPath) {
        String path = packagePath.startsWith("file:") ? Uri.parse(packagePath).getPath() : packagePath;
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try {
            return unzip(new FileInputStream(file), destPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzip(InputStream inputStream, String destPath) throws IOException {
        File dest = new File(destPath).getCanonicalFile();
        dest.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dest, entry.getName()).getCanonicalFile();
                // Comparing against dest plus a separator rejects an entry like ../x, which
                // resolves above dest, and also one that resolves to dest itself; entries written
                // before the rejected one stay on disk.
                if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before any entry for its folder, so its parent folders are
                // created here.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        return true;
    }
}
