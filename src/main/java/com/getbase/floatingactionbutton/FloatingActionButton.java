package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The maker's fork of the floating action button library: a round button that is a Fresco image
 * view (so a remote icon can be loaded into it), with a circle size in pixels, normal and pressed
 * colours and a title (shown by the menu as the entry's label).
 */
public class FloatingActionButton extends SimpleDraweeView {
    private int circleSize;
    private int colorNormal;
    private int colorPressed;
    private boolean iconFill;
    private String title;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setCircleSize(int size) {
        circleSize = size;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
    }

    public int getCircleSize() {
        return circleSize;
    }

    public void setIconFill(boolean iconFill) {
        this.iconFill = iconFill;
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setTitle(String title) {
        this.title = title;
        setContentDescription(title);
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (circleSize > 0) {
            setMeasuredDimension(circleSize, circleSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[]{}, circle(colorNormal));
        setBackground(background);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
