/*
 * Returns the app's own device id from DeviceInfo.getDeviceId2() as the fingerprint; the Context
 * argument doesn't enter the result.
 */
package app.sdk.core.device;

import android.content.Context;

import app.common2.DeviceInfo;

/**
 * The device fingerprint ("black box") sent with sign-in requests for the server's risk checks.
 * Stand-in for the fingerprint SDK, which can't be had: the app's own persistent device id serves.
 */
public class BlackBoxProvider {

    public static String getBlackBox(Context context) {
        return DeviceInfo.getDeviceId2();
    }
}
