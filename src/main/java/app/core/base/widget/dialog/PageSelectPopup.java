/*
 * Rebuilds its rows on every show, drops down below the anchor view and then tells the listener it
 * is shown. A row tap dismisses first, which fires onDismiss through the dismiss listener, and
 * only then reports the page, so a listener always hears onDismiss before onPageSelected. A touch
 * outside also closes it and fires onDismiss.
 */
package app.core.base.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The page list under a paged screen's title: one row per page (the current one marked); a tap
 * reports the page and closes. The listener also hears when it shows and when it closes, and the
 * two fade animations are for the screen's dimming cover.
 */
public class PageSelectPopup extends PopupWindow {
    public interface OnPageListener {
        void onDismiss();

        void onPageSelected(int page);

        void onShow();
    }

    private final Context context;
    private final LinearLayout list;
    private OnPageListener listener;

    public PageSelectPopup(Context context) {
        // The final true makes the popup focusable, so it takes key events and Back closes it.
        super(new ScrollView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ((ScrollView) getContentView()).addView(list);
        setOutsideTouchable(true);
        // A background drawable is what lets outside touches dismiss a PopupWindow on older
        // Android releases.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setOnPageListener(OnPageListener listener) {
        this.listener = listener;
    }

    public void show(int totalPages, int currentPage, View anchor) {
        // Clears the previous rows, so repeated shows don't stack duplicates.
        list.removeAllViews();
        // Pages are numbered from 1, and a totalPages of 0 or less gives an empty list that still
        // shows. For example, 3 pages with current page 2 give rows 1, 2 and 3, with 2 in red.
        for (int i = 1; i <= totalPages; i++) {
            // Copied into a final local because the anonymous click listener must capture a fixed
            // value.
            final int page = i;
            TextView row = new TextView(context);
            row.setText(String.valueOf(page));
            row.setPadding(32, 24, 32, 24);
            row.setTextColor(page == currentPage ? Color.RED : Color.DKGRAY);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onPageSelected(page);
                    }
                }
            });
            list.addView(row);
        }
        showAsDropDown(anchor);
        if (listener != null) {
            listener.onShow();
        }
    }

    public Animation getShowAnimation(Context context) {
        AlphaAnimation a = new AlphaAnimation(0f, 1f);
        a.setDuration(200);
        return a;
    }

    public Animation getHideAnimation(Context context) {
        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(200);
        return a;
    }
}
