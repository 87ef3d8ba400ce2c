// Stand-in for the Qiniu PLDroid short video SDK's save listener (see PLShortVideoTranscoder).
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onProgressUpdate(float progress);

    void onSaveVideoSuccess(String path);

    void onSaveVideoCanceled();

    void onSaveVideoFailed(int errorCode);
}
