// Stand-in for AndPermission (not served on Maven Central): goes on with or cancels a request.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
