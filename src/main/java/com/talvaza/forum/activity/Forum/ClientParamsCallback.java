/*
 * Runs after the Android helper script has been injected: it calls the page's tell_client_params
 * function if one is defined, then passes itself to ReadyCallback so the chain continues.
 */
package com.talvaza.forum.activity.Forum;

import android.webkit.ValueCallback;

import com.talvaza.forum.js.FunctionCallback;

public class ClientParamsCallback implements ValueCallback {

    public final WapJsCallback wapJsCallback;

    public ClientParamsCallback(WapJsCallback wapJsCallback) {
        this.wapJsCallback = wapJsCallback;
    }

    @Override
    public void onReceiveValue(Object s) {
        FunctionCallback.loadJavaScript(wapJsCallback.pageFinishedCallback.webView,
                "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}",
                new ReadyCallback(this));
    }
}
