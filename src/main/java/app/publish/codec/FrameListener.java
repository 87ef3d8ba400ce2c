/*
 * When set on an EncoderWrapper, it gets each fed frame in place of the wrapper's own encoding.
 */
package app.publish.codec;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;

/** Receives frames, one at a time, with where their data lies. */
public interface FrameListener {
    void onFrame(PLAVFrame frame, PLBufferInfo info);
}
