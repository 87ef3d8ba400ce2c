/*
 * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes as Base64 without
 * line breaks. A null bitmap gives an empty string.
 */
package app.forum.main.image.codec;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** Encodes a bitmap as Base64 JPEG text. */
public class BitmapCodec {
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
