/*
 * Builds a title-less dialog from dialog_photo, pinned to the bottom of the window with the
 * AnimBottom animation, and routes taps on its camera, album and cancel items to a single
 * OnItemClickListener. Each click handler reads the listener field when the tap happens, so the
 * listener can be set or replaced at any time after construction. Besides the listener, callers
 * set and read two boolean flags and can relabel the camera item through setCameraText.
 */
package com.talvaza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * The bottom menu a web page's file chooser opens: take a photo / video (camera), pick from the
 * album, or cancel. The screen says what the page accepts (image, video) and gets the choice.
 */
public class PhotoDialog extends Dialog {
    /**
     * Callbacks for the three menu items; each receives the tapped view. None of them dismisses
     * the dialog, so an implementation that wants it closed must call dismiss itself.
     */
    public interface OnItemClickListener {
        void onCancel(View view);

        void onAlbum(View view);

        void onCamera(View view);
    }

    private final TextView tvCamera;
    private boolean imageCapable;
    private boolean videoCapable;
    private OnItemClickListener listener;

    public PhotoDialog(Context context) {
        super(context);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);
        Window window = getWindow();
        // getWindow can return null, so the bottom gravity and slide animation are applied only
        // when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
        // The camera item is kept in a field so setCameraText can change its label after
        // construction.
        tvCamera = findViewById(R.id.tv_photo_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCamera(v);
                }
            }
        });
        findViewById(R.id.tv_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbum(v);
                }
            }
        });
        // Cancel is the only item with a fallback: with no listener set it dismisses the dialog,
        // while camera and album taps are then simply ignored.
        findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCameraText(String text) {
        tvCamera.setText(text);
    }

    public boolean isImageCapable() {
        return imageCapable;
    }

    public void setImageCapable(boolean imageCapable) {
        this.imageCapable = imageCapable;
    }

    public boolean isVideoCapable() {
        return videoCapable;
    }

    public void setVideoCapable(boolean videoCapable) {
        this.videoCapable = videoCapable;
    }
}
