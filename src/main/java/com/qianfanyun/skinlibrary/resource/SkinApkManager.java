/*
 * Fixes one location for the skin package, skin.apk in the app's private files directory, which
 * the config and resource loaders both read.
 */
package com.qianfanyun.skinlibrary.resource;

import android.content.Context;

import java.io.File;

/** Where the downloaded skin package is kept. */
public class SkinApkManager {
    public static String getApkPath(Context context) {
        return new File(context.getFilesDir(), "skin.apk").getAbsolutePath();
    }

    public static boolean hasApk(Context context) {
        return new File(getApkPath(context)).exists();
    }

    public static void deleteApk(Context context) {
        // The result of delete is ignored, so a missing file is not an error.
        new File(getApkPath(context)).delete();
    }
}
