// Stand-in for the Weibo SDK's authorize entry (com.sina.weibo.sdk): no Weibo app here, so every
// authorize answers "not signed in" through the listener's onError.
package com.sina.weibo.sdk.auth;

import android.app.Activity;

public class WbAuthHandler {
    private final Activity activity;

    public WbAuthHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        listener.onError("-1", "not signed in");
    }
}
