/*
 * Wraps a File as a file-scheme Uri through Uri.fromFile.
 */
package app.common2;

import android.net.Uri;

import java.io.File;

public class FileUriUtils {
    public static Uri toUri(File file) {
        return Uri.fromFile(file);
    }
}
