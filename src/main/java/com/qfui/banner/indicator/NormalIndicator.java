/*
 * Draws one dot per banner page. setCount rebuilds the dot views, and setSelected repaints every
 * dot's background, so the dots match the shown page only if the owner calls setSelected on each
 * page change.
 */
package com.qfui.banner.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/** A row of dots under a banner, one per page; the current page's dot is highlighted. */
public class NormalIndicator extends LinearLayout {
    public NormalIndicator(Context context) {
        this(context, null);
    }

    public NormalIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots. */
    public void setCount(int count) {
        removeAllViews();
        // Converts 6 dp to pixels, for example 18 px at density 3.0; half that as the margin on
        // each side leaves one full dot's width between neighbours.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // The new dots have no background until this call paints them, with the first dot
        // highlighted.
        setSelected(0);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white marks the selected dot and half-transparent white the rest; a position
            // outside the range leaves every dot dim.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }
}
