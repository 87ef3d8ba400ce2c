/*
 * Lets the user choose a time window in a local video and uploads the trimmed clip. init reads the
 * video from the intent. loadVideoSize measures the video off the UI thread, then sizes and starts
 * the player, configures the two-sided seek bar and builds a horizontal strip of thumbnail cells.
 * Cells get their frames lazily on the shared executor as they are bound; frames are cached as
 * JPEG files named after the video and the cell index, and each cell is refreshed once its file is
 * saved. The commit button trims from the left mark for the seek bar's crop length and hands the
 * result to the shared PhotoUploader. onDestroy stops playback, deletes the thumbnail cache and
 * stops the executor.
 */
package com.talvaza.forum.activity.photo.refactor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.photo.FileEntity;
import com.talvaza.forum.entity.video.VideoImageEntity;
import com.talvaza.forum.video.edit.TwoSideSeekBar;
import com.talvaza.forum.wedgit.listVideo.widget.TextureVideoView;

import app.common2.ThreadHelper;
import app.common2.InitDataManager;
import app.forum.main.util.FileUtils;
import app.common2.FilePathUtils2;
import app.common2.NavigationUtils;
import app.common2.VideoMetadataUtils;
import app.imageloader.ImageLoader;
import app.network.AppConstants;
import app.photo.upload.PhotoUploader;
import shared.toolkit.util.Logger;
import lib.debug.panel.DebugFunction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewEditVideoActivity extends BaseActivity implements View.OnClickListener {



    @BindView(R.id.rl_finish)
    public RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.videoView)
    public TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    public TwoSideSeekBar seekBar;
    /**
     * Video passed in the "video" extra; its path, duration in milliseconds and video id drive
     * sizing, thumbnails and trimming.
     */
    private FileEntity videoFile;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter adapter;
    /**
     * One entry per thumbnail cell, holding that cell's cache file path; the list index equals the
     * adapter position.
     */
    private List<VideoImageEntity> imageList;
    // 列表滚动中或页面销毁后为 true，此时不再生成缩略图
    private boolean destroyed = false;
    /**
     * Video file name with ".mp4" removed, used as the cache file prefix; set in setupVideoView,
     * which must run before setupThumbnailList builds the paths.
     */
    private String videoName;
    /**
     * Written on an executor thread in loadVideoSize and read on the UI thread only after
     * runOnUiThread posts the setup work.
     */
    private int videoWidth;
    private int videoHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Shared by the size lookup and all thumbnail jobs; shut down on commit so no new jobs are
     * accepted, and shutdownNow on destroy.
     */
    private ExecutorService executor;


    public NewEditVideoActivity() {
        // A fixed pool of 12 threads, so up to 12 frame extractions can run at once.
        executor = Executors.newFixedThreadPool(12);
    }


    /**
     * Maps an x coordinate in the thumbnail strip to a video time in the seek bar's per-grid time
     * unit (milliseconds, as the frame extraction later multiplies it by 1000 to get
     * microseconds). It finds the cell under x at y 0, adds the fraction of that cell already
     * passed to its position, and subtracts one cell. With 1000 per grid and x 30% into cell 3,
     * this gives (0.3 + 3 - 1) * 1000 = 2300; points inside cell 0 come out negative, which crop
     * clamps to zero.
     */
    private int getTimeAtX(float x) {
        View view = recyclerView.findChildViewUnder(x, 0);
        int position = recyclerView.getChildAdapterPosition(view);
        return (int) (((x - view.getX()) / view.getWidth() + position - 1) * seekBar.getDurationPerGrid());
    }

    /**
     * The dialog cannot be cancelled, and the click listeners are attached only after setup
     * finishes, so commit cannot run before the strip and seek bar exist.
     */
    private void loadVideoSize() {
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Width and height come from a fallback thumbnail bitmap fetched by video id, not
                // from the video stream itself.
                Bitmap thumbnailFallback = VideoMetadataUtils.getVideoThumbnailFallback(getContentResolver(), videoFile.getVideoId());
                videoWidth = thumbnailFallback.getWidth();
                videoHeight = thumbnailFallback.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: setupVideoView sets videoName, and setupSeekBar gives the
                        // seek bar its grid duration, before setupThumbnailList uses both.
                        setupVideoView();
                        setupSeekBar();
                        setupThumbnailList();
                        btnCommit.setOnClickListener(NewEditVideoActivity.this);
                        rlFinish.setOnClickListener(NewEditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Ensures the cache directory exists and holds a no-media marker, then creates one entry per
     * cell. Example: a 90000 ms video with 3000 per grid, longer than the configured duration,
     * gets 90000 / 3000 + 2 = 32 cells; a video within the configured duration gets a fixed 12.
     */
    private void setupThumbnailList() {

        imageList = new ArrayList<>();
        String cacheDirPath = AppConstants.videoImageCacheDir;
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        NavigationUtils.createNoMediaFile(cacheDirPath);
        // The configured duration is in seconds and the video duration in milliseconds, hence the
        // factor of 1000. This branch must match getItemCount, or imageList.get would go out of
        // range.
        if (videoFile.getDuration() > seekBar.getmConfigDuration() * 1000) {
            int count = (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            for (int i = 0; i < count; i++) {
                imageList.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
            }
        } else {
            int count = 12;// 时长不超过配置时长时固定 12 格
            for (int i = 0; i < count; i++)
                imageList.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
        }
        adapter = new ThumbnailAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Pauses thumbnail extraction while the strip moves: any scroll sets destroyed so new jobs
        // are not queued and queued jobs skip. When scrolling stops, the flag clears, playback
        // jumps to the time under the left mark, the seek bar restarts its progress, and every
        // cell is rebound so missing frames are queued again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    destroyed = false;
                    videoView.seekTo(getTimeAtX(seekBar.getLeftMarkPosition()));

                    seekBar.restartProgress();
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0 || dy != 0) {
                    destroyed = true;
                }
            }
        });
        adapter.notifyDataSetChanged();

    }

    private void setupSeekBar() {
        int seekBarMaxDuration;
        // A positive maximum from the upload options wins only for uploads started from JS;
        // otherwise the app-wide maximum applies.
        if (PhotoUploader.getSharedInstance().fromJs && PhotoUploader.getSharedInstance().uploadOptions.getVideoMaxDuration() > 0) {
            seekBarMaxDuration = PhotoUploader.getSharedInstance().uploadOptions.getVideoMaxDuration();
        } else {
            seekBarMaxDuration = InitDataManager.getInstance().getVideoTimeMax();
        }
        // The duration is passed in whole seconds, truncated: 12500 ms becomes 12.
        seekBar.initDuration((int) (videoFile.getDuration() / 1000), seekBarMaxDuration);

        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onStartPlay() {
                // Playback restarts from the time under the left mark.
                videoView.seekTo(getTimeAtX(seekBar.getLeftMarkPosition()));

            }

            @Override
            public void onSeek(final float currentPosX, float leftPosX) {
                // Follows the seek bar's playhead by converting its x position to a time.
                videoView.seekTo(getTimeAtX(currentPosX));


            }

            @Override
            public void onPause() {
                // Pausing only while playing avoids calling pause on a stopped view.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        });
    }

    /**
     * Sizes the player to fit the space left on screen while keeping the video's aspect ratio,
     * then starts playback. The available height is the screen height minus the status bar, 50 dp
     * and 95 dp.
     */
    private void setupVideoView() {
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        Logger.logWithTag("initVideoSize", "video_name==>" + videoName);
        Logger.log("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        float multiplier;
        //录像控件的高度
        int videoLayoutHeight = NavigationUtils.getScreenHeightPx(this) -
                NavigationUtils.getStatusBarHeight(this)
                - NavigationUtils.dp2px(mContext, 50) - NavigationUtils.dp2px(mContext, 95);
        Logger.log("maxHeight=====>" + videoLayoutHeight);
        // Thumbnail size starts at 100 dp wide with the video's aspect ratio and is swapped if
        // taller than wide, so thumbWidth ends up the larger side. Example: a 1080x1920 video with
        // 300 px gives 300 by 533, swapped to 533 by 300.
        thumbWidth = NavigationUtils.dp2px(this, 100);
        multiplier = this.videoHeight / (float) this.videoWidth;
        thumbHeight = (int) (thumbWidth * multiplier);
        if (thumbHeight > thumbWidth) {
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }

        Logger.log("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int w = NavigationUtils.getScreenWidthPx(this);
        String sizeLog = "width====>" + this.videoWidth + "height======>" + this.videoHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Compares height-to-width ratios: a video relatively taller than the space is fitted to
        // the height, otherwise to the width. Example: space 1080 by 1600 (ratio 1.48), video
        // 1080x1920 (ratio 1.78), so height 1600 and width 1600 * 0.5625 = 900.
        if (this.videoHeight / (float) this.videoWidth > videoLayoutHeight / (float) w) {
            layoutParams.height = videoLayoutHeight;
            layoutParams.width = (int) (videoLayoutHeight * (this.videoWidth / (float) this.videoHeight));

        } else {
            layoutParams.width = w;
            layoutParams.height = (int) (w * (this.videoHeight / (float) this.videoWidth));
        }
        String targetLog = "targetWidth=====>" + layoutParams.width + "targetHeight======>" + layoutParams.height;
        videoView.setLayoutParams(layoutParams);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }

    /**
     * Stops the seek bar and playback, shows a blocking dialog, then trims on a new thread. The
     * range runs from the left-mark time, clamped to zero, for the seek bar's crop time. The
     * output goes to a timestamped temp file under the local video directory.
     */
    public void crop() {
        seekBar.stopProgress();
        videoView.stopPlayback();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = getTimeAtX(seekBar.getLeftMarkPosition());
                    if (startTime < 0L) {
                        startTime = 0L;
                    }
                    long cropTime = seekBar.getCropTime();
                    String timeLog = "startTime======>" + startTime + "cropTime=====>" + cropTime;

                    File dir = new File(AppConstants.videoLocalDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String tempPath = AppConstants.videoLocalDir + "temp_" +System.currentTimeMillis()+ "comp.mp4";

                    String cropVideoPath = AppConstants.videoLocalDir + "crop_" + System.currentTimeMillis() +"comp.mp4";


                    PLShortVideoTrimmer videoTrimmer = new PLShortVideoTrimmer(mContext, videoFile.getPath(), tempPath);
                    // FAST mode is the trimmer's fast trim option. Success is judged by tempPath
                    // existing on disk rather than by the path string the callback returns; each
                    // outcome dismisses the dialog on the UI thread.
                    videoTrimmer.trim(startTime, startTime + cropTime,  PLShortVideoTrimmer.TRIM_MODE.FAST,new PLVideoSaveListener() {
                        @Override
                        public void onSaveVideoSuccess(String s) {
                            File f = new File(tempPath);
                            if (f.exists()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        // Type 2 marks the entry as a video for PhotoUploader,
                                        // which receives the trimmed file through its shared
                                        // selected list and starts uploading.
                                        FileEntity entity = new FileEntity();
                                        entity.setPath(tempPath);
                                        entity.setType(2);
                                        PhotoUploader.getSharedInstance().selectedFiles.add(entity);
                                        PhotoUploader.getSharedInstance().upload(new PhotoUploader.UploadCallback() {
                                            @Override
                                            public void onSuccess() {
                                            }
                                        });
                                    }
                                });


                            } else {
                                // The callback reported success but the output file is missing, so
                                // the user sees the same failure message as on a failed save.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        Toast.makeText(mContext, "裁剪视频失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onSaveVideoFailed(int i) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    Toast.makeText(mContext, "裁剪视频失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSaveVideoCanceled() {

                        }

                        @Override
                        public void onProgressUpdate(float v) {


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The dialog is created here because loadVideoSize shows it immediately. Without a video extra
     * the screen closes before any setup runs.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        videoFile = (FileEntity) getIntent().getSerializableExtra("video");
        if (videoFile == null) {
            finish();
            return;
        }
        Logger.log("file path====>" + videoFile.getPath());
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }

        loadVideoSize();
        // Debug panel entry that reports the current start time and crop length as crop would
        // compute them.
        addDebugFunction(new DebugFunction("获取裁剪时间") {
            @Override
            public String call() throws Exception {
                return "startTime-->" + getTimeAtX(seekBar.getLeftMarkPosition()) + "  cropTime-->" + seekBar.getCropTime();

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // shutdown stops new thumbnail jobs from being queued while trimming; jobs already
                // submitted still run.
                executor.shutdown();
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so jobs still waiting in the queue skip their work at the destroyed check.
        destroyed = true;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // The whole thumbnail cache directory is removed, not only this video's files.
        FileUtils.deleteDirectory(new File(AppConstants.videoImageCacheDir));
        if (seekBar != null) {
            seekBar.release();
        }
        if (executor != null) {
            // shutdownNow drops queued jobs and interrupts running ones.
            executor.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void setAppTheme() {
        setStatusBarIconDark(false);
    }

    /**
     * Binds thumbnail cells whose images are loaded from the cache files, queuing frame extraction
     * on the executor for any cell whose file does not exist yet.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter {
        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView thumbImage;

            public ThumbnailViewHolder(View view) {
                super(view);
                thumbImage = (SimpleDraweeView) view.findViewById(R.id.sdv_crop);
            }
        }

        @Override
        public int getItemCount() {
            // Repeats the cell-count rule of setupThumbnailList so the count stays equal to
            // imageList's size.
            if (videoFile.getDuration() > seekBar.getmConfigDuration() * 1000) {
                int count = (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
                return count;

            } else {
                int count = 12;// 时长不超过配置时长时固定 12 格
                return count;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
            // Each cell takes the seek bar's single-grid size, so cells line up with the bar's
            // grid.
            viewHolder.thumbImage.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));

            final VideoImageEntity imageEntity = (VideoImageEntity) imageList.get(position);
            // The image is requested from the cache path even if the file is not written yet; the
            // later notifyItemChanged rebinds the cell and loads it again.
            ImageLoader.loadUriResized(viewHolder.thumbImage, "file://" + imageEntity.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            // An existing file marks the entry as handled, so it is never extracted again.
            if (!TextUtils.isEmpty(imageEntity.getImagePath()) && new File(imageEntity.getImagePath()).exists()) {
                String existLog = "position=>" + position + "图片存在";
                imageEntity.setAsync(true);
            } else {
                String missingLog = "position=>" + position + "图片不存在";
                // A job is queued only if the entry is not already handled, the executor still
                // accepts work, and the strip is not scrolling or destroyed.
                if (!imageEntity.isAsync() && !executor.isShutdown() && !destroyed) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked because the job may wait in the queue while a scroll
                            // starts or the screen closes; skipping leaves the entry unmarked, so
                            // it is queued again on a later bind.
                            if (!destroyed) {
                                // Marked before extracting, so binds of this position from now on
                                // do not queue it again.
                                imageEntity.setAsync(true);
                                MediaMetadataRetriever mediaMetadataRetriever = null;
                                try {
                                    String asyncDateString = position + "--start==>" + System.currentTimeMillis();
                                    mediaMetadataRetriever = new MediaMetadataRetriever();
                                    mediaMetadataRetriever.setDataSource(videoFile.getPath());
                                    Bitmap frame = null;
                                    // On API 27 and later the frame is decoded scaled to fit
                                    // 100x100; earlier versions decode it at full size. The time
                                    // is in microseconds: position 5 with 2000 ms per grid asks
                                    // for 10,000,000 µs, the nearest sync frame to 10 s.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                                        frame = mediaMetadataRetriever.getScaledFrameAtTime((position * seekBar.getDurationPerGrid()) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                    } else {
                                        frame = mediaMetadataRetriever.getFrameAtTime((position * seekBar.getDurationPerGrid()) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                    }
                                    if (frame != null) {
                                        // The scale factor is twice the cell width over the frame
                                        // width, e.g. a 60 px cell and 100 px frame give 1.2.
                                        frame = FilePathUtils2.scaleBitmap(frame, seekBar.getSingleWidth() * 2f / frame.getWidth(), frame.getWidth(), frame.getHeight());
                                        // The file name matches the path stored in imageList for
                                        // this position, so the rebind finds it.
                                        boolean saveBitmap = FilePathUtils2.saveBitmap(frame, AppConstants.videoImageCacheDir, videoName + "_" + position + ".jpeg");

                                        // The bitmap is recycled once saved; only the file is
                                        // kept.
                                        if (frame != null && !frame.isRecycled()) {
                                            frame.recycle();
                                        }
                                        if (saveBitmap) {
                                            // The refresh is posted through ThreadHelper rather
                                            // than called from the worker thread.
                                            ThreadHelper.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyItemChanged(position);

                                                }
                                            });

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The retriever is released on every path, including failed
                                    // extraction.
                                    if (mediaMetadataRetriever != null) {
                                        try {
                                            mediaMetadataRetriever.release();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }

                        }
                    });
                }
            }

        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);

        }
    }
}
