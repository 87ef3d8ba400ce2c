package com.talvaza.forum.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talvaza.forum.entity.pai.newpai.PaiRecommendVideoEntity;

import java.util.List;

/** Recommended videos offered once the pager runs out: lists the ids (and covers) it was given. */
public class VideoRecommendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        StringBuilder shown = new StringBuilder("推荐视频");
        List<PaiRecommendVideoEntity> list = (List<PaiRecommendVideoEntity>) getIntent().getSerializableExtra("recommendList");
        if (list != null) {
            for (PaiRecommendVideoEntity video : list) {
                shown.append('\n').append(video.getId()).append(' ').append(video.getImgUrl());
            }
        }
        text.setText(shown);
        setContentView(text);
    }
}
