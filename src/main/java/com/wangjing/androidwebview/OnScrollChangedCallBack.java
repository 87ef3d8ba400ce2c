/*
 * Receives each scroll of a CustomWebview, with the new and old horizontal and vertical offsets.
 */
package com.wangjing.androidwebview;

/** Told of each scroll of a CustomWebview (WebView.onScrollChanged's arguments). */
public interface OnScrollChangedCallBack {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
