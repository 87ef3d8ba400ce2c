/*
 * Runs once the video script injected by WebCallback.onPageFinished has finished: builds the wap
 * script from the activity's context, injects it into the same WebView and hands on to
 * WapJsCallback.
 */
package com.talvaza.forum.activity.Forum;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;

public class PageFinishedCallback implements ValueCallback {
    public final WebCallback webCallback;
    /**
     * The view the chain started on; every later link reaches it through this field.
     */
    public final WebView webView;

    public PageFinishedCallback(WebCallback webCallback, WebView webView) {
        this.webCallback = webCallback;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(Object s) {
        FunctionCallback.loadJavaScript(webView,
                AndroidJsUtil.getAndroidWapJs(SystemPostActivity.getWapJsContext(webCallback.activity)),
                new WapJsCallback(this));
    }
}
