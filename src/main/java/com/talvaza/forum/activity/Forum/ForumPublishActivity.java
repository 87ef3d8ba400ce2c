package com.talvaza.forum.activity.Forum;

import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.forum.ThemeTypeEntity;

/**
 * The plain post editor of publish mode 0, opened from a board with extras fname, fid, ftheme
 * (the board's thread types) and f_is_sort.
 */
public class ForumPublishActivity extends BaseActivity {

    private String fname;
    private String fid;
    private ThemeTypeEntity themeType;
    private int isSort;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        fname = getIntent().getStringExtra("fname");
        fid = getIntent().getStringExtra("fid");
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        isSort = getIntent().getIntExtra("f_is_sort", 0);
    }
}
