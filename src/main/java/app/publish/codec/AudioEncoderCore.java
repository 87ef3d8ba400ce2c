/*
 * Each encode call does one round. It waits up to TIMEOUT_US for an input buffer and queues the
 * frame, then drains every output buffer that is ready and copies each into its own buffer for
 * session.writeFrame. Because start, codec, encode and stop are all overridden, the SDK path of
 * EncoderWrapper is never used here, and its null parameters are never read.
 */
package app.publish.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

import stream.session.EncodeSession;

/**
 * Encodes through Android's MediaCodec: an encoder of mimeType configured with format, fed from
 * buffers (the one caller passes surfaceInput false). The owner starts it through codec().
 */
public class AudioEncoderCore extends EncoderWrapper {
    /**
     * Each wait for an input or output buffer lasts 10 000 microseconds, that is 10 ms.
     */
    private static final long TIMEOUT_US = 10_000;
    private final MediaCodec mediaCodec;

    public AudioEncoderCore(MediaFormat format, String mimeType, boolean surfaceInput) {
        super(null);
        try {
            mediaCodec = MediaCodec.createEncoderByType(mimeType);
        } catch (IOException e) {
            throw new IllegalStateException("no encoder for " + mimeType, e);
        }
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public void start() {
        mediaCodec.start();
    }

    @Override
    public MediaCodec codec() {
        return mediaCodec;
    }

    /** Queues one PCM frame and hands every encoded frame now ready to the session. */
    @Override
    public void encode(EncodeSession session, PLAVFrame frame, PLBufferInfo info, boolean endOfStream) {
        int in = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        // A negative index means no input buffer freed up in time; the frame is then not queued,
        // but ready output is still drained.
        if (in >= 0) {
            ByteBuffer buffer = mediaCodec.getInputBuffer(in);
            buffer.clear();
            // The duplicate reads mSize bytes from the frame's position without moving the
            // caller's buffer.
            ByteBuffer data = frame.mBuffer.duplicate();
            data.limit(data.position() + frame.mSize);
            buffer.put(data);
            mediaCodec.queueInputBuffer(in, 0, frame.mSize, info.presentationTimeUs, endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
        int index;
        // Any negative answer, such as try-again-later or a format change, ends the loop until the
        // next call.
        while ((index = mediaCodec.dequeueOutputBuffer(out, TIMEOUT_US)) >= 0) {
            ByteBuffer encoded = mediaCodec.getOutputBuffer(index);
            // The data is copied out before releaseOutputBuffer, because the codec may reuse that
            // memory once it is released.
            ByteBuffer copy = ByteBuffer.allocate(out.size);
            encoded.position(out.offset);
            encoded.limit(out.offset + out.size);
            copy.put(encoded);
            copy.flip();
            mediaCodec.releaseOutputBuffer(index, false);
            PLBufferInfo encodedInfo = new PLBufferInfo();
            // The codec's flags, end of stream among them, pass on to the session.
            encodedInfo.set(0, out.size, out.presentationTimeUs, out.flags);
            session.writeFrame(new PLAVFrame(copy, out.size, out.presentationTimeUs), encodedInfo);
        }
    }

    @Override
    public void stop() {
        mediaCodec.stop();
        mediaCodec.release();
    }
}
