/*
 * A frame that starts hidden and, when shown, covers its area in translucent black. showMask and
 * hideMask only change its visibility.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layer over the page that dims it (half-transparent black) while a popup is open. */
public class AlphaMaskLayout extends FrameLayout {
    public AlphaMaskLayout(Context context) {
        this(context, null);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x80 is 128 of 255, about half opacity.
        setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        setVisibility(GONE);
    }

    public void showMask() {
        setVisibility(VISIBLE);
    }

    public void hideMask() {
        setVisibility(GONE);
    }
}
