/*
 * Adds nothing to ConfirmDialog; it only gives the same dialog another type name for its callers.
 */
package app.forum.core.widget;

import android.content.Context;

import app.ui.ConfirmDialog;

/** The confirm/cancel dialog under the name the login screen uses for its retry prompt. */
public class RetryDialog extends ConfirmDialog {
    public RetryDialog(Context context) {
        super(context);
    }
}
