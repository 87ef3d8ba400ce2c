/*
 * Button handler that cancels the pending SSL error, so WebView abandons the load whose
 * certificate check failed; it keeps the WebCallback and handler it was built with.
 */
package com.talvaza.forum.activity.Forum;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final WebCallback webCallback;

    public SslCancelListener(WebCallback webCallback, SslErrorHandler handler) {
        this.webCallback = webCallback;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.cancel();
    }
}
