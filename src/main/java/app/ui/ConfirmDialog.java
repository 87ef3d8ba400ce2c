/*
 * Inflates R.layout.dialog_confirm once in the constructor and keeps its message, confirm and
 * cancel views. Every public fill method funnels into fill, which sets the texts and calls show().
 * The getters expose the same two button instances under many names, and the caller sets the
 * listeners through any of them.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvaza.forum.R;

/**
 * Two-button prompt: a message, a confirm button and a cancel button. Callers across the app name
 * the same parts in several ways (showInfo/setup/setData/setInfo/setTexts/setContent/showConfirm/
 * show(message, confirm, cancel), and showDialog(message, cancel, confirm) with the buttons the
 * other way round); each fills the texts and shows the dialog. An empty button text keeps the
 * layout's default text. The buttons do nothing until the caller sets listeners.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        messageView = findViewById(R.id.tv_message);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
    }

    /**
     * The message is always replaced, even by null. A button text is only replaced when it is
     * non-empty, so on a reused dialog an empty text keeps whatever the button last showed. The
     * cancel button's visibility is left as it was.
     */
    private void fill(String message, String confirm, String cancel) {
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirm)) {
            confirmButton.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
        show();
    }

    public void showInfo(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    /** A notice with one button: the cancel button is hidden. */
    public void showInfo(String message, String confirm) {
        // A null cancel text leaves the cancel button's text alone; hiding the button afterwards
        // still applies to the dialog that is already shown.
        fill(message, confirm, null);
        cancelButton.setVisibility(android.view.View.GONE);
    }

    public void setup(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void setData(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void setInfo(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void setTexts(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void setContent(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void showConfirm(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void show(String message, String confirm, String cancel) {
        fill(message, confirm, cancel);
    }

    public void showDialog(String message, String cancel, String confirm) {
        fill(message, confirm, cancel);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Every confirm-side getter returns this one TextView. A View holds only one OnClickListener,
     * so setting listeners through two of these getters keeps only the last.
     */
    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getOkButton() {
        return confirmButton;
    }

    public TextView getPositiveButton() {
        return confirmButton;
    }

    public TextView getSettingsButton() {
        return confirmButton;
    }

    public TextView getSecondaryButton() {
        return confirmButton;
    }

    public TextView getConfirmView() {
        return confirmButton;
    }

    /**
     * The cancel-side getters likewise share one TextView, and that includes getPrimaryButton.
     */
    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getNegativeButton() {
        return cancelButton;
    }

    public TextView getPrimaryButton() {
        return cancelButton;
    }

    public TextView getCancelView() {
        return cancelButton;
    }
}
