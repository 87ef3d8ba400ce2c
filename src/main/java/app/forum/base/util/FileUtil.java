/*
 * Wraps the platform's video frame extraction so callers get either a bitmap or null.
 */
package app.forum.base.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/** File helpers of the chat rows. */
public class FileUtil {
    /** A frame of a local video, or null when the file can't be read. */
    public static Bitmap createVideoThumbnail(String path) {
        if (path == null) return null;
        try {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
