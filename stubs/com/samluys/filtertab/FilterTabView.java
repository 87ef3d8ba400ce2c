// Stand-in for the FilterTab library (com.samluys:filtertab; not on Maven Central): the filter tab
// bar, with the main colour the skin sets.
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FilterTabView extends LinearLayout {
    private int colorMain;

    public FilterTabView(Context context) {
        super(context);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorMain(int color) {
        colorMain = color;
    }

    public int getColorMain() {
        return colorMain;
    }
}
