// Stand-in for the Qiniu PLDroid short video SDK's trimmer (native video codecs can't run here):
// "trimming" copies the source to the output path whole, reporting progress 0..1, then success with
// the output path; a missing source or an empty span ends in onSaveVideoFailed.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoTrimmer {
    public static final int ERROR_NO_SOURCE = -1;
    public static final int ERROR_INVALID_ARG = -4;

    public enum TRIM_MODE {
        FAST, ACCURATE
    }

    private final String src;
    private final String dst;

    public PLShortVideoTrimmer(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /**
     * The mode is never used and the copy is made on the caller's thread before this returns. The
     * SDK's trimmer cuts the span in the background.
     */
    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        File in = new File(src);
        if (!in.exists()) {
            listener.onSaveVideoFailed(ERROR_NO_SOURCE);
            return;
        }
        if (endMs <= beginMs) {
            listener.onSaveVideoFailed(ERROR_INVALID_ARG);
            return;
        }
        try {
            listener.onProgressUpdate(0f);
            File out = new File(dst);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            listener.onProgressUpdate(1f);
            listener.onSaveVideoSuccess(dst);
        } catch (Exception e) {
            listener.onSaveVideoFailed(ERROR_NO_SOURCE);
        }
    }
}
