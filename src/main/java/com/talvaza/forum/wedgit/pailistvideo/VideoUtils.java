/*
 * Holds static checks only; the private constructor stops instances from being created.
 */
package com.talvaza.forum.wedgit.pailistvideo;

import java.io.File;

/** Checks on a picked video before it is uploaded. */
public class VideoUtils {
    private VideoUtils() {
    }

    /** A video can be compressed before upload when it is a local mp4 file that exists. */
    public static boolean canCompress(String path) {
        // The extension test ignores case, so a name ending in .MP4 also passes; isFile rejects
        // directories and missing paths.
        return path != null && path.toLowerCase().endsWith(".mp4") && new File(path).isFile();
    }
}
