/*
 * Shows ChannelFragment with swipe-back, passing it the "cid" string extra together with false and
 * null.
 */
package com.talvaza.forum.fragment.channel;

import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

/**
 * Host of a channel page: ChannelFragment reads the channel id from the VIEW intent's
 * <app_name_pinyin>://channel?cid=... link (or from the "cid" extra).
 */
public class ChannelActivity extends BaseActivity {

    @Override
    public void setAppTheme() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel);
        setSlideBack();
        loadRootFragment(R.id.rl_main, ChannelFragment.newInstance(getIntent().getStringExtra("cid"), false, null));
    }
}
