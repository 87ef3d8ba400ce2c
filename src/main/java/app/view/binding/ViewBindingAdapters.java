/*
 * Data-binding adapters for toolbar padding and for debounced clicks; the click adapter shares one
 * static record of the last clicked view across every bound view.
 */
package app.view.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BindingAdapter;

import app.common2.NavigationUtils;
import app.network.AppConstants;

public class ViewBindingAdapters {


    /**
     * Holds the hashCode of the most recently clicked view, not its resource id.
     */
    private static int lastClickedId;

    public static int getLastClickedId() {

        return lastClickedId;
    }

    public static int setLastClickedId(int lastClickedId) {
        return ViewBindingAdapters.lastClickedId = lastClickedId;
    }

    @BindingAdapter("remove_padding")
    public static void removePadding(Toolbar toolbar, boolean removePadding) {
        // false leaves the existing insets as they are; nothing is restored.
        if (removePadding) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * A click is dropped only when the same view was clicked last, allowFastClick is false and
     * NavigationUtils.isWithinInterval(clickIntervalMs) returns true. Because requireAll is false,
     * an unset allowFastClick arrives as false.
     */
    @BindingAdapter(value = {"allowFastClick", "android:onClick"}, requireAll = false)
    public static void bindFastClick(final View view, boolean allowFastClick, final View.OnClickListener onClickListener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFastClick = (getLastClickedId() == v.hashCode())
                        && !allowFastClick
                        && NavigationUtils.isWithinInterval(AppConstants.clickIntervalMs);
                // The record updates on every click, including dropped ones.
                setLastClickedId(v.hashCode());
                if (onClickListener != null && !isFastClick) onClickListener.onClick(v);
            }
        });
    }

}
