/*
 * Decodes the whole text into memory, then writes it to path, replacing any file already there.
 */
package app.pay.unionpay;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/** Base64 helpers: writes the bytes a Base64 text stands for into a file. */
public class Base64Codec {
    public static void decodeToFile(String path, String base64) throws IOException {
        // Malformed Base64 throws IllegalArgumentException here, before the file is opened.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
