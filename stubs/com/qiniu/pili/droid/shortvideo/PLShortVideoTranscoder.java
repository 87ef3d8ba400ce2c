// Stand-in for the Qiniu PLDroid short video SDK's transcoder (native video codecs can't run here):
// "transcoding" copies the source to the output path unchanged, reporting progress 0..1, then
// success with the output path; a missing source ends in onSaveVideoFailed.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoTranscoder {
    public static final int ERROR_NO_SOURCE = -1;

    private final String src;
    private final String dst;
    private volatile boolean canceled;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /**
     * The width, height and bitrate are ignored, and the copy is made on the caller's thread
     * before this returns. The SDK's transcoder re-encodes to those values in the background.
     */
    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        File in = new File(src);
        if (!in.exists()) {
            listener.onSaveVideoFailed(ERROR_NO_SOURCE);
            return false;
        }
        try {
            listener.onProgressUpdate(0f);
            if (canceled) {
                listener.onSaveVideoCanceled();
                return false;
            }
            File out = new File(dst);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(dst);
            return true;
        } catch (Exception e) {
            listener.onSaveVideoFailed(ERROR_NO_SOURCE);
            return false;
        }
    }

    /**
     * A cancel only has effect if it comes before transcode checks the flag; once the copy has
     * begun it cannot be stopped.
     */
    public void cancelTranscode() {
        canceled = true;
    }
}
