/*
 * Reads only the image bounds first. It then returns new options whose inSampleSize is the
 * smallest power of two that brings the longer side to MAX_SIDE or less.
 */
package app.common.image;

import android.graphics.BitmapFactory;

/**
 * Decode options for compressing a picture (ImageUtil.compressImage): the bitmap is sampled down
 * so that its longer side stays within 1280 pixels.
 */
public class BitmapOptionsHelper {

    private static final int MAX_SIDE = 1280;

    public static BitmapFactory.Options createDecodeOptions(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // A 4000 px side tries 2 (2000), then 4 (1000), and stops at 4; a file that can't be
        // decoded leaves the sample at 1.
        while (longer / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }
}
