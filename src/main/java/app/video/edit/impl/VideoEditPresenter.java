/*
 * Edits a recorded video with PLShortVideoEditor: it previews the video on the view's GL surface,
 * applies built-in filters, lets the user pick a cover time, and saves a new file whose path and
 * cover image are returned to the calling activity. initEditor creates the editor and must run
 * before any method that uses it, since only onPause and onResume check it for null. currentFilter
 * and coverPosition are the shared state: the filter methods read and update the name, while the
 * cover time feeds both the preview seek and the frame grabbed after saving.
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

import app.common2.FilePathUtils2;
import app.common2.NavigationUtils;
import shared.toolkit.util.Logger;
import app.network.AppConstants;
import app.video.edit.contract.VideoEditContract;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoEditPresenter implements VideoEditContract.Presenter {

    private Context context;
    private PLVideoEditSetting editSetting;
    private PLShortVideoEditor editor;
    private VideoEditContract.View2 view;
    private String videoPath;
    /**
     * Sentinel name meaning no filter; applyFilter maps it to a null built-in filter, and
     * switchFilter searches the SDK list for whatever name is stored here.
     */
    private String currentFilter = "0_none";
    /**
     * Cover time in milliseconds, used both for preview seeks and as the time passed to
     * decodeFrame after saving.
     */
    private  int coverPosition = 0;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * presenter; seekTo relies on it for the delayed pause.
     */
    private Handler handler = new Handler();
    public VideoEditPresenter(Context context, VideoEditContract.View2 view, String videoPath){
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
    }

    @Override
    public void initEditor() {
        editSetting = new PLVideoEditSetting();
        editSetting.setSourceFilepath(videoPath);
        // The output name carries a millisecond timestamp, e.g. time 42 gives
        // camera_edit_42comp.mp4, so saves made in different milliseconds get different files.
        editSetting.setDestFilepath(AppConstants.videoRecordDir + "camera_edit_" + System.currentTimeMillis() + "comp.mp4");
        editSetting.setKeepOriginFile(false);

        // The editor renders into the view's surface, so the view must already provide it; gesture
        // detection and touch dispatch are enabled only after playback starts.
        editor = new PLShortVideoEditor(view.getSurface(), editSetting);
        editor.startPlayback();

        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void applyFilter(String name) {
        // The sentinel is turned into null rather than passed through, and the name is stored
        // either way so the filter sheet and switchFilter see the current choice.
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

        // The listener is installed before save() is called, and the progress dialog is shown in
        // between; each outcome callback dismisses it.
        editor.setVideoSaveListener(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                NavigationUtils.scanMediaIfExists(context, path);

                Intent intent = activity.getIntent();
                // The cover sits next to the video with .mp4 replaced by .jpg, e.g.
                // camera_edit_42comp.mp4 becomes camera_edit_42comp.jpg.
                String coverPath = path.replace(".mp4",".jpg");
                Bitmap coverBitmap = decodeFrame(path,coverPosition);
                // If writing the JPEG throws IOException, cover_path is left out, but video_path
                // and RESULT_OK are still returned.
                try {
                    FilePathUtils2.saveBitmap(coverBitmap,new File(coverPath),100);
                    intent.putExtra("cover_path",coverPath);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra("video_path",path);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
                view.dismissProgress();

            }

            @Override
            public void onSaveVideoFailed(int i) {
                view.dismissProgress();
                // The toast goes through runOnUiThread so it is shown on the main thread whatever
                // thread delivers this callback.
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
        // index must be a valid position in the built-in list; it is not range checked.
        PLBuiltinFilter[] filters = editor.getBuiltinFilterList();
        view.showFilterDesc(filters[index].getName());
        applyFilter(filters[index].getName());

    }

    @Override
    public void switchFilter(int direction) {
        PLBuiltinFilter[] filters = editor.getBuiltinFilterList();

        // Linear search for the stored name; if it is absent, currentIndex ends at filters.length.
        // With 5 filters, a negative direction from index 4 wraps to 0 and a non-negative one from
        // index 0 wraps to 4; an absent name goes to 0 or 4 the same way.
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
        // A seek to exactly the end is moved 10 ms earlier, e.g. duration 8000 and position 8000
        // seeks to 7990. Playback is resumed first and paused 50 ms later through the handler.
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
        // Deletes the source video at videoPath, not the edited output, on the io scheduler;
        // exceptions reach the empty onError and are dropped.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File file = new File(getVideoPath(VideoEditPresenter.this));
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
        // onPause and onResume are the only editor calls guarded against initEditor not having run
        // yet; pausing stops playback and resuming calls startPlayback again.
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
        // Shows the sheet for the source video with its duration and the current cover time, then
        // seeks the preview to that time.
        long total = editor.getDurationMs();
        view.showCoverBottomSheet(videoPath,total,coverPosition);
        seekTo(coverPosition);
    }
    /**
     * frameIndex is passed as the time argument of getVideoFrameByTime, so callers give a
     * millisecond position; the frame is requested at the video's full width and height and
     * converted to a Bitmap.
     */
    private Bitmap decodeFrame(String path, long frameIndex){
        PLMediaFile pLMediaFile = new PLMediaFile(path);
        PLVideoFrame frame = pLMediaFile.getVideoFrameByTime(frameIndex, false, pLMediaFile.getVideoWidth(), pLMediaFile.getVideoHeight());
        Bitmap bitmap = frame.toBitmap();
        return bitmap;
    }

    /**
     * Static accessor used by the anonymous subscriber to read videoPath from the enclosing
     * presenter.
     */
    private static String getVideoPath(VideoEditPresenter p){
        return p.videoPath;
    }
}
