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
}
