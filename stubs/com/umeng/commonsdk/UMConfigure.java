// Stand-in for the Umeng common SDK: the device's UMID, made on first ask and kept in the SDK's
// own preferences, so the device keeps one id from then on.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMConfigure {
    public static String getUMIDString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_common", Context.MODE_PRIVATE);
        String umid = prefs.getString("umid", "");
        if (umid.isEmpty()) {
            umid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umid", umid).apply();
        }
        return umid;
    }
}
