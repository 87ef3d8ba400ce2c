/*
 * Prepares files for upload. It finds a path's suffix and clamps a quality setting. compressImage
 * decodes the whole image, scales it down when its longer side exceeds maxSide, and writes a new
 * JPEG named from the current time and the source's base name.
 */
package app.forum.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File names and image compression for uploads. */
public class FileNameUtils {

    /** The suffix of a path with its dot (".jpg"), or "" when it has none. */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        // The dot must come after the last slash: "/a.b/c" gives "", while "/a/c.jpg" gives
        // ".jpg".
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    public static String getExtension(String path) {
        return getFileSuffix(path);
    }

    /** The JPEG quality for a quality setting (0..100); out-of-range settings give 80. */
    public static int getCompressQuality(int quality) {
        // For example, 0 or 150 give 80, and 100 stays 100.
        return quality > 0 && quality <= 100 ? quality : 80;
    }

    /**
     * Writes a JPEG copy of the image at srcPath into dir with the given quality, scaled down by
     * maxSide when it is above 0, and returns the copy's path.
     */
    public static String compressImage(String srcPath, String dir, int quality, int maxSide) throws IOException {
        // decodeFile returns null for unreadable or non-image files, which is turned into an
        // IOException here.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        if (maxSide > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
            // For example, 4000x3000 with maxSide 1000 gives scale 0.25 and a 1000x750 result.
            float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File folder = new File(dir);
        folder.mkdirs();
        // The regex strips only the last extension. The millisecond prefix keeps repeated
        // compressions of one source apart, as in comp_<millis>_photo.jpg.
        File out = new File(folder, "comp_" + System.currentTimeMillis() + "_" + new File(srcPath).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // quality is passed on as given; it does not go through getCompressQuality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        return out.getAbsolutePath();
    }
}
