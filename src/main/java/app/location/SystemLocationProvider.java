/*
 * Feeds platform LocationManager updates to a LocationService callback. start registers one
 * LocationListenerAdapter with the enabled providers, the adapter converts each Location through
 * toLocationInfo, and stop unregisters that listener.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class SystemLocationProvider extends LocationProvider {
    private Context context;
    private LocationManager locationManager;
    private LocationListener listener;

    public SystemLocationProvider(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public LocationInfo toLocationInfo(Object obj) {
        // Any argument that is not a Location throws ClassCastException here.
        Location loc = (Location) obj;
        LocationInfo locationInfo = new LocationInfo();
        // Coordinates become decimal strings by concatenation, e.g. latitude 31.5 gives "31.5";
        // the map type is always "wgs84".
        locationInfo.setLat(loc.getLatitude() + "");
        locationInfo.setLng(loc.getLongitude() + "");
        locationInfo.setMapType("wgs84");
        return locationInfo;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback callback) {
        listener = new LocationListenerAdapter(callback);
        // getProviders(true) lists only enabled providers; the passive one is skipped because it
        // only relays fixes that other providers obtain.
        List<String> list = locationManager.getProviders(true);
        for (String loc : list) {
            if (loc.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue;
            }
            if (locationManager.isProviderEnabled(loc)) {
                // Each provider reports at most about once per 1000 ms and only after 10 m of
                // movement; all of them share the same listener.
                locationManager.requestLocationUpdates(loc, 1000, 10, listener);
            }
        }
    }

    @Override
    public void stop() {
        // Guards against stop before start, when no listener has been created.
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    public class LocationListenerAdapter implements LocationListener {
        private LocationService.LocationCallback callback;

        public LocationListenerAdapter(LocationService.LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocation(toLocationInfo(location));
            }
        }

        /**
         * Status and enable/disable events are ignored; only new fixes reach the callback.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
