// Stand-in for the Umeng common SDK: no device id service here, so the UMID is empty.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String getUMIDString(Context context) {
        return "";
    }
}
