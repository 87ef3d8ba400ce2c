/*
 * Builds a one-button dialog in code, with no layout file. with() creates it, the chained setters
 * fill the title, content and confirm views, and setOnConfirmClickListener ends the chain because
 * it returns void. The caller then shows the dialog; nothing here shows or dismisses it.
 */
package app.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
        // a white box with dark text; the content and confirm colours are the caller's
        root.setBackgroundColor(Color.WHITE);
        // Converts twenty density-independent pixels to pixels, e.g. 40 at density 2.0. The root's
        // bottom padding and the vertical padding of the content and confirm views take half of
        // it.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        contentView = new TextView(context);
        contentView.setPadding(0, padding / 2, 0, padding / 2);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setPadding(0, padding / 2, 0, padding / 2);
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

    /**
     * Without this call the content keeps the TextView's default text colour; only the title gets
     * a fixed colour.
     */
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

    /**
     * A click only runs the listener; the dialog stays open unless the listener dismisses it.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
