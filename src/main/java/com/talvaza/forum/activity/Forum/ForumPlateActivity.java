/*
 * Loads a single board fragment into its container and passes later intents to it. Back leads to
 * the main tabs when the current intent asks for that.
 */
package com.talvaza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.fragment.forum.ForumPlateFragment;

/**
 * A board's page: hosts ForumPlateFragment, which reads the board from this screen's intent
 * (extras fid, FNAME, isGoToMain, post_in_db_id, from_source_by_allplat, f_child_plat_index, or a
 * VIEW link with fid/typeid). Opened again with REORDER_TO_FRONT, the new intent is handed to the
 * fragment. Back from a screen that was the task root (isGoToMain) opens the main tabs.
 */
public class ForumPlateActivity extends BaseActivity {

    private ForumPlateFragment fragment;

    @Override
    public void setAppTheme() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_forum_plate);
        setSlideBack();
        fragment = new ForumPlateFragment();
        // handleIntent in onNewIntent depends on this field, which is set on every init.
        loadRootFragment(R.id.fl_forum_plate, fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first, so getIntent, which both the fragment and onBackPressed
        // read, returns the latest opening.
        setIntent(intent);
        fragment.handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // This reads the current intent, so if a later intent has no isGoToMain, back behaves
        // normally.
        if (getIntent().getBooleanExtra("isGoToMain", false)) {
            finishAndGoToMain();
            return;
        }
        super.onBackPressed();
    }
}
