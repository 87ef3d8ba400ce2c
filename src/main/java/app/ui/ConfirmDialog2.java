/*
 * Uses the same R.layout.dialog_confirm as ConfirmDialog but also finds tv_title. The four public
 * fill methods all pass straight to fill, which sets the texts, shows or hides the title and calls
 * show(). The caller sets click listeners through the two getters.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * Two-button prompt with a title above the message. setup/showConfirm/configure/setContent take
 * (title, message, confirm, cancel), fill the texts and show the dialog; an empty title hides the
 * title line, an empty button text keeps the layout's default.
 */
public class ConfirmDialog2 extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public ConfirmDialog2(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    /**
     * For the title, null or "" sets the text and hides the view, while "Notice" shows it. Buttons
     * keep their previous text on empty input, so a reused dialog can show an earlier call's
     * labels.
     */
    private void fill(String title, String message, String confirm, String cancel) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            confirmButton.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
        // The dialog is shown on every call, so filling and showing are one step. Listeners can be
        // set before or after, because the views keep them.
        show();
    }

    public void setup(String title, String message, String confirm, String cancel) {
        fill(title, message, confirm, cancel);
    }

    public void showConfirm(String title, String message, String confirm, String cancel) {
        fill(title, message, confirm, cancel);
    }

    public void configure(String title, String message, String confirm, String cancel) {
        fill(title, message, confirm, cancel);
    }

    public void setContent(String title, String message, String confirm, String cancel) {
        fill(title, message, confirm, cancel);
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }
}
