/*
 * Handles a long press on a video by showing a one-button dialog. That button opens the
 * full-screen player with the stored path, size and cover URL plus need_mute set to true, then
 * dismisses the dialog. A new dialog is built for every long press.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvaza.forum.activity.Pai.VideoPlayActivity;

import app.ui.LiveExitDialog;

public class VideoMuteLongClickListener implements View.OnLongClickListener {
    private Context context;
    private int height;
    private String videoPath;
    private String coverUrl;
    private int width;

    public VideoMuteLongClickListener(Context context, String videoPath, String coverUrl, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * These static accessors give the anonymous click listener access to the stored fields.
     */
    public static Context getContext(VideoMuteLongClickListener listener) {
        return listener.context;
    }

    public static String getVideoPath(VideoMuteLongClickListener listener) {
        return listener.videoPath;
    }

    public static int getWidth(VideoMuteLongClickListener listener) {
        return listener.width;
    }

    public static int getHeight(VideoMuteLongClickListener listener) {
        return listener.height;
    }

    public static String getCoverUrl(VideoMuteLongClickListener listener) {
        return listener.coverUrl;
    }

    public boolean onLongClick(View view) {
        // The dialog is final so that the button listener can dismiss it after starting the
        // player.
        final LiveExitDialog dialog = new LiveExitDialog(this.context);
        dialog.setButtonText("静音播放");
        dialog.setButtonClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(VideoMuteLongClickListener.getContext(VideoMuteLongClickListener.this), VideoPlayActivity.class);
                intent.putExtra("video_path", VideoMuteLongClickListener.getVideoPath(VideoMuteLongClickListener.this));
                intent.putExtra("width", VideoMuteLongClickListener.getWidth(VideoMuteLongClickListener.this));
                intent.putExtra("height", VideoMuteLongClickListener.getHeight(VideoMuteLongClickListener.this));
                intent.putExtra("cover_url", VideoMuteLongClickListener.getCoverUrl(VideoMuteLongClickListener.this));
                // This extra is the only difference from VideoPlayClickListener's intent, which
                // carries the same four values without it.
                intent.putExtra("need_mute", true);
                VideoMuteLongClickListener.getContext(VideoMuteLongClickListener.this).startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true consumes the long press, so no ordinary click is also delivered for it.
        return true;
    }
}
