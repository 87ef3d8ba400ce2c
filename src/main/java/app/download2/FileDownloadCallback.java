/*
 * Base callback for DownloadManager.download that turns the OkHttp result and the progress updates
 * into its own abstract hooks. onResponse calls onStartDownload and reports a non-successful
 * status as a failure. Otherwise it writes the body to a .mp4 file in the video cache path, named
 * from the request URL, and reuses that file if it already exists. An IOException while writing or
 * closing deletes the file and reports onDownloadFailure.
 */
package app.download2;

import app.common2.MediaFileUtils;

import app.crypto.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class FileDownloadCallback implements Callback, DownloadManager.ProgressListener {

    public abstract void onDownloadSuccess(String path);

    public abstract void onDownloadFailure(String msg);

    public abstract void onDownloadProgress(long prog, long total, boolean done);

    public abstract void onStartDownload(Call call);

    public abstract void onCancel();

    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        onDownloadProgress(bytesRead, contentLength, done);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onDownloadFailure(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Each read copies at most 2048 bytes to the file.
        byte[] buffer = new byte[2048];
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            // Called before the status check, so failed responses also start a download first.
            onStartDownload(call);
            is = response.body().byteStream();
            // A 404, for example, reports "HTTP 404" and writes no file; the finally block still
            // closes the stream.
            if (!response.isSuccessful()) {
                onDownloadFailure("HTTP " + response.code());
                return;
            }
            // 自己实现缓存：文件已存在时直接使用
            String filePath = MediaFileUtils.getVideoCachePath() + CryptoUtils.hash(call.request().url().url().toString()) + ".mp4";
            File file = new File(filePath);
            // An existing file is taken as complete and the body is not read, so no progress is
            // reported for it.
            if (file.exists()) {
                onDownloadSuccess(file.getPath());
                return;
            }
            fos = new FileOutputStream(file);
            int len;
            // Reads go through the progress body, so each chunk copied drives onDownloadProgress.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            onDownloadSuccess(file.getPath());
        } catch (IOException e) {
            // Removes a partly written file so that a later download of the same URL does not take
            // it as complete at the exists check.
            new File(MediaFileUtils.getVideoCachePath() + CryptoUtils.hash(call.request().url().url().toString()) + ".mp4").delete();
            onDownloadFailure(e.getMessage());
        } finally {
            if (is != null) {
                // Failures while closing are handled like write failures: the file is deleted and
                // the failure is reported.
                try {
                    is.close();
                } catch (IOException e) {
                    new File(MediaFileUtils.getVideoCachePath() + CryptoUtils.hash(call.request().url().url().toString()) + ".mp4").delete();
                    onDownloadFailure(e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // 发生错误即删除文件
                    new File(MediaFileUtils.getVideoCachePath() + CryptoUtils.hash(call.request().url().url().toString()) + ".mp4").delete();
                    onDownloadFailure(e.getMessage());
                }
            }
        }
    }
}
