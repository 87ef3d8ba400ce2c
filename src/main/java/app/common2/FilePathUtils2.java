/*
 * Static helpers the pickers and upload code use to turn picked uris into file paths, to tell
 * app-made temp files from user files, and to draw, scale and save bitmaps. Paths flow from
 * toFilePath through getPath; the bitmap writers either hand off to MediaFileUtils or write a JPEG
 * directly.
 */
package app.common2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import shared.toolkit.util.AppContext;

/** Local file helpers for picked media and upload temp files. */
public class FilePathUtils2 {

    /**
     * 0 for a temp file the app made itself (under its own data or cache folders, or a folder
     * named *compress*), 1 for anything else (a user's own file, which must not be deleted).
     */
    public static int getFileState(String path) {
        String dataDir = AppContext.getContext().getApplicationInfo().dataDir;
        File cache = AppContext.getContext().getExternalCacheDir();
        // These are prefix and substring tests only: a path in the app's data dir or external
        // cache, or one containing compress in any case, gives 0; /sdcard/DCIM/a.jpg gives 1.
        if (path.startsWith(dataDir) || (cache != null && path.startsWith(cache.getAbsolutePath()))
                || path.toLowerCase().contains("compress")) {
            return 0;
        }
        return 1;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The file path behind a picked image: a file:// or bare path as is, a content:// one through its DATA column. */
    public static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            // Only the DATA column is requested, so it is index 0. The cursor is closed on every
            // way out, and a null cursor or an empty result gives null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
            return null;
        }
        return uri.getPath();
    }

    /** What the view shows now, drawn into a new bitmap (null while it has no size). */
    public static Bitmap viewToBitmap(android.view.View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 x 1920 view costs about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The file path behind a picked image given as a path, a file:// or a content:// uri. */
    public static String toFilePath(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            return path;
        }
        String filePath = getPath(AppContext.getContext(), uri);
        // When the lookup finds nothing, the input string is handed back as it was.
        return filePath == null ? path : filePath;
    }

    /** The file a picked image is handed on as: the picked file itself. */
    public static String getOutputPath(String path) {
        return path;
    }

    /** The bitmap (width x height) scaled by scale in both directions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(scale, scale);
        // width and height pick the source region from the top-left corner and must fit inside the
        // bitmap; the result is that region times scale, so 200 x 100 at 0.5 becomes 100 x 50.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** Writes the bitmap as a JPEG named name in dir; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        // MediaFileUtils saves as PNG when the name ends in .png and as JPEG at quality 100
        // otherwise, and makes dir first if it is missing.
        return MediaFileUtils.saveBitmap(bitmap, new File(dir, name).getPath());
    }

    /** Writes the bitmap as a JPEG of this quality to file. */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws java.io.IOException {
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            // The compress result is not checked; a failure to open or write the file is thrown to
            // the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
