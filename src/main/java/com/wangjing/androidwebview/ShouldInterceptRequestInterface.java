/*
 * Hook that CustomWebview's default client forwards both intercept forms to. A non-null response
 * is served in place of the network load, and null means load normally.
 */
package com.wangjing.androidwebview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** Lets the page's owner answer a resource request itself (both WebViewClient forms). */
public interface ShouldInterceptRequestInterface {
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
