/*
 * An AsyncTask that reads a picture from a local path or a URL into memory, decodes it into a
 * Drawable and reports start, progress and result to a Callback. The reading runs in the
 * background, while the Callback methods run on the main thread.
 */
package shared.app.core.chat.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.hyphenate.chat.EMMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** Loads a chat picture at full size (url or local path), telling its start, progress and result. */
public class ImageDownloadTask extends AsyncTask<EMMessage, Integer, Drawable> {
    public interface Callback {
        void onStart();

        void onLoaded(Drawable drawable);

        void onProgress(int progress);
    }

    private final String url;
    private final Callback callback;

    public ImageDownloadTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Drawable doInBackground(EMMessage... messages) {
        try {
            InputStream in;
            long total;
            // Any value that starts with "/" is read as a file path; everything else is opened as
            // a URL.
            if (url.startsWith("/")) {
                File file = new File(url);
                in = new FileInputStream(file);
                total = file.length();
            } else {
                URLConnection connection = new URL(url).openConnection();
                in = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length, which turns off the
                // progress reports below.
                total = connection.getContentLength();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buf = new byte[8192];
                int n;
                long read = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = stream.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    read += n;
                    // The percentage is computed in long so large files do not overflow: 4096
                    // bytes read of 16384 gives 25.
                    if (total > 0) publishProgress((int) (read * 100 / total));
                }
            }
            byte[] bytes = out.toByteArray();
            return Drawable.createFromStream(new java.io.ByteArrayInputStream(bytes), url);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        callback.onLoaded(drawable);
    }
}
