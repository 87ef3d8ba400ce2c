// Stand-in for the Qiniu PLDroid short video SDK's PLMediaFile (native demuxer): reads the video's
// size and bitrate through Android's MediaMetadataRetriever; 0 when they can't be read.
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
}
