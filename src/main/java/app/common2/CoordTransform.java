/*
 * Tells whether the device can give a location at all, by checking the GPS and network providers.
 */
package app.common2;

import android.content.Context;
import android.location.LocationManager;

/** Location service state of the device. */
public class CoordTransform {
    /** Whether GPS or network location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off; either provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
