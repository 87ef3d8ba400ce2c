package app.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A one-button notice dialog: title, content and a confirm button, set fluently. */
public class AlertDialogBuilder extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmView;

    private AlertDialogBuilder(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        contentView = new TextView(context);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(0, 30, 0, 0);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(confirmView);
        setContentView(root);
        confirmView.setOnClickListener(v -> dismiss());
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder title(String title) {
        titleView.setText(title);
        return this;
    }

    public AlertDialogBuilder content(String content) {
        contentView.setText(content);
        return this;
    }

    public AlertDialogBuilder contentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public AlertDialogBuilder confirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public AlertDialogBuilder confirmColor(int color) {
        confirmView.setTextColor(color);
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
