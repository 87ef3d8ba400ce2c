/*
 * Inflates dialog_privacy on the first show and turns off cancelling, so back presses and outside
 * taps do nothing and only the two buttons close it. Declining writes nothing to PrefsStore.
 */
package app.main.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talvaza.forum.R;

import app.prefs.PrefsStore;

/**
 * The privacy consent asked at first start. Agreeing stores "checkIsAgreePrivacyPolicy" and closes
 * the dialog; declining closes it and the screen that asked, since the app can't go on without it.
 */
public class PrivacyDialog extends Dialog {
    private final Context context;

    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
                dismiss();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the screen finishes, so it is not left on a
                // closing window. finish runs only when the context is an Activity.
                dismiss();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Same as show; the layout and button listeners are set up in onCreate the first time the
     * dialog appears.
     */
    public void showDialog() {
        show();
    }
}
