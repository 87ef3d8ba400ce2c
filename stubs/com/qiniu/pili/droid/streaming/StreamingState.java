// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, UNKNOWN, SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL, OPEN_CAMERA_FAIL, DISCONNECTED, TORCH_INFO, CAMERA_SWITCHED, TCP_CONNECTED,
    UNAUTHORIZED_PACKAGE
}
