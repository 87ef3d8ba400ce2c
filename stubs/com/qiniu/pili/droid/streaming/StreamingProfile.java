// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

/**
 * Setters only store values. Stream reads its fields from the server JSON, giving empty strings
 * for a missing hub, title or publishKey and null for a missing publishSecurity.
 */
public class StreamingProfile {
    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    /** Push statistics the SDK reports; nothing is pushed here, so none are sent. */
    public static class StreamStatus {
    }

    /**
     * A stream described by the server: {"hub", "title", "publishKey", "publishSecurity",
     * "hosts": {"publish": {"rtmp": host}}}.
     */
    public static class Stream {
        private final String publishSecurity;
        private String hub;
        private String title;
        private String publishKey;
        private String publishRtmpHost;

        public Stream(String publishSecurity) {
            this.publishSecurity = publishSecurity;
        }

        public Stream(org.json.JSONObject json) {
            this(json.optString("publishSecurity", null));
            hub = json.optString("hub");
            title = json.optString("title");
            publishKey = json.optString("publishKey");
            // The host is null when hosts.publish is absent, but an empty string when only rtmp is
            // missing.
            org.json.JSONObject publish = json.optJSONObject("hosts") == null ? null : json.optJSONObject("hosts").optJSONObject("publish");
            publishRtmpHost = publish == null ? null : publish.optString("rtmp");
        }

        public String getHub() {
            return hub;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishKey() {
            return publishKey;
        }

        /** The publish host of a scheme ("rtmp"). */
        public String getPublishHost(String scheme) {
            // Only the rtmp scheme is answered; any other scheme gives null.
            return "rtmp".equals(scheme) ? publishRtmpHost : null;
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
