/*
 * Builds the dialog's whole view in code: a vertical column holding the tip, the number field and
 * a row of the two buttons. It only creates and exposes the views. The caller fills the tip, reads
 * the field and attaches click handlers, and those handlers must close the dialog, because nothing
 * here does.
 */
package app.core.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a page number to jump to: a tip (which pages there are), a number field, and cancel /
 * confirm buttons whose clicks the caller sets.
 */
public class PageJumpDialog extends Dialog {
    private final TextView pageTip;
    private final EditText pageInput;
    private final TextView cancelView;
    private final TextView confirmView;

    public PageJumpDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not dp, so they look smaller on dense screens.
        root.setPadding(32, 32, 32, 32);
        pageTip = new TextView(context);
        pageInput = new EditText(context);
        // Digits only, which blocks signs and decimal points but not an empty entry, so the caller
        // must handle empty text before parsing it as a number.
        pageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        confirmView = new TextView(context);
        confirmView.setText(android.R.string.ok);
        cancelView.setPadding(24, 24, 24, 24);
        confirmView.setPadding(24, 24, 24, 24);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        root.addView(pageTip);
        root.addView(pageInput);
        root.addView(buttons);
        setContentView(root);
    }

    public TextView getPageTip() {
        return pageTip;
    }

    public EditText getPageInput() {
        return pageInput;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }
}
