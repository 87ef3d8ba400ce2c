/*
 * The activity is a passive view for a presenter. It forwards button taps, lifecycle calls and
 * preview gestures to VideoEditContract.Presenter. The presenter calls back through View2 to show
 * the filter name, the filter and cover dialogs and a progress dialog, and to get the
 * GLSurfaceView it renders into. The presenter is built in onCreate from the origin path and is
 * then told to initEditor. The gesture detector is only read when a touch reaches the surface, so
 * detectFilterGesture must have run before that first touch.
 */
package com.talvaza.forum.activity.publish.edit.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.talvaza.forum.R;

import app.video.edit.contract.VideoEditContract;
import app.video.edit.impl.VideoPublishPresenter;
import app.video.keys.VideoKeys;

/**
 * Edits a video before it joins PhotoUploader's flow: opened with the video's original path
 * (VideoKeys.ORIGIN_PATH_KEY), it previews it, switches filters (a swipe on the preview or the
 * filter list), picks the cover frame, and saving hands the edited video and its cover to
 * PhotoUploader, which uploads them and closes this screen. Back discards the video.
 */
public class NewPublishEditVideoActivity extends Activity implements VideoEditContract.View2 {
    VideoEditContract.Presenter presenter;
    private GLSurfaceView surface;
    private TextView filterDesc;
    private ProgressDialog progress;
    private GestureDetector filterGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_edit_video);
        surface = findViewById(R.id.preview);
        filterDesc = findViewById(R.id.tv_filter_desc);
        // These lambdas read the presenter field when clicked, not when set. Wiring them before
        // the presenter is built below is fine, because no click can arrive while onCreate is
        // still running.
        findViewById(R.id.btn_filter).setOnClickListener(v -> presenter.showFilterList());
        findViewById(R.id.btn_cover).setOnClickListener(v -> presenter.showCoverSelection());
        findViewById(R.id.btn_commit).setOnClickListener(v -> presenter.save(this));
        // The activity is passed twice, once as the context and once as the View2 the presenter
        // calls back. getStringExtra gives null when the origin path extra is absent.
        presenter = new VideoPublishPresenter(this, this, getIntent().getStringExtra(VideoKeys.ORIGIN_PATH_KEY));
        presenter.initEditor();
    }

    @Override
    public void showFilterDesc(String filterName) {
        filterDesc.setText(filterName);
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String filterName) {
        String[] names = new String[filters.length];
        // The value -1 leaves no row checked when no filter name equals filterName. For example,
        // with filters named A, B and C and filterName "B", the B row is checked at index 1.
        int checked = -1;
        for (int i = 0; i < filters.length; i++) {
            names[i] = filters[i].getName();
            if (names[i].equals(filterName)) {
                checked = i;
            }
        }
        // which is the tapped row's index. names was built in the same order as filters, so which
        // is also the index into the filters array handed to selectFilter.
        new AlertDialog.Builder(this).setSingleChoiceItems(names, checked, (dialog, which) -> {
            presenter.selectFilter(which);
            dialog.dismiss();
        }).show();
    }

    @Override
    public void showProgress(String title) {
        // Each call makes a new dialog and the field keeps only the latest one, so dismissProgress
        // closes only the dialog shown last.
        progress = new ProgressDialog(this);
        progress.setMessage(title);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    public void dismissProgress() {
        // The null check covers dismissProgress being called before any progress dialog was shown.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void showCoverBottomSheet(String path, long duration, long progressInMs) {
        SeekBar frames = new SeekBar(this);
        // The bar's units are milliseconds, one step per ms. A 12000 ms video gives a range of 0
        // to 12000, with the thumb placed at the current playback time.
        frames.setMax((int) duration);
        frames.setProgress((int) progressInMs);
        frames.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // setProgress above fires this callback with fromUser false. Ignoring that call
                // keeps merely opening the dialog from moving the cover or seeking.
                if (fromUser) {
                    presenter.setCoverPosition(position);
                    presenter.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Playback resumes on any dismissal, whether by back, by an outside tap or otherwise.
        new AlertDialog.Builder(this).setTitle(R.string.vedit_cover).setView(frames)
                .setOnDismissListener(dialog -> presenter.resumePlayback()).show();
    }

    @Override
    public GLSurfaceView getSurface() {
        return surface;
    }

    /** A swipe left steps to the next filter, a swipe right to the one before. */
    @Override
    public void detectFilterGesture() {
        filterGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep following the gesture.
                // Without it, onFling would never be reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the sign of the horizontal velocity matters. A velocityX of -800 gives -1,
                // while 0 or any positive value gives +1, so even a mostly vertical fling switches
                // the filter.
                presenter.switchFilter(velocityX < 0 ? -1 : 1);
                return true;
            }
        });
    }

    @Override
    public void dispatchTouchEvent() {
        // The detector's result becomes the listener's result, so touches the detector handles are
        // consumed by the preview.
        surface.setOnTouchListener((v, event) -> filterGesture.onTouchEvent(event));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
