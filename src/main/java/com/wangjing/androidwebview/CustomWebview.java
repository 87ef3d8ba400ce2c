/*
 * A WebView configured by chained setters and then by one call to build. build switches on
 * JavaScript and DOM storage, applies the cache mode and user agent, registers JS interfaces and,
 * if asked to, installs clients that forward events to the owner's hooks. The clients read the
 * hook fields each time an event arrives, so hooks set after build still take effect. The settings
 * and interfaces, however, are applied only when build runs.
 */
package com.wangjing.androidwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wangjing.androidwebview.callback.OnShowFileChooser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A WebView set up through a chain of setters and then build(): debug mode, user agent, JS
 * interfaces, cache mode, and default WebViewClient / WebChromeClient that hand page events to
 * the owner's WebviewCallBack, url overrides, request interception and file chooser.
 */
public class CustomWebview extends WebView {
    /**
     * Passed to a static WebView switch, so it affects every WebView in the process, not just this
     * one.
     */
    private boolean debug;
    private boolean showSSLDialog;
    private String userAgent;
    private boolean defaultWebViewClient;
    private boolean defaultWebChromeClient;
    /**
     * The platform default is used until setCacheMode changes it.
     */
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    /**
     * Insertion order fixes the order of registration in build. Adding a second object under the
     * same name replaces the first.
     */
    private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();
    /**
     * Starts as the plain base class, so the default clients have a target even if no callback is
     * set.
     */
    private WebviewCallBack webviewCallBack = new WebviewCallBack();
    /**
     * Stays null unless set, and then the default client lets the WebView load every url itself.
     */
    private ShouldOverrideUrlLoadingInterface overrideUrlLoading;
    private ShouldInterceptRequestInterface interceptRequest;
    private OnShowFileChooser onShowFileChooser;
    private OnScrollChangedCallBack onScrollChangedCallBack;

    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebview setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CustomWebview setShowSSLDialog(boolean showSSLDialog) {
        this.showSSLDialog = showSSLDialog;
        return this;
    }

    public CustomWebview setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public CustomWebview setDefaultWebViewClient(boolean use) {
        this.defaultWebViewClient = use;
        return this;
    }

    public CustomWebview setDefaultWebChromeClient(boolean use) {
        this.defaultWebChromeClient = use;
        return this;
    }

    public CustomWebview addJSInterface(Object object, String name) {
        jsInterfaces.put(name, object);
        return this;
    }

    public CustomWebview setOnShowFileChooser(OnShowFileChooser onShowFileChooser) {
        this.onShowFileChooser = onShowFileChooser;
        return this;
    }

    /**
     * The new callback is used from the next forwarded event on, even after build.
     */
    public CustomWebview setWebiewCallBack(WebviewCallBack callBack) {
        this.webviewCallBack = callBack;
        return this;
    }

    public CustomWebview setShouldOverrideUrlLoadingInterface(ShouldOverrideUrlLoadingInterface i) {
        this.overrideUrlLoading = i;
        return this;
    }

    public CustomWebview setShouldInterceptRequestInterface(ShouldInterceptRequestInterface i) {
        this.interceptRequest = i;
        return this;
    }

    public CustomWebview setOnScrollChangedCallBack(OnScrollChangedCallBack callBack) {
        this.onScrollChangedCallBack = callBack;
        return this;
    }

    /**
     * Applied to the settings at once and again in build, so it works whether called before or
     * after build.
     */
    public CustomWebview setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        getSettings().setCacheMode(cacheMode);
        return this;
    }

    /** Applies what the setters gave: settings, JS interfaces and the default clients. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void build() {
        WebView.setWebContentsDebuggingEnabled(debug);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheMode);
        // A null user agent keeps the WebView's own string.
        if (userAgent != null) {
            settings.setUserAgentString(userAgent);
        }
        // Registered only here, so interfaces added after build are not exposed to the page until
        // build runs again.
        for (Map.Entry<String, Object> e : jsInterfaces.entrySet()) {
            addJavascriptInterface(e.getValue(), e.getKey());
        }
        if (defaultWebViewClient) {
            // The anonymous client reads the hook fields at event time instead of copying them.
            setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The older string form. With no hook it returns false, so the WebView loads
                    // the url.
                    return overrideUrlLoading != null && overrideUrlLoading.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // The request form is routed to the same hook, so the owner handles both
                    // forms.
                    return overrideUrlLoading != null && overrideUrlLoading.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Returning null lets the WebView fetch the resource normally.
                    return interceptRequest != null ? interceptRequest.shouldInterceptRequest(view, request) : null;
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return interceptRequest != null ? interceptRequest.shouldInterceptRequest(view, url) : null;
                }

                @Override
                public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                    webviewCallBack.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    webviewCallBack.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Handles the SSL error by handing it to the callback. The base callback
                    // cancels, and an override must proceed or cancel the handler itself.
                    webviewCallBack.onReceivedSslError(view, handler, error);
                }
            });
        }
        if (defaultWebChromeClient) {
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    webviewCallBack.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    webviewCallBack.onReceivedTitle(view, title);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    webviewCallBack.onJsAlert(view, url, message, result);
                    // Returning true tells the WebView the alert is handled, so no system dialog
                    // appears. The callback has to confirm or cancel the JsResult, or the page's
                    // script keeps waiting.
                    return true;
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    webviewCallBack.onShowCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    webviewCallBack.onHideCustomView();
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // With no chooser set it returns false, and the app does not take the file
                    // input.
                    return onShowFileChooser != null && onShowFileChooser.onShowFileChooser(filePathCallback, fileChooserParams);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll is applied by super first, so the callback sees the finished scroll position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallBack != null) {
            onScrollChangedCallBack.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
