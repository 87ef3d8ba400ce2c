/*
 * Builds one small view per pager page and gives the current page's view the selected drawable.
 * Every change (page selected, drawable swapped, pager set) rebuilds the whole row from the
 * adapter's count and the current item. Until a pager with an adapter is attached, the row stays
 * empty.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a pager: one per page, the current one drawn with the selected drawable. */
public class CircleIndicator extends LinearLayout {
    private Drawable selected = new ColorDrawable(0xFF2E7D32);
    private Drawable unselected = new ColorDrawable(0xFFBDBDBD);
    private ViewPager pager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // The row is rebuilt only on page selection, so a change in the adapter's count shows at
        // the next refresh.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        refresh();
    }

    public void setIndicatorBackgroundDrawable(Drawable drawable) {
        selected = drawable;
        refresh();
    }

    public void setIndicatorUnselectedBackgroundDrawable(Drawable drawable) {
        unselected = drawable;
        refresh();
    }

    public Drawable getIndicatorBackgroundDrawable() {
        return selected;
    }

    private void refresh() {
        // Old dots are removed first, so a pager without an adapter leaves the row empty.
        removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // Dots are 6 dp squares with half that as margin on each side. At density 2 that is a 12
        // px dot with 6 px margins, 24 px per dot.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            // The same two drawable instances are set on every dot.
            dot.setBackground(i == pager.getCurrentItem() ? selected : unselected);
            addView(dot, lp);
        }
    }
}
