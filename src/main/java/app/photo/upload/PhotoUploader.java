/*
 * Holds the shared settings for picking photos and videos and runs the processing step after the
 * pick. Callers take the one shared instance through getInstance, which resets most picker
 * options, chain the setters, then call start to open either the camera or PhotoActivity from the
 * top activity. All state lives in public fields of that instance, so later callers read what
 * earlier ones set. Once files are in selectedFiles, upload can fetch a storage token, compress
 * images and transcode videos when original is true, and put each file to storage when useQiniu is
 * true. It then reports through an UploadCallback and the stored PhotoPickCallback, while
 * openCamera and showSettingsDialog handle runtime permissions before the camera opens.
 */
package app.photo.upload;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity;
import com.talvaza.forum.activity.photo.refactor.NewFilePhotoSeeSelectedActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.photo.refactor.NewPublishEditPhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraActivity;
import com.talvaza.forum.activity.publish.edit.video.NewPublishEditVideoActivity;
import com.talvaza.forum.activity.video.ViewVideoActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.JsUploadOptions;
import com.talvaza.forum.entity.js.UploadTokenEntity;
import com.talvaza.forum.entity.photo.FileEntity;

import app.common2.ActivityStack;
import app.common2.InitDataManager;
import app.common2.MediaLauncher;
import app.forum.main.util.FileNameUtils;
import app.common2.NavigationUtils;
import app.common2.PermissionSettingPage;
import app.common2.VideoMetadataUtils;
import app.network.RetrofitClient;
import app.network.AppConstants;
import app.network.api.ToolService;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A single instance is shared through SingletonHolder, so every setter changes state that any
 * later caller sees until reset runs again.
 */
public class PhotoUploader {
    public static final int TYPE_FAIL = -1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * Chosen only through setUploadAfterPick and left untouched by reset, so the value carries
     * over from one pick to the next.
     */
    private boolean useQiniu = false;
    private UploadManager uploadManager;
    /**
     * When true, upload compresses images and transcodes videos before handing them back, and each
     * result is then marked as not needing the original; reset does not restore it.
     */
    public boolean original = true;

    public PhotoUploader setUploadAfterPick(boolean useQiniu) {
        this.useQiniu = useQiniu;
        return this;
    }

    public int timeoutMs = 30000;//没用
    /**
     * Holds TYPE_FAIL, TYPE_IMAGE or TYPE_VIDEO; reset puts it back to TYPE_FAIL, which
     * isUploadTypeUnset reads as not chosen. FileEntity.getType uses its own codes, where upload
     * treats 0 as image and 2 as video.
     */
    public int uploadType;
    public int maxCount;
    /**
     * The list upload walks through; each entity is changed in place (token, compressed path,
     * size, storage key) and the same list is passed to onResult.
     */
    public List<FileEntity> selectedFiles = new ArrayList<>();
    public List<FileEntity> pendingFiles = new ArrayList<>();
    public PhotoPickCallback callback;
    public int requestCode;

    public List<FileEntity> cachedFiles = new ArrayList<>();

    //js上传中转数据
    public JsUploadOptions uploadOptions;
    public boolean fromJs;

    public PhotoUploader setMediaType(int uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public PhotoUploader setOpenCameraDirectly(boolean openCameraDirectly) {
        this.openCameraDirectly = openCameraDirectly;
        return this;
    }

    /**
     * Marks the request as coming from the JS bridge and copies its limits. A requested count of 0
     * or less becomes 1, so uploadNum 0 gives maxCount 1 and uploadNum 5 gives 5.
     */
    public void applyJsOptions(JsUploadOptions data) {
        fromJs = true;
        this.uploadOptions = data;
        maxCount = data.getUploadNum() > 0 ? data.getUploadNum() : 1;
        uploadType = data.getUploadType();
        showCamera = data.isShowCamera();
    }

    public PhotoUploader setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /**
     * Holder-class singleton: the JVM creates INSTANCE the first time the holder class is
     * initialised, and class initialisation runs only once, so no explicit locking is needed.
     */
    public static final class SingletonHolder {
        private static final PhotoUploader INSTANCE = new PhotoUploader();

        public static PhotoUploader getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }


    /**
     * Returns the shared instance with its current settings kept, for code that must read what an
     * earlier caller configured.
     */
    public static PhotoUploader getSharedInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Resets the shared instance before returning it, so each new pick starts from default
     * options; calling this in the middle of a flow wipes the callback and both file lists.
     */
    public static PhotoUploader getInstance() {
        PhotoUploader pu = PhotoUploader.getSharedInstance();
        pu.reset();
        return pu;
    }

    /**
     * useQiniu, original, uploadManager, uploadOptions, cachedFiles, allowPicker and timeoutMs are
     * not touched here and keep their earlier values.
     */
    private void reset() {
        uploadType = TYPE_FAIL;
        openCameraDirectly = false;
        allowVideo = false;
        needCrop = false;
        maxCount = 9;
        showHint = true;
        enableFilter = true;
        showCamera = true;
        requestCode = 0;
        fromJs = false;
        callback = null;
        // Fresh lists are assigned rather than cleared, so a list already handed to an earlier
        // callback keeps its contents.
        selectedFiles = new ArrayList<>();
        pendingFiles = new ArrayList<>();
        compressImage = true;
        compressVideo = true;
        flagD = true;
        enableVideo = true;
        multiSelect = true;
        showGif = true;
    }

    /**
     * Stores the caller's list itself, so upload later writes tokens, paths and sizes into the
     * caller's own entities.
     */
    public PhotoUploader setSelectedFiles(List<FileEntity> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public PhotoUploader setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoUploader setShowVideo(boolean hasVideo) {
        this.enableVideo = hasVideo;
        return this;
    }

    public PhotoUploader setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public PhotoUploader setCompress(boolean compress) {
        this.compressImage = compress;
        return this;
    }

    public PhotoUploader setCompressVideo(boolean compress) {
        this.compressVideo = compress;
        return this;
    }

    public PhotoUploader setShowCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    /** Whether the picker lets the user pick several files. */
    public PhotoUploader setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    /** Whether the picker offers GIF images. */
    public PhotoUploader setShowGif(boolean showGif) {
        this.showGif = showGif;
        return this;
    }

    /**
     * Counts selected files that already have a compressed path, and only while original is true.
     * With three files of which two are compressed, this gives 2 when original is true and 0 when
     * it is false.
     */
    public int countCompressed() {
        int rst = 0;
        if (original) {
            for (FileEntity data : selectedFiles) {
                if (StringUtils.isNotEmpty(data.getCompressPath())) {
                    rst++;
                }
            }
        }
        return rst;
    }

    /**
     * Puts one file to storage under a generated key and finishes the given per-file emitter:
     * onNext with the updated entity on success, onError otherwise.
     */
    private void uploadFile(UploadManager uploadManager, String token, String path, FileEntity data, FlowableEmitter<FileEntity> e) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date nowdate = new Date();
        final String defalutName;
        String photoname;
        // The key is built as date, user id and current millis. A path ending in ".gif" gets
        // ".gif"; any other path gets FileNameUtils.getExtension of the path.
        if (path.endsWith(".gif")) {
            photoname = dateFormat.format(nowdate) + "_" + UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis()
                    + ".gif";
        } else {
            photoname = dateFormat.format(nowdate) + "_" + UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis()
                    + FileNameUtils.getExtension(path);
        }
        // The check is on the bare suffix "mp4", with no dot, and it overrides the name chosen
        // above, so "/x/clip.mp4" becomes "<yyyyMMdd>_<userId>_<millis>.mp4".
        if (path.endsWith("mp4")) {
            photoname = dateFormat.format(nowdate) + "_" + UserManager.getInstance().getUserId() + "_" + System.currentTimeMillis() + ".mp4";
        }
        defalutName = photoname;
        // The put call returns before the transfer ends; the handler later completes the emitter,
        // and the caller's stream waits on it.
        uploadManager.put(new File(path), defalutName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the returned key becomes the entity's urlKey. That non-empty key is
                // what the completion check in upload and the skip checks in the per-file step
                // look for.
                if (info.isOK()) {
                    data.setUrlKey(key);
                    data.setResponse(info.response.toString());
                    e.onNext(data);
                } else {
                    e.onError(new Exception("文件上传失败"));
                }
            }
        }, null);
    }

    /**
     * Runs the whole after-pick step: token, then per-file compress and/or upload, then a single
     * callback once every selected file is done. With neither useQiniu nor original set, it skips
     * all processing and returns the files at once.
     */
    public void upload(UploadCallback callback) {
        // The top activity is used both for the blocking progress dialog and for the error toast,
        // so this must be called while an activity is on screen.
        Context context = ActivityStack.getInstance().getTopActivity();
        if (useQiniu || original) {
            // The dialog cannot be cancelled, and only the success path or onError dismisses it.
            ProgressDialog dlg = new ProgressDialog(context);
            dlg.setMessage("正在加载...");
            dlg.setCancelable(false);
            dlg.show();

            Flowable.create(new FlowableOnSubscribe<UploadTokenEntity.Data>() {
                @Override
                public void subscribe(final FlowableEmitter<UploadTokenEntity.Data> e) throws Exception {

                    // A fresh UploadManager is built for each upload call and kept in a field,
                    // because the per-file step further down reads it from there.
                    if (useQiniu) {
                        Configuration config = new Configuration.Builder()
                                .connectTimeout(30)           // 链接超时
                                .responseTimeout(120)         // 服务器响应超时
                                .zone(MediaLauncher.storageZone())
                                .build();
                        uploadManager = new UploadManager(config);
                        RetrofitClient.getInstance().create(ToolService.class).getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE,
                                String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                                   @Override
                                   public void onFail(retrofit2.Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int code) {
                                       e.onError(new Exception("uploadToken获取失败"));
                                   }

                                   @Override
                                   public void onOtherRet(BaseEntity<UploadTokenEntity.Data> response, int code) {
                                       e.onError(new Exception("uploadToken获取失败"));
                                   }

                                   @Override
                                   public void onSuc(BaseEntity<UploadTokenEntity.Data> response) {
                                       // Emits the token data once; the next flatMap turns this
                                       // single item into one item per selected file.
                                       e.onNext(response.getData());
                                   }

                                   @Override
                                   public void onAfter() {

                                   }
                               }
                                );
                    } else {
                        // Without storage upload, an empty token object is still emitted so the
                        // same pipeline runs; the empty tokens are never used, because uploadFile
                        // is only reached when useQiniu is true.
                        final UploadTokenEntity.Data data = new UploadTokenEntity.Data();
                        data.setImg("");
                        data.setVideo("");
                        e.onNext(data);
                    }
                }
            }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).flatMap(new Function<UploadTokenEntity.Data, Publisher<FileEntity>>() {
                @Override
                public Publisher<FileEntity> apply(UploadTokenEntity.Data data) throws Exception {


                    // Videos (type 2) get the video token and every other type gets the image
                    // token, so one request serves a mixed selection.
                    for (FileEntity mFileEntity : selectedFiles) {
                        if (mFileEntity.getType() == 2) {
                            mFileEntity.setToken(data.getVideo());
                        } else {
                            mFileEntity.setToken(data.getImg());
                        }
                    }
                    return Flowable.fromIterable(selectedFiles);
                }
            }).flatMap(new Function<FileEntity, Publisher<FileEntity>>() {
                @Override
                public Publisher<FileEntity> apply(final FileEntity mFileEntity) throws Exception {
                    // Each file gets its own Flowable, and flatMap merges them, so files are
                    // processed independently and their results reach onNext in the order they
                    // finish, not in list order.
                    return Flowable.create(new FlowableOnSubscribe<FileEntity>() {
                        @Override
                        public void subscribe(final FlowableEmitter<FileEntity> e) throws Exception {

                            // Image branch. With original true, the image is compressed first;
                            // either way, it is uploaded only when useQiniu is true and it has no
                            // storage key yet.
                            if (mFileEntity.getType() == 0) {
                                if (original) {
                                    // An existing compressed path is reused, so calling upload
                                    // again after a partial run does not compress the same image
                                    // twice.
                                    if (StringUtils.isEmpty(mFileEntity.getCompressPath())) {
                                        // The image is compressed from the original path into
                                        // tempDir.
                                        String cPath = FileNameUtils.compressImage(mFileEntity.getPath(), AppConstants.tempDir,
                                                InitDataManager.getInstance().getClassifyImageQuality(), 0);
                                        mFileEntity.setCompressPath(cPath);
                                        // inJustDecodeBounds reads only the header, giving width
                                        // and height without allocating the bitmap's pixels.
                                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                                        options2.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(cPath, options2);
                                        mFileEntity.setWidth(options2.outWidth);
                                        mFileEntity.setHeight(options2.outHeight);
                                        if (useQiniu) {
                                            // A file that already has a storage key is emitted
                                            // straight away instead of being uploaded again.
                                            if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                                uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getCompressPath(), mFileEntity, e);
                                            } else {
                                                e.onNext(mFileEntity);
                                            }
                                        } else {
                                            e.onNext(mFileEntity);
                                        }
                                    } else {
                                        if (useQiniu) {
                                            if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                                uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getCompressPath(), mFileEntity, e);
                                            } else {
                                                e.onNext(mFileEntity);
                                            }
                                        } else {
                                            e.onNext(mFileEntity);
                                        }
                                    }
                                } else {
                                    // Reached only when useQiniu is true, because upload enters
                                    // this pipeline only if useQiniu or original is set. So the
                                    // source image is measured and sent as it is.
                                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                                    options2.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(mFileEntity.getPath(), options2);
                                    mFileEntity.setWidth(options2.outWidth);
                                    mFileEntity.setHeight(options2.outHeight);
                                    if (useQiniu) {
                                        if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                            uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getPath(), mFileEntity, e);
                                        } else {
                                            e.onNext(mFileEntity);
                                        }
                                    }
                                }
                            }
                            // Video branch. The same rules apply as for images, except that
                            // compression is an asynchronous transcode and the emitter is
                            // completed from its listener.
                            if (mFileEntity.getType() == 2) {
                                if (original) {
                                    if (StringUtils.isEmpty(mFileEntity.getCompressPath())) {
                                        // The millis suffix gives each transcode its own output
                                        // file in videoLocalDir.
                                        final String compressPath = AppConstants.videoLocalDir +
                                                "crop_comp" + System.currentTimeMillis() + ".mp4";
                                        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(MyApplication.mContext, mFileEntity.getPath(), compressPath);
                                        PLMediaFile mediaFile1 = new PLMediaFile(mFileEntity.getPath());
                                        // Target size and bitrate are derived from the source
                                        // video's own width, height and bitrate through
                                        // VideoMetadataUtils, and they are logged before the
                                        // transcode starts.
                                        Pair<Integer, Integer> targetSize = VideoMetadataUtils.calculateScaledSize(mediaFile1.getVideoWidth(), mediaFile1.getVideoHeight());
                                        int targetBitrate = VideoMetadataUtils.limitBitrate(mediaFile1.getVideoBitrate());
                                        Logger.info("targetWidth--->" + targetSize.first + "targetHeight--->" + targetSize.second + "targetBitrate" + targetBitrate);
                                        mShortVideoTranscoder.transcode(targetSize.first, targetSize.second,
                                                targetBitrate, new PLVideoSaveListener() {
                                                    @Override
                                                    public void onSaveVideoSuccess(String s) {
                                                        NavigationUtils.createNoMediaFile(AppConstants.videoLocalDir);
                                                        // The compressed path is set only after the
                                                        // transcode reports success, so the completion check
                                                        // never counts a half-written video.
                                                        mFileEntity.setCompressPath(compressPath);
                                                        // Size is read back from the transcoded file; index
                                                        // 0 goes to width and index 1 to height.
                                                        List<Integer> whList = VideoMetadataUtils.getVideoWidthAndHeight(mFileEntity.getCompressPath());
                                                        mFileEntity.setWidth(whList.get(0));
                                                        mFileEntity.setHeight(whList.get(1));
                                                        if (useQiniu) {
                                                            if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                                                uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getCompressPath(), mFileEntity, e);
                                                            } else {
                                                                e.onNext(mFileEntity);
                                                            }
                                                        } else {
                                                            e.onNext(mFileEntity);
                                                        }
                                                    }

                                                    @Override
                                                    public void onSaveVideoFailed(int i) {
                                                        // A failed or cancelled transcode errors this file's
                                                        // emitter. That ends the merged stream, so no other
                                                        // file in the batch reaches the success callback.
                                                        e.onError(new Exception("视频压缩出错"));
                                                    }

                                                    @Override
                                                    public void onSaveVideoCanceled() {
                                                        e.onError(new Exception("视频压缩出错"));
                                                    }

                                                    @Override
                                                    public void onProgressUpdate(float v) {

                                                    }
                                                });
                                    } else {
                                        if (useQiniu) {
                                            if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                                uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getCompressPath(), mFileEntity, e);
                                            } else {
                                                e.onNext(mFileEntity);
                                            }
                                        } else {
                                            e.onNext(mFileEntity);
                                        }
                                    }
                                } else {
                                    if (useQiniu) {
                                        if (StringUtils.isEmpty(mFileEntity.getUrlKey())) {
                                            uploadFile(uploadManager, mFileEntity.getToken(), mFileEntity.getPath(), mFileEntity, e);
                                        } else {
                                            e.onNext(mFileEntity);
                                        }
                                    } else {
                                        e.onNext(mFileEntity);
                                    }
                                }
                            }

                        }

                    }, BackpressureStrategy.BUFFER);
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FileEntity>() {
                @Override
                public void onSubscribe(Subscription s) {
                    // Asks for effectively unlimited items, so every per-file result is delivered
                    // as soon as it is ready.
                    s.request(Integer.MAX_VALUE);
                }

                @Override
                public void onNext(FileEntity fileEntity) {
                    Logger.debug("+++++++++++++++++++++++++++++" + fileEntity.toString());
                    // 所有文件都处理完成后才回调结果
                    boolean flagFinish = true;
                    // Each result triggers a scan of the whole selection. With original true,
                    // every file needs a compressed path; with useQiniu true, every file also
                    // needs a storage key. For example, with three files and useQiniu only, the
                    // first two results find an empty key and wait, and the third result finishes
                    // the batch.
                    if (original) {
                        for (FileEntity data : selectedFiles) {
                            if (StringUtils.isEmpty(data.getCompressPath())) {
                                flagFinish = false;
                            }
                        }
                    }
                    if (useQiniu) {
                        for (FileEntity data : selectedFiles) {
                            if (StringUtils.isEmpty(data.getUrlKey())) {
                                flagFinish = false;
                            }
                        }
                    }
                    if (flagFinish) {
                        Logger.debug("处理视频图片成功" + fileEntity.toString());
                        for (FileEntity data : selectedFiles) {
                            // The flags written back are the current mode: needQiNiuKey matches
                            // useQiniu, and needOrignal is the reverse of original.
                            if (useQiniu) {
                                data.setNeedQiNiuKey(true);
                            } else {
                                data.setNeedQiNiuKey(false);
                            }
                            if (original) {
                                data.setNeedOrignal(false);
                            } else {
                                data.setNeedOrignal(true);
                            }
                        }
                        // Order on success: close the dialog, call the UploadCallback passed in,
                        // finish the picker and editor screens, then hand selectedFiles to the
                        // stored PhotoPickCallback.
                        dlg.dismiss();
                        callback.onSuccess();
                        ActivityStack.getInstance().finishActivity(PhotoActivity.class);
                        ActivityStack.getInstance().finishActivity(CameraActivity.class);
                        ActivityStack.getInstance().finishActivity(ViewVideoActivity.class);
                        ActivityStack.getInstance().finishActivity(NewPublishEditPhotoActivity.class);
                        ActivityStack.getInstance().finishActivity(NewPublishEditVideoActivity.class);
                        ActivityStack.getInstance().finishActivity(NewFilePhotoSeeSelectedActivity.class);
                        ActivityStack.getInstance().finishActivity(ViewVideoActivity.class);
                        ActivityStack.getInstance().finishActivity(NewEditVideoActivity.class);
                        PhotoUploader.this.callback.onResult(PhotoUploader.this.selectedFiles);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    dlg.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // 不压缩也不上传时直接返回原图
            for (FileEntity data : selectedFiles) {
                // Every file is marked as needing the original. Here onResult runs before
                // onSuccess, the reverse of the order on the processing path.
                data.setNeedOrignal(true);
            }
            this.callback.onResult(selectedFiles);
            callback.onSuccess();
        }


    }

    /**
     * The callback is stored even when a rapid click makes this call open nothing, so a later
     * upload reports to the most recent caller.
     */
    public void start(PhotoPickCallback callback) {
        this.callback = callback;

        if (!NavigationUtils.isRapidClick()) {
            // openCameraDirectly skips the gallery screen and goes through the permission checks
            // in openCamera.
            if (openCameraDirectly) {
                openCamera(ActivityStack.getInstance().getTopActivity());
            } else {
                Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), PhotoActivity.class);
                ActivityStack.getInstance().getTopActivity().startActivity(intent);
            }
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * allowPicker is read only by the permission-message choice in openCamera, and reset does not
     * restore it.
     */
    public boolean allowVideo;
    public boolean needCrop;
    public boolean showHint;
    public boolean enableFilter;
    public boolean showCamera = true;
    public boolean compressImage = true;
    public boolean compressVideo = true;
    public boolean flagD = true;
    public boolean enableVideo = true;
    public boolean allowPicker = true;
    public boolean openCameraDirectly = false;
    public boolean multiSelect = true;
    public boolean showGif = true;

    public boolean isOriginal() {
        return original;
    }

    public boolean isUploadTypeUnset() {
        return uploadType == TYPE_FAIL;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public boolean isUploadTypeImage() {
        return uploadType == TYPE_IMAGE;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public boolean isUploadTypeVideo() {
        return uploadType == TYPE_VIDEO;
    }

    /**
     * Called when the whole batch is done, without arguments. The processed files themselves go to
     * PhotoPickCallback.onResult.
     */
    public interface UploadCallback {
        void onSuccess();
    }

    /**
     * Opens CameraActivity after making sure camera, audio and storage permissions are held. On
     * Android M and above they are checked at runtime; below M they are granted at install, so the
     * camera opens directly.
     */
    public void openCamera(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only when one of the three permissions is missing is the system prompt shown;
            // otherwise the camera opens without asking.
            if (!AndPermission.hasPermissions(activity, permissions)) {
                AndPermission.with(activity).runtime().permission(permissions).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The camera opens only if all three requested permissions came back
                        // granted. A partial grant falls through to the settings dialog.
                        if (data.size() == permissions.length) {
                            // Any CameraActivity already on the stack is finished before a new one
                            // starts, so at most one stays open.
                            ActivityStack.getInstance().finishActivity(CameraActivity.class);
                            Intent intent = new Intent(activity, CameraActivity.class);

                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
                        } else {
                            // The message names what is missing. With allowPicker true: camera
                            // held but audio missing gives the audio message; both held (storage
                            // missing) gives the general message; neither held gives the
                            // camera-and-audio message; audio held without camera keeps the camera
                            // message. With allowPicker false, the general message is used
                            // whenever the camera is held.
                            String msg = "当前状态无法拍摄，请先开启相机权限";
                            if (allowPicker) {
                                if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA) || AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                                    if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                        if (!AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                                            msg = "当前状态无法拍摄，请先开启录音权限";
                                        } else {
                                            msg = "当前状态无法拍摄，请先开启相关权限";
                                        }
                                    }
                                } else {
                                    msg = "当前状态无法拍摄，请先开启相机和录音权限";
                                }

                            } else {
                                if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                    msg = "当前状态无法拍摄，请先开启相关权限";
                                }
                            }
                            showSettingsDialog(activity, msg);

                        }

                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // On denial, the message is chosen by the same rules as for a partial
                        // grant above.
                        String msg = "当前状态无法拍摄，请先开启相机权限";
                        if (allowPicker) {
                            if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA) || AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                                if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                    if (!AndPermission.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                                        msg = "当前状态无法拍摄，请先开启录音权限";
                                    } else {
                                        msg = "当前状态无法拍摄，请先开启相关权限";
                                    }
                                }
                            } else {
                                msg = "当前状态无法拍摄，请先开启相机和录音权限";
                            }

                        } else {
                            if (AndPermission.hasPermissions(activity, Manifest.permission.CAMERA)) {
                                msg = "当前状态无法拍摄，请先开启相关权限";
                            }
                        }
                        showSettingsDialog(activity, msg);
                    }
                }).start();
            } else {
                ActivityStack.getInstance().finishActivity(CameraActivity.class);
                activity.startActivity(new Intent(activity, CameraActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
            }
        } else {
            // Before Android M, permissions are granted at install, so the camera screen opens
            // without a runtime check.
            ActivityStack.getInstance().finishActivity(CameraActivity.class);
            activity.startActivity(new Intent(activity, CameraActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Builds a non-cancellable confirm dialog for a missing permission. Confirm opens the app's
     * permission settings page through PermissionSettingPage and then dismisses the dialog; cancel
     * only dismisses it.
     */
    private void showSettingsDialog(Activity activity, String content) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setCancelable(false);
        dialog.setContent(content, "去设置", "取消");
        dialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionSettingPage opener = new PermissionSettingPage(activity);
                opener.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
