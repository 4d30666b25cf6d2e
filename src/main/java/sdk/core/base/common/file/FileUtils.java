package sdk.core.base.common.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /** Copies the file, replacing the target; false when it cannot be copied. */
    public static boolean copyFile(String source, String target) {
        try {
            // A missing source or a target that cannot be written gives false; only IOException is
            // caught.
            Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
