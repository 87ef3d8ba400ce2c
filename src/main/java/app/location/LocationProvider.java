/*
 * Location source contract: start sends fixes to a callback, stop ends updates, toLocationInfo
 * converts a raw fix.
 */
package app.location;

import android.os.Looper;

public abstract class LocationProvider {
    public abstract void start(Looper looper, LocationService.LocationCallback callback);
    public abstract void stop();

    public abstract LocationInfo toLocationInfo(Object obj);
}
