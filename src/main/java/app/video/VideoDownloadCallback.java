/*
 * Reacts to a video file download for one list item. It shows progress on a circular view. Once
 * the file is ready, it loads the file into the item's video view, may start playback, and adds
 * the view to a shared set of playing videos. Every outcome, whether cancel, failure, final
 * progress or success, tags the video view "isNotLoading". Clicking a playing video stops it,
 * restores the cover and play icon, and opens the full-screen player with the downloaded path.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.activity.Pai.VideoPlayActivity;
import com.talvaza.forum.wedgit.listVideo.widget.CircleProgressView;
import com.talvaza.forum.wedgit.listVideo.widget.ListTextureVideoView;

import app.download2.FileDownloadCallback;

import shared.toolkit.util.Logger;

import java.util.Set;

import okhttp3.Call;

public class VideoDownloadCallback extends FileDownloadCallback {
    private Context context;
    private ListTextureVideoView videoView;
    private CircleProgressView progressView;
    private Set<ListTextureVideoView> playingVideos;
    /**
     * Defaults to true. The six-argument constructor leaves it so, and the seven-argument one sets
     * it from autoPlays.
     */
    private boolean autoPlay = true;
    private ImageView playIcon;
    private String videoPath;
    private SimpleDraweeView coverView;

    public VideoDownloadCallback(Context context, SimpleDraweeView coverView, ImageView playIcon,
                                 CircleProgressView progressView, ListTextureVideoView videoView, Set<ListTextureVideoView> playingVideos, boolean autoPlays) {
        this.context = context;
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.progressView = progressView;
        this.videoView = videoView;
        this.playingVideos = playingVideos;
        this.autoPlay = autoPlays;
    }

    public VideoDownloadCallback(Context context, SimpleDraweeView coverView, ImageView playIcon, CircleProgressView progressView, ListTextureVideoView videoView, Set<ListTextureVideoView> playingVideos) {
        this.context = context;
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.progressView = progressView;
        this.videoView = videoView;
        this.playingVideos = playingVideos;
    }

    /**
     * These static accessors take the callback as an argument. The anonymous Runnables and the
     * click listener below use them to reach its fields.
     */
    public static ListTextureVideoView getVideoView(VideoDownloadCallback callback) {
        return callback.videoView;
    }

    public static SimpleDraweeView getCoverView(VideoDownloadCallback callback) {
        return callback.coverView;
    }

    public static ImageView getPlayIcon(VideoDownloadCallback callback) {
        return callback.playIcon;
    }

    public static Context getContext(VideoDownloadCallback callback) {
        return callback.context;
    }

    public static String getVideoPath(VideoDownloadCallback callback) {
        return callback.videoPath;
    }

    public static CircleProgressView getProgressView(VideoDownloadCallback callback) {
        return callback.progressView;
    }

    public void onCancel() {
        this.videoView.setTag("isNotLoading");
        this.coverView.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.VISIBLE);
    }

    public void onDownloadFailure(String message) {
        this.videoView.setTag("isNotLoading");
    }

    /**
     * Posting to the progress view runs these view updates on its UI thread, whichever thread
     * reports progress.
     */
    public void onDownloadProgress(final long current, final long total, boolean finished) {
        this.progressView.post(new Runnable() {
            public void run() {
                VideoDownloadCallback.getPlayIcon(VideoDownloadCallback.this).setVisibility(View.GONE);
                VideoDownloadCallback.getProgressView(VideoDownloadCallback.this).setVisibility(View.VISIBLE);
                // The float fraction current/total is used, so 512 of 2048 bytes gives 0.25. A
                // total of 0 gives Infinity or NaN under float division.
                VideoDownloadCallback.getProgressView(VideoDownloadCallback.this).setProgress(current * 1.0F / total);
            }
        });
        // On the last report the progress circle is hidden and the view is tagged as no longer
        // loading.
        if (finished)
            this.videoView.post(new Runnable() {
                public void run() {
                    VideoDownloadCallback.getProgressView(VideoDownloadCallback.this).setVisibility(View.INVISIBLE);
                    VideoDownloadCallback.getVideoView(VideoDownloadCallback.this).setTag("isNotLoading");
                }
            });
        Logger.debug("onDownloadProgress");
        Logger.debug("video progress:" + current * 1.0F / total);
    }

    public void onDownloadSuccess(String path) {
        this.videoView.setTag("isNotLoading");
        // An empty or null path only clears the loading tag; nothing is loaded or played.
        if (!TextUtils.isEmpty(path)) {
            this.videoPath = path;
            this.videoView.setVideoPath(path);
            if (!this.videoView.isPlaying() && autoPlay)
                this.videoView.startPlayback();
            // The listener acts only while the video is playing; clicking a stopped video does
            // nothing here.
            this.videoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (getVideoView(VideoDownloadCallback.this).isPlaying()) {
                        VideoDownloadCallback.getVideoView(VideoDownloadCallback.this).stopPlayback();
                        VideoDownloadCallback.getCoverView(VideoDownloadCallback.this).setVisibility(View.VISIBLE);
                        VideoDownloadCallback.getPlayIcon(VideoDownloadCallback.this).setVisibility(View.VISIBLE);
                        Intent intent = new Intent(VideoDownloadCallback.getContext(VideoDownloadCallback.this), VideoPlayActivity.class);
                        intent.putExtra("video_path", VideoDownloadCallback.getVideoPath(VideoDownloadCallback.this));
                        VideoDownloadCallback.getContext(VideoDownloadCallback.this).startActivity(intent);
                    }
                }
            });
            // The set is shared with the caller. Adding a view that is already present leaves the
            // set unchanged.
            this.playingVideos.add(this.videoView);
            // The progress value is reset at once, while hiding the circle is posted to the view's
            // queue.
            this.progressView.setProgress(0.0F);
            this.progressView.post(new Runnable() {
                public void run() {
                    VideoDownloadCallback.getProgressView(VideoDownloadCallback.this).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Nothing happens when the download starts; the progress circle first appears on the first
     * progress report.
     */
    public void onStartDownload(Call downloadTask) {
    }
}
