/*
 * Both methods return a ProgressDialog that a touch outside can't close; the back key still
 * cancels it, since a Dialog is cancelable by default.
 */
package app.share.dialog2;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's loading dialog: a ProgressDialog the caller styles, fills and shows. */
public class LoadingDialogs {

    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context) {
        return create(context);
    }
}
