/*
 * Defines the contract between a video editing screen and its presenter. The view supplies the GL
 * surface the editor renders into and hosts the filter and cover bottom sheets and a progress
 * dialog. The presenter drives editing, filter choice, cover selection, saving and playback across
 * pause and resume, with seeks given in milliseconds.
 */
package app.video.edit.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import app.mvp.Destroyable;

public class VideoEditContract {

    public interface View2{
        void showFilterDesc(String filterName);
        void showFilterBottomSheet(PLBuiltinFilter[] filters,String filterName);
        void showProgress(String title);
        void dismissProgress();
        void showCoverBottomSheet(String path,long duration,long progressInMs);
        GLSurfaceView getSurface();
        void detectFilterGesture();
        void dispatchTouchEvent();
    }

    public interface Presenter extends Destroyable{
        void initEditor();
        void applyFilter(String name);
        void save(Activity activity);
        void showFilterList();
        void selectFilter(int index);
        void switchFilter(int direction);
        void showCoverSelection();
        void seekTo(int posInMs);
        void deleteTempFile();

        void setCoverPosition(int position);
        void resumePlayback();
        void onPause();
        void onResume();
    }
}
