/*
 * Pairs a view that displays one photo by file path with a destroyable presenter that confirms the
 * photo or discards its file.
 */
package app.photo.picker.contract;

import android.app.Activity;

import app.mvp.Destroyable;
import app.mvp.MvpView;

public class PhotoPickerContract {
    public interface  View2 extends MvpView<Presenter> {
        void showPhoto(String path);
    }

    public interface  Presenter extends Destroyable {
        void confirm(Activity activity);
        void discardTempFile();
    }

}
