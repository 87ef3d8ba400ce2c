/*
 * Hook that receives both navigation forms from CustomWebview's default client. Returning true
 * means the owner handled the url and the WebView does not load it.
 */
package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/** Lets the page's owner take over a navigation (both WebViewClient forms). */
public interface ShouldOverrideUrlLoadingInterface {
    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
}
