/*
 * Adds no behaviour to ScrollView. Both constructors pass straight through, and the two-argument
 * one is the one layout inflation calls.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The publish screen's scrolling body (a plain ScrollView; the screen watches its layout changes). */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
