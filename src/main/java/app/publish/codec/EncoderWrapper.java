/*
 * start must run before feed or encode, since it creates the SDK encoder they use, and each start
 * makes a new one. feed sends frames to a listener when one is set, and the listener isn't told
 * about end of stream. encode marks that flag in info and lets the SDK encoder write its output
 * straight to session.writeFrame.
 */
package app.publish.codec;

import android.media.MediaCodec;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;
import com.qiniu.pili.droid.streaming.av.encoder.PLAACEncoder;

import java.io.IOException;

import stream.session.EncodeSession;

/**
 * Runs the streaming SDK's AAC encoder for an encode session. PCM frames come in through feed: with
 * a listener set they go to it (which decides how to encode them), else they are encoded at once.
 * Encoded frames go to the session.
 */
public class EncoderWrapper {
    private final PLAACEncoder.Parameters parameters;
    private PLAACEncoder aacEncoder;
    private FrameListener listener;

    public EncoderWrapper(PLAACEncoder.Parameters parameters) {
        this.parameters = parameters;
    }

    public void start() {
        aacEncoder = new PLAACEncoder(parameters);
        try {
            aacEncoder.start();
        } catch (IOException e) {
            throw new IllegalStateException("AAC encoder", e);
        }
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /** The platform codec under this encoder, if it drives one itself (none here). */
    public MediaCodec codec() {
        return null;
    }

    public void feed(EncodeSession session, PLAVFrame frame, PLBufferInfo info, boolean endOfStream) {
        if (listener != null) {
            listener.onFrame(frame, info);
        } else {
            encode(session, frame, info, endOfStream);
        }
    }

    public void encode(EncodeSession session, PLAVFrame frame, PLBufferInfo info, boolean endOfStream) {
        if (endOfStream) {
            // Set on the caller's own info object, so the caller also sees the flag afterwards.
            info.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        }
        aacEncoder.encode(frame, info, session::writeFrame);
    }

    public void stop() {
        // Null until start, so calling stop before start does nothing.
        if (aacEncoder != null) {
            aacEncoder.stop();
        }
    }
}
