// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
// Its software AAC encoder is native; here it encodes through Android's MediaCodec (AAC LC).
package com.qiniu.pili.droid.streaming.av.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

public class PLAACEncoder {
    public static class Parameters {
        public final int bitrate;
        public final int channels;
        public final int sampleRate;
        public final int bitsPerSample;

        public Parameters(int bitrate, int channels, int sampleRate, int bitsPerSample) {
            this.bitrate = bitrate;
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.bitsPerSample = bitsPerSample;
        }
    }

    /** Receives each encoded frame. */
    public interface Output {
        void onEncoded(PLAVFrame frame, PLBufferInfo info);
    }

    private static final long TIMEOUT_US = 10_000;
    private final Parameters parameters;
    private MediaCodec codec;

    public PLAACEncoder(Parameters parameters) {
        this.parameters = parameters;
    }

    public void start() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, parameters.sampleRate, parameters.channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, parameters.bitrate);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /** Encodes one PCM frame (16-bit) and hands every encoded frame now ready to output. */
    public void encode(PLAVFrame pcm, PLBufferInfo info, Output output) {
        int in = codec.dequeueInputBuffer(TIMEOUT_US);
        if (in >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            ByteBuffer data = pcm.mBuffer.duplicate();
            data.limit(data.position() + pcm.mSize);
            buffer.put(data);
            codec.queueInputBuffer(in, 0, pcm.mSize, info.presentationTimeUs, info.flags);
        }
        MediaCodec.BufferInfo out = new MediaCodec.BufferInfo();
        int index;
        while ((index = codec.dequeueOutputBuffer(out, TIMEOUT_US)) >= 0) {
            ByteBuffer encoded = codec.getOutputBuffer(index);
            ByteBuffer copy = ByteBuffer.allocate(out.size);
            encoded.position(out.offset);
            encoded.limit(out.offset + out.size);
            copy.put(encoded);
            copy.flip();
            codec.releaseOutputBuffer(index, false);
            PLBufferInfo encodedInfo = new PLBufferInfo();
            encodedInfo.set(0, out.size, out.presentationTimeUs, out.flags);
            output.onEncoded(new PLAVFrame(copy, out.size, out.presentationTimeUs), encodedInfo);
        }
    }

    public void stop() {
        codec.stop();
        codec.release();
    }
}
