/*
 * Builds a vertical screen of the info text, the photo and a confirm button, then asks the system
 * camera for a picture on first creation. The returned thumbnail bitmap is written to a temp jpg.
 * A presenter is then created for that path, chosen by whether a caller waits for a result. The
 * presenter drives what follows: it shows the photo through showPhoto, and confirm and back both
 * act only through it.
 */
package com.talvaza.forum.activity.publish.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.R;

import app.common2.MediaFileUtils;
import app.network.AppConstants;
import app.photo.picker.contract.PhotoPickerContract;
import app.photo.picker.impl.CameraPhotoPresenter;
import app.photo.picker.impl.ResultPhotoPresenter;

/**
 * The camera. It asks Android's camera for a photo and shows it with the extras it was opened
 * with. Confirming hands the photo on: to the screen that started it for a result
 * (ResultPhotoPresenter: "photo_path"), else into PhotoUploader's flow (CameraPhotoPresenter).
 * Back discards the photo.
 */
public class CameraActivity extends Activity implements PhotoPickerContract.View2 {
    static final int REQUEST_CAPTURE = 1;
    private PhotoPickerContract.Presenter presenter;
    private ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder shown = new StringBuilder(getTitle());
        if (extras != null) {
            for (String key : extras.keySet()) shown.append('\n').append(key).append(": ").append(extras.get(key));
        }
        text.setText(shown);
        photo = new ImageView(this);
        Button confirm = new Button(this);
        // The button takes the shared btn_commit id.
        confirm.setId(R.id.btn_commit);
        confirm.setText(R.string.photo_done);
        // Before a photo arrives the presenter is null, so pressing confirm does nothing.
        confirm.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.confirm(this);
            }
        });
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(text);
        screen.addView(photo);
        screen.addView(confirm);
        setContentView(screen);
        // Only the first creation launches the camera; a recreated screen is already waiting for
        // that result.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // No EXTRA_OUTPUT is given, so the photo comes back as the small bitmap in the data extra.
        // A cancel, a missing intent or a missing bitmap all give null and close the screen.
        Bitmap shot = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (shot == null) {
            finish();
            return;
        }
        // The name joins tempDir and the file name with no separator added, and it is unique per
        // millisecond.
        String path = AppConstants.tempDir + "camera_" + System.currentTimeMillis() + ".jpg";
        MediaFileUtils.saveBitmap(shot, path);
        // A screen started for a result gets ResultPhotoPresenter; otherwise CameraPhotoPresenter
        // passes the photo into the PhotoUploader flow.
        presenter = getCallingActivity() != null ? new ResultPhotoPresenter(this, this, path) : new CameraPhotoPresenter(this, this, path);
    }

    @Override
    public void showPhoto(String path) {
        photo.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void setPresenter(PhotoPickerContract.Presenter presenter) {
        // Lets a presenter register itself here; whichever is set last handles confirm and back.
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // Without a presenter there is no temp photo yet, so back simply closes the screen.
            presenter.discardTempFile();
        }
        super.onBackPressed();
    }
}
