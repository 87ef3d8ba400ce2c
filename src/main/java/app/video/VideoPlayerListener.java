/*
 * Keeps a list item's cover image, play icon and progress circle in step with its video player.
 * The cover and icon fade out once the first frame renders, or at prepare below API 19, and come
 * back when the player is reset. The buffering, completion, error and size callbacks do nothing.
 */
package app.video;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.wedgit.listVideo.widget.CircleProgressView;
import com.talvaza.forum.wedgit.listVideo.widget.ListTextureVideoView;

import shared.toolkit.util.Logger;

public class VideoPlayerListener implements ListTextureVideoView.MediaPlayerListener {
    private SimpleDraweeView coverView;
    private ImageView playIcon;
    private CircleProgressView progressView;

    public VideoPlayerListener(SimpleDraweeView coverView, ImageView playIcon, CircleProgressView progressView) {
        this.coverView = coverView;
        this.playIcon = playIcon;
        this.progressView = progressView;
    }

    /**
     * The 500 ms fade starts just before the views are set invisible, so they animate out and then
     * stay hidden. The icon fades only if it was visible.
     */
    private void hideCoverAndIcon(SimpleDraweeView coverView, ImageView playIcon, CircleProgressView progressView) {
        AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(500L);
        coverView.startAnimation(animation);
        coverView.setVisibility(View.INVISIBLE);
        if (playIcon.getVisibility() == View.VISIBLE) {
            playIcon.startAnimation(animation);
            playIcon.setVisibility(View.INVISIBLE);
        }
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * The progress circle's value is reset, but its visibility is left as it is.
     */
    private void showCoverAndIcon(SimpleDraweeView coverView, ImageView playIcon, CircleProgressView progressView) {
        coverView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        progressView.setProgress(0.0F);
    }

    @Override
    public void onReset() {
        showCoverAndIcon(this.coverView, this.playIcon, this.progressView);
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        // MEDIA_INFO_VIDEO_RENDERING_START
        if (what == 3) {
            Logger.debug("ready to start");
            hideCoverAndIcon(this.coverView, this.playIcon, this.progressView);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Below API 19 the cover is hidden as soon as the player is prepared, without waiting for
        // the rendering-start info event.
        if (Build.VERSION.SDK_INT < 19)
            hideCoverAndIcon(this.coverView, this.playIcon, this.progressView);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    }
}
