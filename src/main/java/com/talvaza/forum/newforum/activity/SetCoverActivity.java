/*
 * Shows a post's images as 100dp tiles, lets up to MAX_COVERS of them be toggled as covers, and on
 * confirm reports the result to the listener given to navToActivity. navToActivity puts the
 * images, title and listener in static fields before starting the activity, and init reads them
 * back, so it must be called first; the Intent itself carries nothing. Tapping a tile adds it to
 * chosen or removes it, and chosen keeps tap order. Cancel finishes without calling the listener.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.common.CommonAttachEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the cover of a post from its images: up to three chosen images (show_type = how many
 * are chosen), or none, which leaves the cover to the post's images (show_type 4, with all of
 * them). Confirming hands both to navToActivity's listener.
 */
public class SetCoverActivity extends BaseActivity {
    public static final int MAX_COVERS = 3;
    public static final int SHOW_TYPE_FOLLOW_CONTENT = 4;

    public interface OnCoverSetListener {
        void onCoverSet(List<CommonAttachEntity> attaches, int show_type);
    }

    /**
     * Static, so they outlive the activity and are replaced by the next navToActivity call.
     */
    private static List<CommonAttachEntity> images;
    private static String title;
    private static OnCoverSetListener listener;

    private final List<CommonAttachEntity> chosen = new ArrayList<>();

    public static void navToActivity(Context context, List<CommonAttachEntity> commonAttachEntities, String postTitle, OnCoverSetListener onCoverSetListener) {
        images = commonAttachEntities;
        title = postTitle;
        listener = onCoverSetListener;
        context.startActivity(new Intent(context, SetCoverActivity.class));
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_cover);
        setSlideBack();
        ((TextView) findViewById(R.id.tv_cover_title)).setText(title);
        LinearLayout list = findViewById(R.id.ll_cover_images);
        // 100dp in pixels, e.g. 300 px at density 3; the cast drops any fraction.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        for (CommonAttachEntity image : images == null ? new ArrayList<CommonAttachEntity>() : images) {
            SimpleDraweeView view = new SimpleDraweeView(this);
            view.setImageURI(image.getUrl());
            view.setOnClickListener(v -> {
                // remove returns true only when the image was chosen, so one tap both tests and
                // un-chooses it; with three already chosen, the picks stay as they are and only
                // the toast shows.
                if (chosen.remove(image)) {
                    v.setAlpha(1f);
                } else if (chosen.size() < MAX_COVERS) {
                    chosen.add(image);
                    v.setAlpha(0.5f);
                } else {
                    showToast("最多选择" + MAX_COVERS + "张封面");
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(size, size));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                if (chosen.isEmpty()) {
                    listener.onCoverSet(images == null ? new ArrayList<>() : images, SHOW_TYPE_FOLLOW_CONTENT);
                } else {
                    // Passes a copy, so the listener's list is not tied to chosen; show_type is
                    // the count, 1 to 3.
                    listener.onCoverSet(new ArrayList<>(chosen), chosen.size());
                }
            }
            finish();
        });
    }

    @Override
    public void setAppTheme() {
    }
}
