/*
 * Adds nothing to AppCompatTextView: both constructors pass straight through, so backgrounds and
 * shapes come only from layout attributes.
 */
package com.qianfanyun.qfui.rlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView whose rounded background the layout gives (plain background here). */
public class RTextView extends AppCompatTextView {
    public RTextView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that inflation from XML calls.
     */
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
