/*
 * Button handler for the alert dialog that WebCallback builds: pressing the button confirms the
 * JsResult, which lets the page's alert call return.
 */
package com.talvaza.forum.activity.Forum;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final WebCallback webCallback;

    public JsConfirmListener(WebCallback webCallback, JsResult result) {
        this.webCallback = webCallback;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        result.confirm();
    }
}
