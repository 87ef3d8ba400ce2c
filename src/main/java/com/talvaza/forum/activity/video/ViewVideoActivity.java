/*
 * files is the same list object as the shared PhotoUploader instance's selectedFiles, not a copy,
 * so removing from files changes the uploader's selection too. The pager builds one VideoView per
 * page from each entity's path and stops it when the page is dropped. A page-change listener keeps
 * the "n/total" label in step. All clicks go through a single onClick, which branches on the view
 * id.
 */
package com.talvaza.forum.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.photo.FileEntity;

import java.util.List;

import app.photo.upload.PhotoUploader;
import butterknife.ButterKnife;

/**
 * Views the videos picked in the current PhotoUploader flow, one a page, from extra "position".
 * Edit opens the trimmer on the shown video; commit hands the picks to the uploader.
 */
public class ViewVideoActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout rlFinish;
    public TextView tvPosition;
    public Button btnCommit;
    public Toolbar toolbar;
    public MultiTouchViewPager viewPager;
    public TextView tvEdit;
    public RelativeLayout rlBottom;
    public TextView tvReasonTitle;
    public TextView tvReasonDetail;
    public TextView tvEditRight;

    private List<FileEntity> files;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_video);
        ButterKnife.bind(this);
        // This assigns a reference, so this screen and the uploader share one list.
        files = PhotoUploader.getSharedInstance().selectedFiles;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read live from the shared list each time the pager asks.
                return files.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's view is its own key object, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh VideoView is made per page. setVideoPath only prepares the source; it
                // does not start playback here.
                VideoView page = new VideoView(ViewVideoActivity.this);
                page.setVideoPath(files.get(position).getPath());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((VideoView) object).stopPlayback();
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // The position defaults to 0 when the extra is absent. The label is set directly because
        // selecting the page that is already current, such as page 0, fires no page change.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        showPosition(position);
        rlFinish.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvEditRight.setOnClickListener(this);
    }

    private void showPosition(int position) {
        // With position 0 and three files, the label reads "1/3".
        tvPosition.setText((position + 1) + "/" + files.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
        } else if (id == R.id.btn_commit) {
            // Nothing is done here when the upload succeeds.
            PhotoUploader.getSharedInstance().upload(new PhotoUploader.UploadCallback() {
                @Override
                public void onSuccess() {
                }
            });
        } else if (!files.isEmpty()) {
            // The shown video is taken out of the shared selection and passed as the "video" extra
            // to NewEditVideoActivity.
            FileEntity video = files.remove(viewPager.getCurrentItem());
            startActivity(new Intent(this, NewEditVideoActivity.class).putExtra("video", video));
        }
    }

    @Override
    public void setAppTheme() {
        // Passing false clears the light-status-bar flag, so the status bar icons stay light on
        // this screen.
        setStatusBarIconDark(false);
    }
}
