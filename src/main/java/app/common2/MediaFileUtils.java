/*
 * Static file helpers for directories, copies, bitmaps, zips and logs, plus a download built on
 * one shared OkHttp client. Recursive deletion underlies deleteFile, deleteDirectory and
 * deleteFilesInDir, and one buffered copy loop serves copyFile, unzipFile and the download. The
 * download runs on OkHttp's threads and posts every callback except onBefore to the main thread
 * through the shared Handler.
 */
package app.common2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.talvaza.forum.entity.ResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.network.AppConstants;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** File helpers for media, caches and logs, and a plain file download. */
public class MediaFileUtils {
    /**
     * Shared by all downloads so that OkHttp can reuse its connections and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static String getVideoCachePath() {
        return AppConstants.videoImageCacheDir;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void createDirectory(String dir) {
        new File(dir).mkdirs();
    }

    public static File ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteDirectory(String dir) {
        return deleteFile(dir);
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // is null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result covers only this file: a child that could not be deleted shows up as this
        // directory failing.
        return file.delete();
    }

    /** Empties a directory and keeps it. */
    public static void deleteFilesInDir(File dir) {
        // Unlike deleteFile, this keeps the directory itself; a path that is not a readable
        // directory leaves nothing to do.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Same rule as FileUtils.stripExtension: a.tar.gz gives a.tar, and .nomedia stays whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean copyFile(String from, String to) {
        // The target is created or truncated; any failure, including a missing source, returns
        // false.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path, false);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path, boolean recycle) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The format follows the path: a name ending in .png is saved as PNG, anything else as
            // JPEG at quality 100.
            boolean ok = bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            // Recycling happens only after compress has finished reading the pixels; the caller
            // must not use the bitmap afterwards.
            if (recycle) {
                bitmap.recycle();
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    public static void writeStringToSdFile(String text, String dir, String fileName) {
        ensureDirectory(dir);
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // The file is replaced and written as UTF-8; errors are only printed.
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Unpacks a zip into a directory; entries that would land outside it are skipped. */
    public static void unzipFile(String zipPath, String dir) throws IOException {
        // The root is made canonical so that it compares correctly with the canonical entry paths
        // below.
        File root = ensureDirectory(dir).getCanonicalFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Comparing canonical paths catches entries such as ../x that climb out; adding
                // the separator stops a sibling folder such as out2 from passing as inside out.
                if (!out.getPath().startsWith(root.getPath() + File.separator) && !out.equals(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made for file entries whose directory entry came later or
                    // not at all.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // copy reads the zip stream only up to the end of the current entry.
                        copy(zip, os);
                    }
                }
            }
        }
    }

    /** The crash log written last (bug_*.txt in the app's base directory). */
    public static String readLatestLogFile() {
        return readNewest(AppConstants.baseDir, "bug_");
    }

    /** The last failed-request log. */
    public static String readLatestErrorLog() {
        return readNewest(AppConstants.httpErrorDir, "");
    }

    /** The last login log. */
    public static String readLatestUpdateLog() {
        return readNewest(AppConstants.loginDir, "");
    }

    private static String readNewest(String dir, String prefix) {
        File[] files = new File(dir).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                // With an empty prefix every file counts; when two files have equal times, the
                // first one listed stays.
                if (f.isFile() && f.getName().startsWith(prefix) && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        if (newest == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(newest))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with a newline whatever the file used, so a non-empty result
                // always ends with one.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read failure gives the same empty string as a missing log.
            return "";
        }
        return sb.toString();
    }

    /**
     * Downloads url in the background. target is the file to write, or a directory (ending in a
     * separator) that gets the url's file name. The callback runs on the main thread with the
     * saved path, or the error and id.
     */
    public static void enqueueDownload(String url, final int id, String target, final ResultCallback<String> callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed url fails before onBefore, so this error arrives without onBefore or
            // onAfter and with a null request.
            main.post(() -> callback.onError(null, e, id));
            return;
        }
        File dest = new File(target);
        if (target.endsWith(File.separator) || dest.isDirectory()) {
            // The file name is the url's last path segment: a url ending in /a/b.mp4 saved into
            // dir/ gives dir/b.mp4, while a url ending in a slash has an empty last segment and
            // gets the name download.
            String name = request.url().pathSegments().get(request.url().pathSize() - 1);
            dest = new File(target, name.isEmpty() ? "download" : name);
        }
        final File out = dest;
        // onBefore runs on the caller's thread, before the call is queued.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(request, e, id);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer takes the same error path as a network failure, and the
                        // response is still closed in finally.
                        throw new IOException("HTTP " + response.code());
                    }
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                    main.post(() -> {
                        callback.onSuccess(out.getAbsolutePath());
                        callback.onAfter();
                    });
                } catch (IOException e) {
                    main.post(() -> {
                        callback.onError(request, e, id);
                        callback.onAfter();
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
