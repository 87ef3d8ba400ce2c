/*
 * Plays the picked video in the layout's VideoView and returns to the caller, with the path as a
 * result only when the user deletes it.
 */
package com.talvaza.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

/**
 * Plays the video picked for a post (extra "video_path"); delete answers RESULT_OK with that path,
 * and the publish screen drops the video.
 */
public class PublishViewVideoActivity extends BaseActivity {

    @Override
    public void setAppTheme() {
        setIsShowLoadingView(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_view_video);
        // The path is final so both the player and the delete lambda can use it.
        final String videoPath = getIntent().getStringExtra("video_path");
        VideoView video = findViewById(R.id.video_view);
        video.setVideoPath(videoPath);
        // VideoView begins playback once the media is prepared, so start() can follow setVideoPath
        // directly.
        video.start();
        findViewById(R.id.rl_finish).setOnClickListener(v -> finish());
        // Only delete sets a result. Leaving through rl_finish or back keeps the default
        // RESULT_CANCELED, so the publish screen keeps its video.
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("video_path", videoPath));
            finish();
        });
    }
}
