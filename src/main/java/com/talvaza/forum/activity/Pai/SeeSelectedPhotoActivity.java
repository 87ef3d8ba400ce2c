/*
 * Displays one entry of the app-wide selected-image list with an index counter, and can remove
 * that entry from the shared list before returning.
 */
package com.talvaza.forum.activity.Pai;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;

import java.util.List;

import app.imageloader.ImageLoader;

/**
 * Shows one of the photos picked for a post (extra "position" in the shared selection); delete
 * takes it out of the selection. Either way the publish screen is answered RESULT_OK and redraws
 * its grid.
 */
public class SeeSelectedPhotoActivity extends BaseActivity {
    private int position;

    @Override
    public void setAppTheme() {
        setIsShowLoadingView(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_selected_photo);
        // Set before anything else so every exit returns RESULT_OK and the caller redraws. That
        // includes the early exit below and plain back.
        setResult(RESULT_OK);
        List<String> photos = MyApplication.getmSeletedImg();
        position = getIntent().getIntExtra("position", 0);
        // A missing extra defaults to 0. An index outside the list, for example with an empty
        // selection, closes the screen at once.
        if (position < 0 || position >= photos.size()) {
            finish();
            return;
        }
        String path = photos.get(position);
        ImageLoader.loadStaticImage((SimpleDraweeView) findViewById(R.id.sdv_photo), path.startsWith("file://") || path.startsWith("http") ? path : "file://" + path, 720, 720);
        ((TextView) findViewById(R.id.tv_position)).setText((position + 1) + "/" + photos.size());
        // Index 2 of five photos reads 3/5.
        findViewById(R.id.rl_finish).setOnClickListener(v -> finish());
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // remove(int) drops the entry by index from the same shared list the publish screen
            // reads.
            MyApplication.getmSeletedImg().remove(position);
            finish();
        });
    }
}
