package app.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.R;

/** A one-button alert: title, content and a confirm button (listener set by the caller). */
public class AlertDialogBuilder extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmView;

    private AlertDialogBuilder(Context context) {
        super(context, R.style.DialogTheme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(confirmView);
        setContentView(root);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public AlertDialogBuilder setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public AlertDialogBuilder setContentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public AlertDialogBuilder setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public AlertDialogBuilder setConfirmColor(int color) {
        confirmView.setTextColor(color);
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
