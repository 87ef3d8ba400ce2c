/*
 * Wraps one chosen LocationProvider and forwards start, stop and toLocationInfo to it. init must
 * run first: start and toLocationInfo use the chosen provider without a null check, while stop
 * tolerates its absence. The choice is made once per instance, on the first init; later init calls
 * keep it.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Chooses where LocationService's fixes come from: the platform LocationManager when it has an
 * enabled provider other than the passive one, otherwise the first map SDK client found on the
 * class path (Baidu, AMap, Tencent), otherwise the platform anyway.
 */
public class LocationProviderSelector extends LocationProvider {
    private LocationProvider provider;

    public void init(Context context) {
        if (provider != null) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean systemEnabled = false;
        if (manager != null) {
            // getProviders(true) lists only enabled providers, and any of them other than passive,
            // such as gps or network, counts.
            for (String name : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(name)) {
                    systemEnabled = true;
                }
            }
        }
        // The order of the checks sets the priority among the SDK clients, and they are tried only
        // when no platform provider is enabled.
        if (!systemEnabled && ReflectiveLocationProvider.present(ReceiverLocationProvider.CLIENT)) {
            provider = new ReceiverLocationProvider(context);
        } else if (!systemEnabled && ReflectiveLocationProvider.present(ListenerLocationProvider.CLIENT)) {
            provider = new ListenerLocationProvider(context);
        } else if (!systemEnabled && ReflectiveLocationProvider.present(CallbackLocationProvider.CLIENT)) {
            provider = new CallbackLocationProvider(context);
        } else {
            // Reached both when the platform has an enabled provider and when no SDK class is
            // present.
            provider = new SystemLocationProvider(context);
        }
    }

    /**
     * Shows callers which concrete provider was chosen, or null before init.
     */
    public LocationProvider getSelected() {
        return provider;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback callback) {
        provider.start(looper, callback);
    }

    @Override
    public void stop() {
        if (provider != null) {
            provider.stop();
        }
    }

    @Override
    public LocationInfo toLocationInfo(Object obj) {
        return provider.toLocationInfo(obj);
    }
}
