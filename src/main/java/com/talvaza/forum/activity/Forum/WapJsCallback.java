/*
 * Runs once the wap script is in place: builds the Android script from the activity's context,
 * injects it into the same WebView and passes itself on to ClientParamsCallback.
 */
package com.talvaza.forum.activity.Forum;

import android.webkit.ValueCallback;

import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;

public class WapJsCallback implements ValueCallback {

    public final PageFinishedCallback pageFinishedCallback;

    public WapJsCallback(PageFinishedCallback pageFinishedCallback) {
        this.pageFinishedCallback = pageFinishedCallback;
    }

    @Override
    public void onReceiveValue(Object s) {
        FunctionCallback.loadJavaScript(pageFinishedCallback.webView,
                AndroidJsUtil.getAndroidJs(SystemPostActivity.getAndroidJsContext(pageFinishedCallback.webCallback.activity)),
                new ClientParamsCallback(this));
    }
}
