/*
 * File helpers for the upload service: copying with parent-folder creation, single delete,
 * recursive directory delete and text append. Failures are swallowed: copyFile and deleteFile
 * report them as false, and writeToFile only prints the stack trace.
 */
package app.forum.main.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Plain file operations used by the upload service. */
public class FileUtils {

    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        // getParentFile is null for a bare file name, and then no folder is made.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; with a non-empty buffer it never returns
            // 0, so the > 0 test ends the loop only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // A null path gives false without touching the file system.
        return path != null && new File(path).delete();
    }

    public static void deleteDirectory(File dir) {
        // listFiles is null when dir is not a directory or cannot be read; then only the final
        // delete is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        // Comes after the children are removed, because File.delete fails on a non-empty
        // directory. The results are not checked.
        dir.delete();
    }

    /** Appends text to dir/fileName, making the folder when needed. */
    public static void writeToFile(String text, String dir, String fileName) {
        File folder = new File(dir);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, fileName), true)) {
            // Written as UTF-8 bytes, with no separator added between calls.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
