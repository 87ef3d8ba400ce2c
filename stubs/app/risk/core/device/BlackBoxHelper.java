// Stand-in for the device-fingerprint (risk control) SDK wrapper: no fingerprint SDK runs here, so
// the black box it hands to the server is empty.
package app.risk.core.device;

import android.content.Context;

public class BlackBoxHelper {
    public static String getBlackBox(Context context) {
        return "";
    }
}
