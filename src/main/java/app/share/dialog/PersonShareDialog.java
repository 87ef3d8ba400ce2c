/*
 * Bottom sheet dialog for sharing a profile. The constructor inflates the layout, pins the window
 * to the screen bottom at full screen width with a bottom animation, and then wires the views.
 * Only the cancel button gets a handler here. The nickname button is handed out through its getter
 * so the caller can attach its own behaviour.
 */
package app.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvaza.forum.R;

import app.common2.NavigationUtils;

/**
 * 个人页分享
 */
public class PersonShareDialog extends Dialog {
    private LinearLayout contentView;
    private Button nickNameButton;
    private Button cancelButton;


    public PersonShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        // Inflated without a parent, so the window size comes from setLayout below rather than
        // from the layout root's parameters.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_person_share, null, false);
        setContentView(contentView);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(NavigationUtils.getScreenWidthPx(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        // Must run after contentView is inflated, because the view lookups read from it.
        initViews();
    }

    private void initViews() {
        nickNameButton = contentView.findViewById(R.id.btn_set_nick_name);
        cancelButton = contentView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The dialog sets no listener on this button, so tapping it does nothing until a caller adds
     * one.
     */
    public Button getNickNameButton() {
        return nickNameButton;
    }
}
