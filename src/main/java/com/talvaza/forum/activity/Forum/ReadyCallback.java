/*
 * Runs after tell_client_params has been attempted: calls the page's QFH5ready function when it
 * exists and continues to ViewReplyCallback.
 */
package com.talvaza.forum.activity.Forum;

import android.webkit.ValueCallback;

import com.talvaza.forum.js.FunctionCallback;

public class ReadyCallback implements ValueCallback {

    public final ClientParamsCallback clientParamsCallback;

    public ReadyCallback(ClientParamsCallback clientParamsCallback) {
        this.clientParamsCallback = clientParamsCallback;
    }

    @Override
    public void onReceiveValue(Object s) {
        // The typeof guard means pages without QFH5ready skip the call rather than raise a script
        // error.
        FunctionCallback.loadJavaScript(clientParamsCallback.wapJsCallback.pageFinishedCallback.webView,
                "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}",
                new ViewReplyCallback(this));
    }
}
