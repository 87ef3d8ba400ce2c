/*
 * Centres its text on a rounded background whose colour setBgColor changes. It fades to half
 * opacity unless it is both enabled and clickable, and each override checks the other flag so that
 * either one can dim it.
 */
package com.talvaza.forum.wedgit.Button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A rounded button whose background colour the theme sets (setBgColor); it shows dimmed while it
 * can't be clicked or is disabled.
 */
public class VariableStateButton extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public VariableStateButton(Context context) {
        this(context, null);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 8 dp corners: on a density-3 screen that is 24 px.
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        background.setColor(0x00000000);
        // A background set from XML is kept; the rounded one replaces it at the first setBgColor.
        if (getBackground() == null) {
            setBackground(background);
        }
    }

    public void setBgColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Example: setClickable(true) while disabled still gives 0.5, and the alpha becomes 1 only
        // once setEnabled(true) also runs.
        setAlpha(clickable && isEnabled() ? 1f : 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled && isClickable() ? 1f : 0.5f);
    }
}
