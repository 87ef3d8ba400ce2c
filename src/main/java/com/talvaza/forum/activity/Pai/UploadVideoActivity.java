package com.talvaza.forum.activity.Pai;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The video being uploaded (opened from the upload bar over the video pager). */
public class UploadVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("上传中的视频");
        setContentView(text);
    }
}
