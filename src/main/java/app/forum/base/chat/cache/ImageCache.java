/*
 * Process-wide memory cache of bitmaps keyed by local file path, with least recently used bitmaps
 * evicted once the total passes 8 MB.
 */
package app.forum.base.chat.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Chat thumbnails kept in memory under their local path. */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counting bytes rather than entries makes the limit a byte budget: a 200×200
            // ARGB_8888 bitmap costs 160,000 bytes, so about 52 of them fit.
            return value.getByteCount();
        }
    };

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
