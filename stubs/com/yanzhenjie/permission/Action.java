// Stand-in for AndPermission: told the permissions granted (or denied).
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
