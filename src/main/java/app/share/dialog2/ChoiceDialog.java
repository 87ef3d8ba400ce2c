/*
 * Bottom sheet built from R.layout.dialog_choice. The cancel view dismisses it, but the camera and
 * album views get no listener here, so the owner sets them through the getters and dismisses the
 * sheet itself when needed.
 */
package app.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvaza.forum.R;

/** Bottom sheet with two choices, take a photo or pick one from the album, and cancel. */
public class ChoiceDialog extends Dialog {
    private final TextView cameraButton;
    private final TextView albumButton;

    public ChoiceDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_choice);
        cameraButton = findViewById(R.id.tv_choice_camera);
        albumButton = findViewById(R.id.tv_choice_album);
        findViewById(R.id.tv_choice_cancel).setOnClickListener(v -> dismiss());
        // Makes the sheet full-width, as tall as its content and pinned to the bottom; without a
        // window the theme's placement stays.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public TextView getCameraButton() {
        return cameraButton;
    }

    public TextView getAlbumButton() {
        return albumButton;
    }
}
