// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming.microphone), which needs native code; called members only.
package com.qiniu.pili.droid.streaming.microphone;

public interface OnAudioMixListener {
    enum MixStatus { Finish }

    void onStatusChanged(MixStatus status);

    void onProgress(long progress, long duration);
}
