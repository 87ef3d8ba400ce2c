/*
 * Reads a local file's length and scales it by powers of 1024.
 */
package app.forum.main.util;

import java.io.File;

/** Sizes of local video files. */
public class VideoUrlHelper {
    /** The file's size in the unit given (0 bytes, 1 KB, 2 MB, 3 GB); 0 when it is missing. */
    public static double getFileSize(String path, int unit) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // For example, 3145728 bytes with unit 2 gives 3.0.
        return file.length() / Math.pow(1024, unit);
    }
}
