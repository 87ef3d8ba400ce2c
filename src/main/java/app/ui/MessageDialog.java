/*
 * Reuses R.layout.dialog_confirm and hides its cancel view for good in the constructor. setData
 * just calls setContent, which fills the texts and shows the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * One-button notice: setContent/setData take (title, message, button text), fill them and show the
 * dialog. An empty title hides the title line, leaving the message and the single button.
 */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmButton;

    public MessageDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        confirmButton = findViewById(R.id.tv_confirm);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    public void setContent(String title, String message, String button) {
        titleView.setText(title);
        // For example, ("", "Saved", null) hides the title, sets the message, and leaves the
        // button with the text it already had.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (!TextUtils.isEmpty(button)) {
            confirmButton.setText(button);
        }
        show();
    }

    public void setData(String title, String message, String button) {
        setContent(title, message, button);
    }

    /**
     * The only button. It gets no listener here, so the caller sets one, including the dismissal
     * if one is wanted.
     */
    public TextView getConfirmButton() {
        return confirmButton;
    }
}
