/*
 * Final step of the script chain: it climbs back through the earlier callbacks to the activity and
 * WebView and, only when the activity's need-view-reply flag is set, calls the page's
 * client_view_reply.
 */
package com.talvaza.forum.activity.Forum;

import android.webkit.ValueCallback;

import com.talvaza.forum.js.FunctionCallback;

public class ViewReplyCallback implements ValueCallback {
    public final ReadyCallback readyCallback;

    public ViewReplyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    @Override
    public void onReceiveValue(Object value) {
        if (SystemPostActivity.isNeedViewReply(this.readyCallback.clientParamsCallback.wapJsCallback.pageFinishedCallback.webCallback.activity)) {
            // The flag is cleared before the call, so later page loads skip this step until the
            // activity sets it again.
            SystemPostActivity.setNeedViewReply(this.readyCallback.clientParamsCallback.wapJsCallback.pageFinishedCallback.webCallback.activity, false);
            FunctionCallback.loadJavaScript(this.readyCallback.clientParamsCallback.wapJsCallback.pageFinishedCallback.webView, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
        }
    }
}
