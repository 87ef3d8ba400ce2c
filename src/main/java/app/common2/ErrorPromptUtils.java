/*
 * Turns two server error codes into UI feedback: one shows the message as a short toast, the other
 * opens a confirm dialog whose confirm button leads to the blacklist screen. handleErrorCode is
 * the entry point and returns whether it consumed the code, so callers can fall back to their own
 * handling on false. Both paths do nothing when the message is empty, although the code still
 * counts as handled.
 */
package app.common2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import base.util.StringUtils;
import app.ui.ConfirmDialog;
import com.easemob.R;
import com.talvaza.forum.activity.My.BlackListActivity;

public class ErrorPromptUtils {
    public static final int CODE_SHOW_DIALOG = 80001;
    public static final int CODE_SHOW_TOAST = 80002;

    public static boolean handleErrorCode(Context context, int errorCode, String message) {
        if (errorCode == CODE_SHOW_TOAST) {
            showToast(context, message);
            return true;
        }
        if (errorCode == CODE_SHOW_DIALOG) {
            showBlackListDialog(context, message);
            return true;
        }
        return false;
    }
    
    public static void showToast(Context context, String errorMessage) {
        if (!StringUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The confirm button, labelled 去设置, starts BlackListActivity from the given context and then
     * dismisses the dialog. The cancel button, labelled 取消, only dismisses. Both are tinted with
     * the same color resource after showConfirm has created them.
     */
    public static void showBlackListDialog(final Context context, String errorMessage) {
        if(!StringUtils.isEmpty(errorMessage)) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            String leftButtonName = "去设置";
            String rightButtonName = "取消";

            dialog.showConfirm(errorMessage, leftButtonName, rightButtonName);

            dialog.getConfirmButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            dialog.getCancelButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BlackListActivity.class));
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

}
