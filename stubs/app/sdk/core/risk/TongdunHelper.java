// Stand-in for the Tongdun risk SDK wrapper (device fingerprinting service; can't load here): it
// keeps the partner code it was started with.
package app.sdk.core.risk;

import android.content.Context;

public class TongdunHelper {
    public static String partnerCode = "";
    public static boolean started;

    public static void init(Context context, String code) {
        partnerCode = code;
        started = true;
    }
}
