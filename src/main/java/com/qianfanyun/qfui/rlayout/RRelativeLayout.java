/*
 * Adds nothing to RelativeLayout: both constructors pass straight through, so any rounded look
 * must come from the background set in the layout.
 */
package com.qianfanyun.qfui.rlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout whose rounded background the layout gives (plain background here). */
public class RRelativeLayout extends RelativeLayout {
    public RRelativeLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor that inflation from XML calls.
     */
    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
