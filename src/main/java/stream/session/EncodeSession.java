/*
 * Groups one push stream's config with the sink its encoded frames go to. The encoder is attached
 * afterwards through setEncoder, so getEncoder returns null until then. writeFrame passes each
 * frame and its buffer info straight on to the sink.
 */
package stream.session;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;

import app.publish.BaseEncoder;
import app.publish.codec.FrameListener;

/**
 * One encoding run of a push stream: its config, the encoder that registered for it, and where
 * the encoded frames go (the sink, e.g. the muxer or the pusher).
 */
public class EncodeSession {
    private final StreamConfig streamConfig;
    private final FrameListener sink;
    /**
     * Not final and not set by the constructor. It is null until setEncoder runs, and each later
     * call replaces it.
     */
    private BaseEncoder encoder;

    public EncodeSession(StreamConfig streamConfig, FrameListener sink) {
        this.streamConfig = streamConfig;
        this.sink = sink;
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public void setEncoder(BaseEncoder encoder) {
        this.encoder = encoder;
    }

    public BaseEncoder getEncoder() {
        return encoder;
    }

    /** An encoded frame is ready. */
    public void writeFrame(PLAVFrame frame, PLBufferInfo info) {
        sink.onFrame(frame, info);
    }
}
