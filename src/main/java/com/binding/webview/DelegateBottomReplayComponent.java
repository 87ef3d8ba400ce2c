/*
 * Rebuilds a row of equal-width text buttons from a list. A tap on a button passes that button's
 * callback name and the given WebView to FunctionCallback.callBack.
 */
package com.binding.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.entity.EveryButtonData;
import com.talvaza.forum.js.FunctionCallback;

import java.util.List;

/**
 * A web page's bottom reply bar: one button per EveryButtonData the page set; a tap calls the
 * button's page function. Hidden while the page sets no buttons.
 */
public class DelegateBottomReplayComponent extends LinearLayout {
    public DelegateBottomReplayComponent(Context context) {
        super(context);
    }

    public DelegateBottomReplayComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtons(List<EveryButtonData> buttons, final WebView webView) {
        // Old buttons are always removed first, so each call replaces the whole row; a null or
        // empty list leaves the row empty and gone.
        removeAllViews();
        if (buttons == null || buttons.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // data and webView are captured per button, so each listener calls back with its own
        // callback name.
        for (final EveryButtonData data : buttons) {
            TextView button = new TextView(getContext());
            button.setText(data.getText());
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FunctionCallback.callBack(webView, 1, "", data.getCallbackName());
                }
            });
            // Width 0 with weight 1 splits the row equally, so three buttons each get a third of
            // the width.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setVisibility(VISIBLE);
    }
}
