/*
 * Lays out a horizontal bar from a TopViewConfig. The constructor builds the two text views once,
 * and setConfig fills them and shows or hides the bar and the "more" text by their status flags. A
 * tap on the "more" text navigates to the config's link.
 */
package com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common2.NavigationUtils;
import app.module.view.config.TopViewConfig;

/** A module's title bar: the title on the left and the optional "more" text on the right. */
public class ClassicModuleTopView extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;

    public ClassicModuleTopView(Context context) {
        this(context, null);
    }

    public ClassicModuleTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // The bottom padding is half the rest: at density 2.0 that is 24 px on three sides and 12
        // px below.
        setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        // Zero width with weight 1 gives the title all the space left over, which pushes the
        // description to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(context);
        descView.setTextSize(12);
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setConfig(final TopViewConfig config) {
        // Any showTitle other than 1 hides the whole bar, the description included.
        setVisibility(config.showTitle == 1 ? VISIBLE : GONE);
        titleView.setText(config.title);
        descView.setVisibility(config.descStatus == 1 ? VISIBLE : GONE);
        descView.setText(config.descContent);
        // Passes 0 where the icon grid passes an item's need_login value.
        descView.setOnClickListener(v -> NavigationUtils.navigate(getContext(), config.descDirect, 0));
    }
}
