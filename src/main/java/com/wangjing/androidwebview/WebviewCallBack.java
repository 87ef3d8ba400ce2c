/*
 * Base receiver for the page events sent by CustomWebview's default clients. Its methods do
 * nothing by default, and subclasses override only what they need. Two defaults finish a pending
 * request, and overrides of those must finish it themselves.
 */
package com.wangjing.androidwebview;

import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page events a CustomWebview's default clients hand on; owners override the ones they
 * want. Defaults: SSL errors cancel, JS alerts confirm.
 */
public class WebviewCallBack {
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load that hit the certificate error.
        handler.cancel();
    }

    public void onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming releases the page's alert call. The chrome client has already reported the
        // alert as handled, so skipping this would leave the script waiting.
        result.confirm();
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
