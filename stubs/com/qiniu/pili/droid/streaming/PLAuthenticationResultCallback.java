// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

public interface PLAuthenticationResultCallback {
    int UnCheck = -1;
    int UnAuthorized = 0;
    int Authorized = 1;

    void onAuthorizationResult(int result);
}
