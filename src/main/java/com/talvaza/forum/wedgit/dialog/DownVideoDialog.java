/*
 * Streams one video URL into a new file in the public DCIM folder and shows the percentage in a
 * plain text dialog. show sets the URL and retains the fragment. onCreateDialog builds the view
 * and starts download only on first creation. The OkHttp callbacks post progress and the final
 * message to the main thread, where done shows a toast when attached and dismisses the dialog.
 */
package com.talvaza.forum.wedgit.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.network.RetrofitClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a shared video into the DCIM folder, showing the progress; closes with a toast.
 * The dialog is kept across a recreate (rotation): the download it started reports to the new
 * dialog, and is not started again.
 */
public class DownVideoDialog extends DialogFragment {
    /**
     * OkHttp calls back on its own threads, so every view and toast change is posted through this
     * handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private TextView progress;

    /**
     * setRetainInstance comes before super.show so this instance, with url and its running call,
     * survives a recreate. url lives only in this field, not in the arguments.
     */
    public void show(FragmentManager manager, String url) {
        this.url = url;
        setRetainInstance(true);
        super.show(manager, "down_video");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // A recreate builds a new TextView here, and the running download's updates reach it
        // through this field.
        progress = new TextView(requireContext());
        progress.setPadding(40, 40, 40, 40);
        progress.setText("视频下载中 0%");
        dialog.setContentView(progress);
        dialog.setCanceledOnTouchOutside(false);
        // savedInstanceState is null only on first creation, so a rotation does not start a second
        // download.
        if (savedInstanceState == null) {
            download();
        }
        return dialog;
    }

    private void download() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The current time in milliseconds in the name gives each download its own file.
        final File out = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        RetrofitClient.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    done("下载失败");
                    return;
                }
                // contentLength is -1 when the server sends no length. Then no percentage is
                // posted and the text stays at 0%.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    long read = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                        read += n;
                        if (total > 0) {
                            // read is a long, so read * 100 cannot overflow an int. 3,000,000 of
                            // 12,000,000 bytes gives 25.
                            final int percent = (int) (read * 100 / total);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progress != null) {
                                        progress.setText("视频下载中 " + percent + "%");
                                    }
                                }
                            });
                        }
                    }
                    // The toast names the saved file's full path.
                    done("视频已保存到" + out.getAbsolutePath());
                } catch (IOException e) {
                    done("下载失败");
                }
            }
        });
    }

    private void done(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
                // dismissAllowingStateLoss is used because the download can end after the state is
                // saved, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
