// Stand-in for Umeng one-click login (com.umeng.umverify.UMVerifyHelper): no carrier gateway here,
// so the environment check and the pre-login answer "unavailable" (the SDK's 600024 / 600008-style
// failures) and the app falls back to its SMS login.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
    public static final String UNAVAILABLE =
            "{\"code\":\"600024\",\"msg\":\"one-click login is unavailable on this device\"}";

    private UMTokenResultListener authListener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.authListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable() {
        if (authListener != null) {
            authListener.onTokenFailed(UNAVAILABLE);
        }
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.authListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", UNAVAILABLE);
        }
    }

    /**
     * The listener is dropped, so no clicks are ever reported, unlike Umeng's SDK, which reports
     * clicks on its auth page.
     */
    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }
}
