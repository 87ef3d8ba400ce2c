/*
 * Compresses a bitmap to PNG in memory and returns the bytes as one line of base64.
 */
package app.core.base.image.codec;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/** A bitmap as base64 PNG text, for data: URLs handed to a web page. */
public final class BitmapBase64 {
    private BitmapBase64() {
    }

    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on a single line, with no line breaks inside the URL.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
