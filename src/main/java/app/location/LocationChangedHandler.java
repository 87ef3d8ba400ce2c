/*
 * Forwards onLocationChanged calls on a dynamic proxy to a LocationService.LocationCallback,
 * converting the raw first argument through ListenerLocationProvider; hashCode and equals work by
 * identity and every other call returns null.
 */
package app.location;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class LocationChangedHandler implements InvocationHandler {
    private final LocationService.LocationCallback callback;
    private final ListenerLocationProvider provider;

    public LocationChangedHandler(ListenerLocationProvider provider, LocationService.LocationCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class && method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (method.getDeclaringClass() == Object.class && method.getName().equals("equals")) {
            return proxy == args[0];
        }
        // Unlike CallbackLocationHandler, this drops a null first argument, so toLocationInfo
        // never sees null here.
        if (method.getName().equals("onLocationChanged") && args[0] != null && callback != null) {
            callback.onLocation(provider.toLocationInfo(args[0]));
        }
        return null;
    }
}
