package com.talvaza.forum.activity.Forum;

import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

/**
 * The publish screens' board picker, opened with extras fid (the board chosen now) and
 * has_classify.
 */
public class ForumPublishSelectActivity extends BaseActivity {

    private String fid;
    private int hasClassify;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish_select);
        fid = getIntent().getStringExtra("fid");
        hasClassify = getIntent().getIntExtra("has_classify", 0);
    }
}
