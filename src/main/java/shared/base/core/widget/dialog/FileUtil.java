/*
 * A Dialog built in code: a vertical layout holding a message line and a "确定" confirm text.
 * Callers make it with create(), set the message and attach the click handler for the confirm
 * text.
 */
package shared.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.R;

/** A one-button dialog: a message and a confirm button whose click the caller handles. */
public class FileUtil extends Dialog {
    private final TextView content;
    private final TextView confirm;

    private FileUtil(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 dp into pixels, so at density 2.0 this is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        // The ids let findViewById reach these views through R.id.tv_content and R.id.tv_confirm.
        content.setId(R.id.tv_content);
        confirm = new TextView(context);
        confirm.setId(R.id.tv_confirm);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, pad, 0, 0);
        root.addView(content);
        root.addView(confirm);
        setContentView(root);
    }

    public static FileUtil create(Context context) {
        return new FileUtil(context);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself on confirm, so the listener has to do it.
        confirm.setOnClickListener(listener);
    }
}
