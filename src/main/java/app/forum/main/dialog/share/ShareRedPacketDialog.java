/*
 * The layout is built in code: a centred vertical LinearLayout holding the title, the content and
 * two buttons, all created once in the constructor. showContent fills the four texts and shows the
 * dialog, and can be called again to reuse it. Click listeners are attached separately and stay
 * across shows. The buttons do not close the dialog on their own, so a listener must call dismiss
 * when closing is wanted.
 */
package app.forum.main.dialog.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small dialog that tells about share red packets: title, text, confirm and cancel. */
public class ShareRedPacketDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;

    public ShareRedPacketDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        confirmButton = new Button(context);
        cancelButton = new Button(context);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(confirmButton);
        root.addView(cancelButton);
        // Set in the constructor, so the views exist before showContent or getTitleView is called.
        setContentView(root);
    }

    /** Shows the dialog with its title, content and button texts. */
    public void showContent(String title, String content, String confirm, String cancel) {
        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        show();
    }

    /**
     * Gives callers the title view itself, so they can restyle or hide it after creation.
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
