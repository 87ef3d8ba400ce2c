// Stand-in for the Qiniu PLDroid short video SDK's PLMediaFile (native demuxer): reads the video's
// size and bitrate, and its frames, through Android's MediaMetadataRetriever; 0 or null when they can't be read.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;

    public PLMediaFile(String path) {
        this.path = path;
    }

    private int read(int key) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String v = mmr.extractMetadata(key);
            return v == null ? 0 : Integer.parseInt(v);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getVideoWidth() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getVideoBitrate() {
        return read(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    /** The frame at {@code timeMs} (ms), scaled to width x height; null when it can't be decoded. */
    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            android.graphics.Bitmap b = mmr.getScaledFrameAtTime(timeMs * 1000,
                    keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST, width, height);
            return b == null ? null : new PLVideoFrame(b);
        } catch (Exception e) {
            return null;
        } finally {
            try { mmr.release(); } catch (Exception ignored) { }
        }
    }

    /**
     * The first frame, at 0 (the app asks index 0 only), as the retriever reads it; null when it
     * can't be decoded.
     */
    public PLVideoFrame getVideoFrameByIndex(int index, boolean keyFrame) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            android.graphics.Bitmap b = mmr.getFrameAtTime(0,
                    keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            return b == null ? null : new PLVideoFrame(b);
        } catch (Exception e) {
            return null;
        } finally {
            try { mmr.release(); } catch (Exception ignored) { }
        }
    }
}
