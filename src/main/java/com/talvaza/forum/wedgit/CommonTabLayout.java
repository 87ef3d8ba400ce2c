/*
 * Colours each TextView child by whether its index equals the current tab, and paints a 3 dp bar
 * under that child in onDraw. The bar follows the child's left and right edges, so it only lines
 * up once the children are laid out. Children that are not TextViews keep their colour but still
 * count in the indexes.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of text tabs with an indicator line under the selected one. */
public class CommonTabLayout extends LinearLayout {
    private final Paint indicator = new Paint();
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    /**
     * Child index of the selected tab, from 0; setCurrentTab stores it as given.
     */
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, and without this call the bar would never be
        // painted.
        setWillNotDraw(false);
        indicator.setColor(Color.BLACK);
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public int getIndicatorColor() {
        return indicator.getColor();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public int getTextSelectColor() {
        return textSelectColor;
    }

    public void setCurrentTab(int index) {
        current = index;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == current ? textSelectColor : textUnselectColor);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An index at or past the child count draws no bar. At density 3, h is 9 px, drawn along
        // the bottom edge.
        if (current < getChildCount()) {
            float h = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(getChildAt(current).getLeft(), getHeight() - h, getChildAt(current).getRight(), getHeight(), indicator);
        }
    }
}
