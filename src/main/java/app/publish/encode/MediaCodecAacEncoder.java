/*
 * Builds an AAC-LC encoder on Android MediaCodec from the session's audio parameters and starts it
 * inside the constructor, so the object is ready once construction returns.
 */
package app.publish.encode;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import app.publish.BaseEncoder;

import stream.session.EncodeSession;

import app.publish.codec.AudioEncoderCore;

/**
 * MediaCodec is available from API level 16.
 */
@TargetApi(16)
public class MediaCodecAacEncoder extends BaseEncoder {
    public MediaCodecAacEncoder(EncodeSession session) {
        super(session);
        // The session gets this encoder before its codec exists.
        session.setEncoder(this);
        AudioParams audioParams = session.getStreamConfig().getAudioParams();
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioParams.getSampleRate(), audioParams.getChannels());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, audioParams.getSampleRate());
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, audioParams.getChannelCount());
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioParams.getBitrate());
        // Each input buffer holds at most 16 * 1024 = 16384 bytes.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
        encoder = new AudioEncoderCore(format, MediaFormat.MIMETYPE_AUDIO_AAC, false);
        // Must follow the assignment of encoder, which codec() relies on.
        codec().start();
        state = 0;
    }

}
