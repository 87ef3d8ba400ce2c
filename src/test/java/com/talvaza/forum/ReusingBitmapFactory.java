/*
 * Replaces BitmapFactory.decodeStream under Robolectric: the stock shadow decodes into a new
 * bitmap first, then its pixels are copied into the caller's Options.inBitmap and that same object
 * is returned. The Picker chooses this class under legacy graphics and Robolectric's native shadow
 * otherwise.
 */
package com.talvaza.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.InputStream;

/**
 * Android's BitmapFactory decodes into the bitmap given as Options.inBitmap, and Fresco's decoder
 * hands it one from its pool and checks that it came back. Robolectric's legacy graphics (the only
 * ones on Arm) decode into a new bitmap instead; this does what Android does there. Native
 * graphics keep Robolectric's own (registered in robolectric.properties, for tests and the start).
 */
@Implements(value = BitmapFactory.class, shadowPicker = ReusingBitmapFactory.Picker.class)
public class ReusingBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
        // No copy is made when decoding failed, no options or no inBitmap were given, or only
        // bounds were asked for; the stock result goes back unchanged in each case.
        if (decoded == null || opts == null || opts.inBitmap == null || opts.inJustDecodeBounds) {
            return decoded;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        // One int per ARGB pixel, so a 6x4 picture needs 24 entries.
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        // Resizing the reused bitmap to the decoded size first, while keeping its own config,
        // keeps the setPixels call below within its bounds.
        opts.inBitmap.reconfigure(width, height, opts.inBitmap.getConfig());
        opts.inBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Returning inBitmap rather than decoded is what lets a caller that compares the result
        // with the bitmap it lent find its own object.
        return opts.inBitmap;
    }

    /**
     * GraphicsShadowPicker takes the legacy shadow first and the native one second, and picks by
     * Robolectric's graphics mode.
     */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ReusingBitmapFactory.class, ShadowNativeBitmapFactory.class);
        }
    }
}
