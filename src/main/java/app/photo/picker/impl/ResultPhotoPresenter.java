/*
 * Confirms a photo by returning its path to the calling activity as a result, or deletes the photo
 * file in the background. The constructor shows the stored path in the view at once, and the other
 * methods reuse that path.
 */
package app.photo.picker.impl;

import android.app.Activity;
import android.content.Context;

import app.common2.NavigationUtils;
import app.photo.picker.contract.PhotoPickerContract;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResultPhotoPresenter implements PhotoPickerContract.Presenter {

    private Context context;
    private PhotoPickerContract.View2 view;
    private String path;

    public ResultPhotoPresenter(Context context,PhotoPickerContract.View2 view,String path){
        this.context = context;
        this.view = view;
        this.path = path;
        view.showPhoto(path);
    }

    @Override
    public void confirm(Activity activity) {
        NavigationUtils.scanMediaIfExists(context, path);

        // Reuses the activity's own launching intent as the result data, adding the path under the
        // photo_path extra with RESULT_OK; finish() then ends the activity with that result.
        activity.setResult(Activity.RESULT_OK,activity.getIntent().putExtra("photo_path",path));
        activity.finish();
    }

    @Override
    public void discardTempFile() {
        // The file check and delete run on the io scheduler. Nothing is emitted, and the observer
        // ignores both completion and errors, so a failed delete is not reported.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File file = new File(getPath(ResultPhotoPresenter.this));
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
    public void onDestroy() {

    }

    /**
     * Static helper used from the anonymous subscriber to read this presenter's path.
     */
    private static String getPath(ResultPhotoPresenter p){
        return p.path;
    }


}
