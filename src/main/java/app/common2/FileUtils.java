/*
 * Name helpers for attachments: one cuts off a file's extension, and the other copies a file into
 * the cache folder under a new base name so it can be sent with that name.
 */
package app.common2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File name helpers of the attachment picker. */
public class FileUtils {

    /** "report.final.pdf" → "report.final"; a name without a dot stays as it is. */
    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name with a leading dot, such as .profile, whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A copy of the file at path under the new name (its extension kept) in the app's cache
     * folder; the original is left alone. When the copy fails, the file as it was.
     */
    public static File getRenamedFile(Context context, String path, String newName) {
        File source = new File(String.valueOf(path));
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // The extension comes from the source name by the same dot rule: a.pdf renamed to b gives
        // cacheDir/b.pdf, and a file already there with that name is overwritten.
        File target = new File(context.getCacheDir(), newName + (dot > 0 ? name.substring(dot) : ""));
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target;
        } catch (IOException e) {
            return source;
        }
    }
}
