// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {
    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    /** Push statistics the SDK reports; nothing is pushed here, so none are sent. */
    public static class StreamStatus {
    }

    /** A stream described by the server (only its publish security is read). */
    public static class Stream {
        private final String publishSecurity;

        public Stream(String publishSecurity) {
            this.publishSecurity = publishSecurity;
        }

        public String getPublishSecurity() {
            return publishSecurity;
        }
    }

    int videoQuality;
    int audioQuality;
    int encodingSizeLevel;
    EncoderRCModes rcMode;
    BitrateAdjustMode bitrateAdjustMode;
    String publishUrl;
    int preferredWidth;
    int preferredHeight;
    ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        rcMode = mode;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) {
        publishUrl = url;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        preferredWidth = width;
        preferredHeight = height;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        encodingOrientation = orientation;
        return this;
    }
}
