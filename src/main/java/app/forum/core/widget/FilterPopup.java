/*
 * A focusable drop-down PopupWindow whose content is a vertical white LinearLayout, with one
 * TextView row per ForumPlateFilterEntity given to setData. Call setTabIndex before rows can be
 * tapped, because each click reads the field at tap time, not when setData built the rows. A tap
 * posts a FilterConfirmEvent on the application bus, then dismisses the popup.
 */
package app.forum.core.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.entity.forum.ForumPlateFilterEntity;

import java.util.List;

import app.forum.core.event.forum.FilterConfirmEvent;

/**
 * The board's filter popup under its toolbar: one row per sort of the board; a tap posts
 * FilterConfirmEvent ("fliter_confirm") for the tab page shown (setTabIndex) with the sort's id
 * and info, and closes the popup.
 */
public class FilterPopup extends PopupWindow {
    private final Activity activity;
    private final LinearLayout list;
    private int tabIndex;

    public FilterPopup(Activity activity) {
        // The content is a fresh LinearLayout that the constructor reads back through
        // getContentView. It is full width, wraps its height, and the final true makes the window
        // focusable.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow needs a background drawable before outside
        // touches dismiss it. Transparent leaves the white list as the only visible surface.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setData(List<ForumPlateFilterEntity> filters) {
        // Old rows are cleared, so a second setData replaces the list rather than appending. An
        // empty list leaves the popup blank; a null list throws.
        list.removeAllViews();
        for (final ForumPlateFilterEntity filter : filters) {
            TextView row = new TextView(activity);
            row.setText(filter.getName());
            // setPadding takes raw pixels, not dp, so rows look tighter on denser screens.
            row.setPadding(32, 24, 32, 24);
            row.setTextColor(Color.DKGRAY);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterConfirmEvent event = new FilterConfirmEvent();
                    // The action text is posted exactly as written, and any receiver that compares
                    // against it needs the same spelling.
                    event.setAction("fliter_confirm");
                    event.setPageType(tabIndex);
                    event.setFilterType(filter.getSortid());
                    event.setFilter(filter.getSortinfo());
                    MyApplication.getBus().post(event);
                    // Closes the popup through the guarded method, so the tap is harmless if the
                    // window was already dismissed.
                    dismissPopup();
                }
            });
            list.addView(row);
        }
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
