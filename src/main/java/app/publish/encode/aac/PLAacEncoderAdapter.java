/*
 * Adapts the PLAACEncoder to an EncodeSession. It configures the encoder from the session's audio
 * parameters inside an EncoderWrapper and starts it during construction. As the wrapper's
 * FrameListener, it receives each encoded frame and passes it back to the wrapper's encode
 * together with this session.
 */
package app.publish.encode.aac;

import stream.session.EncodeSession;

import app.publish.BaseEncoder;
import app.publish.encode.AudioParams;

import app.publish.codec.EncoderWrapper;
import app.publish.codec.FrameListener;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;
import com.qiniu.pili.droid.streaming.av.encoder.PLAACEncoder;

public class PLAacEncoderAdapter extends BaseEncoder implements FrameListener {

    public PLAacEncoderAdapter(EncodeSession session) {
        super(session);
        session.setEncoder(this);
        AudioParams audioParams = session.getStreamConfig().getAudioParams();
        PLAACEncoder.Parameters parameters = new PLAACEncoder.Parameters(audioParams.getBitrate(), audioParams.getChannelCount(), audioParams.getSampleRate(), 16);
        encoder = new EncoderWrapper(parameters);
        encoder.start();
        // The listener is attached only after start() has run.
        encoder.setListener(this);
        state = 0;
    }

    @Override
    public void onFrame(PLAVFrame frame, PLBufferInfo info) {
        // Frames always go out with end-of-stream false.
        encoder.encode(session, frame, info, false);
    }
}
