// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): no QQ app here, so every login answers
// "not signed in" through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "not signed in", "QQ is not available"));
        return -1;
    }
}
