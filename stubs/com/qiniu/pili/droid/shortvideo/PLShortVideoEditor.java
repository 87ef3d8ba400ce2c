// Stand-in for the Qiniu PLDroid short video SDK's editor (GL preview and native encoder can't run
// here): there is no preview, so playback, seeking and the chosen filter change nothing; it reads
// the duration through MediaMetadataRetriever, and "saves" a source it can read a duration from by
// copying it to the destination (no filter is drawn into the copy; else the save fails); when the
// setting does not keep the source, it is deleted once the save has succeeded and its listener has
// had the result.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PLShortVideoEditor {
    public static final int ERROR_NO_SOURCE = -1;
    public static final int ERROR_UNREADABLE_SOURCE = -2;
    private static final PLBuiltinFilter[] FILTERS = {
            new PLBuiltinFilter("0_none"), new PLBuiltinFilter("1_warm"), new PLBuiltinFilter("2_cool"),
            new PLBuiltinFilter("3_mono")};

    private final PLVideoEditSetting setting;
    private PLVideoSaveListener saveListener;

    public PLShortVideoEditor(GLSurfaceView view, PLVideoEditSetting setting) {
        this.setting = setting;
    }

    public void startPlayback() {
    }

    public void resumePlayback() {
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int timeMs) {
    }

    public long getDurationMs() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(setting.getSourceFilepath());
            String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try { mmr.release(); } catch (Exception ignored) { }
        }
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        return FILTERS.clone();
    }

    public void setBuiltinFilter(String name) {
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Everything here runs on the caller's thread, and every listener call has been made before
     * save returns. The SDK's editor instead saves in the background and reports through the
     * listener later.
     */
    public void save() {
        File in = new File(setting.getSourceFilepath());
        if (!in.exists()) {
            saveListener.onSaveVideoFailed(ERROR_NO_SOURCE);
            return;
        }
        if (getDurationMs() <= 0) {
            saveListener.onSaveVideoFailed(ERROR_UNREADABLE_SOURCE);
            return;
        }
        File out = new File(setting.getDestFilepath());
        try {
            saveListener.onProgressUpdate(0f);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            saveListener.onSaveVideoFailed(ERROR_NO_SOURCE);
            return;
        }
        saveListener.onProgressUpdate(1f);
        saveListener.onSaveVideoSuccess(out.getPath());
        if (!setting.isKeepOriginFile()) {
            in.delete();
        }
    }
}
