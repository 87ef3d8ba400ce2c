/*
 * Fetches a video cover on a background thread and shows it on the main thread. doInBackground
 * downloads the url into the local path only when that file is missing. It then decodes the file
 * and stores the bitmap in ImageCache under that same path, which is the key getBitmap is asked
 * with. onPostExecute puts a non-null bitmap in the view and refreshes the adapter. Any failure
 * yields null, which leaves the view as it was.
 */
package app.forum.base.chat.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.forum.base.chat.cache.ImageCache;

/**
 * Loads a chat video's cover: params {local thumbnail path, thumbnail url, image view, activity,
 * message, adapter}. The local file is used when present, else the url is fetched into it; the
 * bitmap is cached under the local path and shown in the view.
 */
public class LoadVideoThumbnailTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView imageView;
    private RecyclerView.Adapter<?> adapter;

    @Override
    protected Bitmap doInBackground(Object... params) {
        String localThumb = (String) params[0];
        String url = (String) params[1];
        imageView = (ImageView) params[2];
        adapter = (RecyclerView.Adapter<?>) params[5];
        try {
            File file = new File(localThumb);
            if (!file.exists() && url != null && !url.isEmpty()) {
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                } catch (Exception e) {
                    // A failed copy removes the partial file, so the next run downloads again
                    // instead of decoding a truncated image. The rethrow reaches the outer catch,
                    // which returns null.
                    file.delete();
                    throw e;
                }
            }
            // decodeFile gives null for an unreadable image; then nothing is cached and the view
            // is not touched.
            Bitmap bitmap = BitmapFactory.decodeFile(localThumb);
            if (bitmap != null) ImageCache.getInstance().put(localThumb, bitmap);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Every row is rebound, not just the one for this message.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
}
