/*
 * Button handler that tells the pending SslErrorHandler to proceed, so WebView keeps loading
 * despite the certificate error; the WebCallback reference is stored but not read here.
 */
package com.talvaza.forum.activity.Forum;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;
    public final WebCallback webCallback;

    public SslProceedListener(WebCallback webCallback, SslErrorHandler handler) {
        this.webCallback = webCallback;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        handler.proceed();
    }
}
