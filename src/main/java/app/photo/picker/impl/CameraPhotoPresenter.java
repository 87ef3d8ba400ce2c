/*
 * Confirms a photo just taken with the camera by handing it to the shared uploader, or deletes the
 * photo file in the background. The constructor stores the context, view and path, then asks the
 * view to display that path at once, so the view must be ready to draw when this presenter is
 * built. confirm and discardTempFile both work on that same stored path.
 */
package app.photo.picker.impl;

import android.app.Activity;
import android.content.Context;

import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraActivity;
import com.talvaza.forum.entity.photo.FileEntity;

import app.common2.ActivityStack;
import app.common2.NavigationUtils;
import app.photo.picker.contract.PhotoPickerContract;
import app.photo.upload.PhotoUploader;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CameraPhotoPresenter implements PhotoPickerContract.Presenter  {

    private Context context;
    private PhotoPickerContract.View2 view;
    private String path;

    public CameraPhotoPresenter(Context context,PhotoPickerContract.View2 view,String path){
        this.context = context;
        this.view = view;
        this.path = path;
        view.showPhoto(path);
    }

    @Override
    public void confirm(Activity activity) {

        NavigationUtils.scanMediaIfExists(context, path);

        // The photo and camera screens are closed through the shared activity stack before the
        // file is queued for upload.
        ActivityStack.getInstance().finishActivity(PhotoActivity.class);
        ActivityStack.getInstance().finishActivity(CameraActivity.class);
        FileEntity entity = new FileEntity();
        entity.setPath(path);
        // The entity carries type 0 and is added to the shared selectedFiles list before upload is
        // started, and its success callback does nothing here.
        entity.setType(0);
        PhotoUploader.getSharedInstance().selectedFiles.add(entity);

        PhotoUploader.getSharedInstance().upload(new PhotoUploader.UploadCallback() {
            @Override
            public void onSuccess() {
            }
        });


    }

    @Override
    public void discardTempFile() {
        // Deletion runs on the RxJava io scheduler, so the caller is not blocked. The emitter
        // never emits or completes and every observer callback is empty, so any exception from the
        // file check or delete ends in onError and is dropped.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File file = new File(getPath(CameraPhotoPresenter.this));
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
     * Static accessor that reads the path of the given presenter; the anonymous subscriber calls
     * it with the enclosing instance.
     */
    private static String getPath(CameraPhotoPresenter p){
        return p.path;
    }
}
