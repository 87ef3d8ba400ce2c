// Stand-in for the Qiniu PLDroid short video SDK's PLShortVideoEnv (native code); init does nothing here.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    public static void init(Context context) {
    }
}
