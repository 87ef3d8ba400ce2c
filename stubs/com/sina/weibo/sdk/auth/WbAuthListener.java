// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the authorize result listener.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onComplete(Object token);

    void onError(String code, String message);

    void onCancel();
}
