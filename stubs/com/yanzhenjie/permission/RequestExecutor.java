// Stand-in for AndPermission: goes on with, or drops, a request that needed a rationale.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
