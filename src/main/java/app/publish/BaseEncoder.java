/*
 * A byte array is wrapped whole, and its length becomes the frame size. That buffer, the pts and
 * the end flag go to encoder.feed, which hands the frame to a listener or encodes it into the
 * session. A subclass must set encoder before encode, stop or codec is called.
 */
package app.publish;

import android.media.MediaCodec;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;

import java.nio.ByteBuffer;

import app.publish.codec.EncoderWrapper;
import app.publish.encode.AudioEncoder;
import stream.session.EncodeSession;

/**
 * An audio encoder of an encode session. Subclasses set encoder (and state 0 once it runs); PCM
 * passed to encode goes to it as one frame with its pts, and the encoded frames reach the session.
 */
public abstract class BaseEncoder extends AudioEncoder {
    protected EncodeSession session;
    protected EncoderWrapper encoder;
    /** -1 until the subclass has the encoder running, then 0. */
    protected int state = -1;

    protected BaseEncoder(EncodeSession session) {
        this.session = session;
    }

    /**
     * Null when encoder is a plain EncoderWrapper; AudioEncoderCore returns its MediaCodec.
     */
    protected MediaCodec codec() {
        return encoder.codec();
    }

    public int getState() {
        return state;
    }

    @Override
    public void init(EncodeSession session) {
        // Replaces the session given to the constructor, so later frames go to this one.
        this.session = session;
    }

    /** The encoder is started when it is made; nothing more to do. */
    @Override
    public void start() {
    }

    @Override
    public void encode(byte[] bytes, long pts, boolean endOfStream) {
        encode(ByteBuffer.wrap(bytes), bytes.length, pts, endOfStream);
    }

    @Override
    public void encode(ByteBuffer buffer, int capacity, long pts, boolean endOfStream) {
        PLBufferInfo info = new PLBufferInfo();
        // Offset 0, size capacity and flags 0; the end of stream travels as a separate argument,
        // not inside info.
        info.set(0, capacity, pts, 0);
        encoder.feed(session, new PLAVFrame(buffer, capacity, pts), info, endOfStream);
    }

    public void stop() {
        encoder.stop();
    }
}
