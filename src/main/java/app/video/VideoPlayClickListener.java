/*
 * Opens the full-screen video player on click. It passes the video path, cover URL, width and
 * height captured at construction as intent extras.
 */
package app.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talvaza.forum.activity.Pai.VideoPlayActivity;

public class VideoPlayClickListener implements View.OnClickListener {
    private Context context;
    private int height;
    private String videoPath;
    private int width;
    private String coverUrl;

    public VideoPlayClickListener(Context context, String videoPath, String coverUrl, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View view) {
        // The key names match the ones VideoMuteLongClickListener and VideoDownloadCallback use
        // for this activity.
        Intent intent = new Intent(this.context, VideoPlayActivity.class);
        intent.putExtra("video_path", this.videoPath);
        intent.putExtra("width", this.width);
        intent.putExtra("height", this.height);
        intent.putExtra("cover_url", this.coverUrl);
        this.context.startActivity(intent);
    }
}
