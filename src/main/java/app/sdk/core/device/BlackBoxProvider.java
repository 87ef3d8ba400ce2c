package app.sdk.core.device;

import android.content.Context;

import app.common2.DeviceInfo;

/**
 * The device fingerprint ("black box") sent with sign-in requests for the server's risk checks.
 * The fingerprint SDK is not part of this build; the app's own persistent device id stands in.
 */
public class BlackBoxProvider {

    public static String getBlackBox(Context context) {
        return DeviceInfo.getDeviceId2();
    }
}
