/*
 * Holds the scripts web screens inject into their pages, each a self-invoking function kept as a
 * string. The object scripts keep an existing global (window.QF||{}), so running them again leaves
 * it in place.
 */
package com.talvaza.forum.js;

import android.content.Context;

/**
 * The script a web screen runs in each loaded page before it calls the page's QFH5ready(): it
 * makes the QF object the screens answer some calls through (javascript:QF.name(result)).
 */
public class AndroidJsUtil {
    public static String getAndroidJs(Context context) {
        return "(function(){window.QF=window.QF||{};})();";
    }

    /** Run before the others on a post page: gives each video in the page inline playback. */
    public static String getAndroidVideoJs(Context context) {
        // Marks only the videos present when the script runs; a video added to the page later gets
        // no playsinline attribute.
        return "(function(){var v=document.getElementsByTagName('video');for(var i=0;i<v.length;i++){v[i].setAttribute('playsinline','');}})();";
    }

    /** Run on a post page: makes the QFWap object the page's own scripts answer through. */
    public static String getAndroidWapJs(Context context) {
        return "(function(){window.QFWap=window.QFWap||{};})();";
    }
}
