// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming.av.common;

import java.nio.ByteBuffer;

/** One audio or video frame: its bytes (mSize of them from the buffer's position) and time. */
public class PLAVFrame {
    public ByteBuffer mBuffer;
    public int mSize;
    public long mPresentationTimeUs;

    public PLAVFrame(ByteBuffer buffer, int size, long presentationTimeUs) {
        mBuffer = buffer;
        mSize = size;
        mPresentationTimeUs = presentationTimeUs;
    }
}
