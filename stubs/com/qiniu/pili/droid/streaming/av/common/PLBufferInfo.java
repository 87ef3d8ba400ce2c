// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming.av.common;

/** Where a frame's data lies and what it is, as MediaCodec.BufferInfo. */
public class PLBufferInfo {
    public int offset;
    public int size;
    public long presentationTimeUs;
    public int flags;

    public void set(int offset, int size, long presentationTimeUs, int flags) {
        this.offset = offset;
        this.size = size;
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }
}
