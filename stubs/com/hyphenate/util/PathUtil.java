/* Stand-in for the Hyphenate (Easemob) chat SDK utilities: called members only. */
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

/**
 * Folders sit under files/hyphenate, or the temp dir when there is no context. Each call creates
 * them.
 */
public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(new File(base, "hyphenate"), name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() { return dir("image"); }
    public File getVoicePath() { return dir("voice"); }
    public File getVideoPath() { return dir("video"); }
    public File getFilePath() { return dir("file"); }
}
