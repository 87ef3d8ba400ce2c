/*
 * Creates a VideoView as the entire content view and plays the video_path extra as a parsed URI.
 */
package com.talvaza.forum.activity.Pai;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.talvaza.forum.base.BaseActivity;

/**
 * Full-screen video player, opened with the extras video_path, cover_url, width, height and, from
 * the chat, no_loop and show_long_click_dialog. It plays the video, looping unless no_loop.
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    public void init(Bundle savedInstanceState) {
        videoView = new VideoView(this);
        setContentView(videoView);
        String path = getIntent().getStringExtra("video_path");
        // Looping is the default; only no_loop set to true turns it off.
        final boolean loop = !getIntent().getBooleanExtra("no_loop", false);
        // A null or empty path leaves the view blank and never starts playback.
        if (path != null && !path.isEmpty()) {
            videoView.setVideoURI(Uri.parse(path));
            // Looping is set on the MediaPlayer in the prepared callback, because the player is
            // handed over only then.
            videoView.setOnPreparedListener(mp -> mp.setLooping(loop));
            videoView.start();
        }
    }

    @Override
    public void setAppTheme() {
    }
}
