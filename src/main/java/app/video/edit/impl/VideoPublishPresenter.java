/*
 * Edits a recorded video with PLShortVideoEditor, previewing it on the view's GL surface with
 * built-in filters and a chosen cover time. On a successful save it queues the new video and its
 * cover for upload rather than returning them to the activity. initEditor builds the editor and
 * has to run before any other editor call except the null-checked onPause and onResume.
 * currentFilter and coverPosition are the state shared between the filter methods, the cover
 * preview and the frame grab after saving.
 */
package app.video.edit.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.talvaza.forum.entity.photo.FileEntity;

import app.common2.FilePathUtils2;
import app.common2.NavigationUtils;
import app.common2.ThreadHelper;
import shared.toolkit.util.Logger;
import app.network.AppConstants;
import app.photo.upload.PhotoUploader;
import app.video.edit.contract.VideoEditContract;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoPublishPresenter implements VideoEditContract.Presenter {

    private Context context;
    private PLVideoEditSetting editSetting;
    private PLShortVideoEditor editor;
    private VideoEditContract.View2 view;
    private String videoPath;
    /**
     * Holds the selected filter name; 0_none stands for no filter, and applyFilter turns it into
     * null for the editor.
     */
    private String currentFilter = "0_none";
    /**
     * Millisecond cover time set by setCoverPosition, used for preview seeking and for the frame
     * saved as the cover.
     */
    private  int coverPosition = 0;
    /**
     * Bound to the constructing thread's looper, since no Looper is passed; it runs the delayed
     * pause in seekTo.
     */
    private Handler handler = new Handler();
    public VideoPublishPresenter(Context context, VideoEditContract.View2 view, String videoPath){
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
    }

    @Override
    public void initEditor() {
        editSetting = new PLVideoEditSetting();
        editSetting.setSourceFilepath(videoPath);
        // A millisecond timestamp keeps output names apart, e.g. time 42 yields
        // camera_edit_42comp.mp4 under the record directory.
        editSetting.setDestFilepath(AppConstants.videoRecordDir + "camera_edit_" + System.currentTimeMillis() + "comp.mp4");
        editSetting.setKeepOriginFile(false);

        // The view's surface must exist before this; filter gestures and touch dispatch are
        // switched on once playback has started.
        editor = new PLShortVideoEditor(view.getSurface(), editSetting);
        editor.startPlayback();

        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void applyFilter(String name) {
        if("0_none".equals(name)){
            editor.setBuiltinFilter(null);
        }
        else{
            editor.setBuiltinFilter(name);
        }
        currentFilter = name;
    }

    @Override
    public void save(final Activity activity) {

        // Registered before editor.save() so the outcome reaches this listener; the progress
        // dialog opened below stays up until upload success, failure or cancellation dismisses it.
        editor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                NavigationUtils.scanMediaIfExists(context, path);

                Intent intent = activity.getIntent();
                String coverPath = path.replace(".mp4",".jpg");
                // The cover is the frame at coverPosition in the saved file, written beside it as
                // a .jpg at quality 100.
                Bitmap coverBitmap = decodeFrame(path,coverPosition);
                try {
                    FilePathUtils2.saveBitmap(coverBitmap,new File(coverPath),100);
                    intent.putExtra("cover_path",coverPath);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The entity gets type 2, the video path and the cover path; the cover path is set
                // even if writing the JPEG threw, and here the activity is neither finished nor
                // given a result.
                FileEntity entity = new FileEntity();
                entity.setType(2);
                entity.setPath(path);
                entity.setCoverImage(coverPath);

                PhotoUploader.getSharedInstance().selectedFiles.add(entity);

                // After the entity joins the shared selectedFiles list, the upload is started
                // through ThreadHelper; the progress dialog is dismissed only in the upload's
                // onSuccess.
                ThreadHelper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        PhotoUploader.getSharedInstance().upload(new PhotoUploader.UploadCallback() {
                            @Override
                            public void onSuccess() {
                                view.dismissProgress();
                            }
                        });
                    }
                });

            }

            @Override
            public void onSaveVideoFailed(int i) {
                view.dismissProgress();
                // On failure or cancel the dialog is dismissed, then a short toast is posted
                // through runOnUiThread so it appears on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"合成失败",0).show();
                    }
                });

            }

            @Override
            public void onSaveVideoCanceled() {
                view.dismissProgress();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(activity,"取消",0).show();
                    }
                });

            }

            @Override
            public void onProgressUpdate(float v) {
            }
        });

        view.showProgress("合成中...");

        editor.save();


    }

    @Override
    public void showFilterList() {
        view.showFilterBottomSheet(editor.getBuiltinFilterList(),currentFilter);
    }

    @Override
    public void selectFilter(int index) {
        // index must be a valid position in the built-in list; the name is shown in the view and
        // then applied.
        PLBuiltinFilter[] filters = editor.getBuiltinFilterList();
        view.showFilterDesc(filters[index].getName());
        applyFilter(filters[index].getName());

    }

    @Override
    public void switchFilter(int direction) {
        PLBuiltinFilter[] filters = editor.getBuiltinFilterList();

        // If currentFilter is not found, the loop leaves currentIndex at filters.length. For 6
        // filters: a negative direction at 5 gives 0, a non-negative one at 0 gives 5, and a
        // missing name goes to 0 or 5 respectively.
        int currentIndex = 0;
        for(PLBuiltinFilter filter : filters){
            if(filter.getName().equals(currentFilter)){
                break;
            }
            currentIndex++;
        }

        //index++，到末尾之后回到0
        if(direction < 0){
            if(currentIndex < filters.length - 1){
                currentIndex++;
            }else{
                currentIndex = 0;
            }
        }
        //index--，到0之后进行无限循环
        else{
            if(currentIndex > 0){
                currentIndex--;
            }else{
                currentIndex = filters.length - 1;
            }
        }

        view.showFilterDesc(filters[currentIndex].getName());
        applyFilter(filters[currentIndex].getName());
    }

    @Override
    public void seekTo(final int posInMs) {
        long totalMs = editor.getDurationMs();
        Logger.log("seekTo--->" + posInMs);

        Logger.log("seekTo--->" + posInMs);
        editor.resumePlayback();
        // A seek to the exact duration is pulled back 10 ms, e.g. 5000 of 5000 becomes 4990;
        // playback is resumed for the seek and paused again 50 ms later by the handler.
        if(totalMs == posInMs){
            editor.seekTo(posInMs - 10);
        }
        else{
            editor.seekTo(posInMs);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editor.pausePlayback();
            }
        },50L);
    }

    @Override
    public void deleteTempFile() {
        // Removes the source file at videoPath on the io scheduler; nothing is emitted, and errors
        // end in the empty onError.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File file = new File(getVideoPath(VideoPublishPresenter.this));
                if(file.exists()){
                    file.delete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void setCoverPosition(int position) {
        coverPosition = position;
    }

    @Override
    public void resumePlayback() {
        editor.resumePlayback();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        // The null checks let lifecycle calls arrive before initEditor; pause stops playback and
        // resume starts it again.
        if(editor != null) {
            editor.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        if(editor != null) {
            editor.startPlayback();
        }
    }

    @Override
    public void showCoverSelection() {
        // Opens the cover sheet with the source path, total duration and stored cover time, then
        // seeks the preview to that time.
        long total = editor.getDurationMs();
        view.showCoverBottomSheet(videoPath,total,coverPosition);
        seekTo(coverPosition);
    }
    /**
     * The parameter named frameIndex is handed to getVideoFrameByTime as a time, at the video's
     * own width and height, and the frame is converted to a Bitmap.
     */
    private Bitmap decodeFrame(String path, long frameIndex){
        PLMediaFile pLMediaFile = new PLMediaFile(path);
        PLVideoFrame frame = pLMediaFile.getVideoFrameByTime(frameIndex, false, pLMediaFile.getVideoWidth(), pLMediaFile.getVideoHeight());
        Bitmap bitmap = frame.toBitmap();
        return bitmap;
    }

    /**
     * Lets the anonymous subscriber read videoPath from the enclosing instance.
     */
    private static String getVideoPath(VideoPublishPresenter p){
        return p.videoPath;
    }
}
