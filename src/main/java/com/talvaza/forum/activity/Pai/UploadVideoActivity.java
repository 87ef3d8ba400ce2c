/*
 * Mirrors a running video upload on screen while staying in the service's notification chain. On
 * bind it saves the service's current listener and installs itself. Every callback then updates
 * one VideoUploadStateEntity, redraws through showState and forwards the same call to the saved
 * listener. The first draw uses the state read from the database; once bound, the service's
 * current upload progress is copied in and drawn again. Closing puts the saved listener back on
 * the service before unbinding, so the pager keeps hearing events.
 */
package com.talvaza.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.greendao.Pai_PublishEntityDao;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talvaza.forum.entity.video.VideoUploadStateEntity;
import com.talvaza.forum.service.UpLoadService;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

import java.util.List;

import app.base.data.DbManager;
import app.user.UserManager;

/**
 * The video being uploaded (opened from the upload bar over the video pager): binds UpLoadService
 * as the pager does and shows the upload's state and progress as its PublishListener. The
 * listener it replaces (the pager's) hears every call too and is handed back when this closes.
 * State as Pai_PublishEntity keeps it (1 compressing, 2 uploading, 3 a clip that needs no
 * compressing being uploaded or, files ready, the post being sent, 4 failed), and 5 once published;
 * in 2 and 3 the bar shows the upload's progress as the service reports it, from the progress
 * already reported when this opens.
 */
public class UploadVideoActivity extends BaseActivity implements UpLoadService.PublishListener {
    /**
     * Indexed directly by state, so state must stay within 0..5. States 2 and 3 share one label.
     */
    private static final String[] STATE_NAMES = {"等待上传", "压缩中", "上传中", "上传中", "发布失败", "发布成功"};
    private TextView stateText;
    private TextView infoText;
    private ProgressBar progressBar;
    /**
     * Holds everything showState draws. It is written by init, by the connection and by each
     * callback.
     */
    private VideoUploadStateEntity uploadState = new VideoUploadStateEntity();
    private UpLoadService.LocalBinder uploadBinder;
    /**
     * The listener the service had before this screen took over. It may be null, which every
     * forward checks.
     */
    private UpLoadService.PublishListener pagerListener;
    private ServiceConnection uploadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadBinder = (UpLoadService.LocalBinder) service;
            // Read before replacing it. Otherwise the previous listener would be lost and could be
            // neither forwarded to nor restored.
            pagerListener = UpLoadService.getPublishListener(uploadBinder.getService());
            uploadBinder.getService().setPublishListener(UploadVideoActivity.this);
            // Picks up progress reported before this screen existed, so the bar does not start at
            // zero mid-upload.
            uploadState.setUploadProgress(uploadBinder.getService().uploadProgress);
            showState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        stateText = findViewById(R.id.tv_state);
        infoText = findViewById(R.id.tv_info);
        progressBar = findViewById(R.id.progressBar);
        // The signed-in user's latest pai post is the one uploading, as UpLoadService.onDestroy finds it.
        List<Pai_PublishEntity> list = DbManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUserId())).orderDesc(Pai_PublishEntityDao.Properties.Id).limit(1).list();
        // With no post for this user the entity keeps its defaults, and those are drawn.
        if (list != null && list.size() > 0) {
            uploadState.setId(list.get(0).getId());
            uploadState.setState(list.get(0).getState());
            if (list.get(0).getPublishVideoEntity() != null) {
                uploadState.setPath(list.get(0).getPublishVideoEntity().getUrl());
                // The stored length is divided by 1000 and given an s suffix for display.
                uploadState.setDuration(list.get(0).getPublishVideoEntity().getTime_length() / 1000 + "s");
            }
        }
        // Drawn once from the database before the service connects, then again in
        // onServiceConnected.
        showState();
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, UpLoadService.class), uploadConnection, Context.BIND_AUTO_CREATE);
    }

    private void showState() {
        // Wrapped in runOnUiThread so the views are touched on the main thread, whichever thread
        // the service reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int state = uploadState.getState();
                stateText.setText(STATE_NAMES[state]);
                // Progress is chosen by state: compression progress in 1, upload progress in 2 and
                // 3, full in 5, and zero otherwise (0 and 4).
                double progress = state == 1 ? uploadState.getCompressProgress() : state == 2 || state == 3 ? uploadState.getUploadProgress() : state == 5 ? 1 : 0;
                // Capped at 1 and scaled to a 0..100 int. For example 0.456 becomes 45, because
                // the cast truncates.
                progressBar.setProgress((int) (100 * Math.min(progress, 1)));
                // The text starts from the bar's own value so the two always agree, for example
                // 45%. The path and duration follow when known, then the size in M when positive.
                StringBuilder info = new StringBuilder(progressBar.getProgress() + "%");
                if (uploadState.getPath() != null) {
                    info.append('\n').append(uploadState.getPath()).append('\n').append(uploadState.getDuration());
                }
                if (uploadState.getFileSize() > 0) {
                    info.append('\n').append(uploadState.getFileSize()).append('M');
                }
                infoText.setText(info);
            }
        });
    }

    @Override
    public void onVideoCompressStart(long id) {
        uploadState.setState(1);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoCompressStart(id);
        }
    }

    @Override
    public void onVideoCompressProgress(long id, double progress) {
        // Compression progress is stored without changing state. It only shows while state is 1.
        uploadState.setCompressProgress(progress);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoCompressProgress(id, progress);
        }
    }

    @Override
    public void onVideoCompressFinish(long id) {
        // Set to 1 so the bar reads 100% until the upload starts.
        uploadState.setCompressProgress(1);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoCompressFinish(id);
        }
    }

    /** UpLoadService hands the compressed file's size (M) as the second value. */
    @Override
    public void onVideoUploadStart(long id, double progress) {
        // Upload start moves the state to 2 and records the size, so the info text gains its M
        // line.
        uploadState.setState(2);
        uploadState.setFileSize(progress);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoUploadStart(id, progress);
        }
    }

    @Override
    public void onVideoUploadProgress(long id, double progress) {
        // Each report forces state 2, so a screen opened in another state (for example 3 from the
        // database) follows the upload.
        uploadState.setState(2);
        uploadState.setUploadProgress(progress);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoUploadProgress(id, progress);
        }
    }

    @Override
    public void onVideoUploadFinish(long id) {
        // State 3 with progress 1 keeps the bar full while the post itself is being sent.
        uploadState.setState(3);
        uploadState.setUploadProgress(1);
        showState();
        if (pagerListener != null) {
            pagerListener.onVideoUploadFinish(id);
        }
    }

    @Override
    public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity) {
        // Success and data return both end in state 5, which draws a full bar.
        uploadState.setState(5);
        showState();
        if (pagerListener != null) {
            pagerListener.onPublishSuccess(dataEntity);
        }
    }

    @Override
    public void onPublishFailure() {
        // State 4 draws an empty bar under the failure label.
        uploadState.setState(4);
        showState();
        if (pagerListener != null) {
            pagerListener.onPublishFailure();
        }
    }

    @Override
    public void onDataReturn(ModuleDataEntity.DataEntity dataEntity) {
        uploadState.setState(5);
        showState();
        if (pagerListener != null) {
            pagerListener.onDataReturn(dataEntity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when bound. If the service never connected, the listener was never replaced and
        // there is nothing to restore.
        if (uploadBinder != null) {
            uploadBinder.getService().setPublishListener(pagerListener);
        }
        // The listener is handed back first, so the service stops calling this closed screen once
        // unbound.
        unbindService(uploadConnection);
    }

    @Override
    public void setAppTheme() {
        setIsShowLoadingView(false);
    }
}
