// Stand-in for AndPermission (not served on Maven Central): the granted/denied callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
