// Stand-in for Umeng one-click login (com.umeng.umverify): pre-login result listener.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
