/*
 * Shared reflection tools for the SDK-backed providers. present tests whether a class can be
 * loaded, and call invokes a public method by name and argument count. toLocationInfo turns an SDK
 * fix into a LocationInfo tagged with the map type the subclass passed up.
 */
package app.location;

import java.lang.reflect.Method;

/**
 * Base of the providers that drive a map SDK found at run time: the SDK's listener interface is
 * implemented by a dynamic proxy (the *LocationHandler classes) and its fix objects are read
 * through their getLatitude/getLongitude methods.
 */
abstract class ReflectiveLocationProvider extends LocationProvider {
    private final String mapType;

    ReflectiveLocationProvider(String mapType) {
        this.mapType = mapType;
    }

    static boolean present(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            // Only the name and parameter count are matched, so among same-arity overloads the
            // first one getMethods returns is used, and that order is not fixed.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Override
    public LocationInfo toLocationInfo(Object obj) {
        LocationInfo locationInfo = new LocationInfo();
        try {
            // Appending an empty string turns the returned boxed value into text, so 39.9 becomes
            // "39.9".
            locationInfo.setLat(call(obj, "getLatitude") + "");
            locationInfo.setLng(call(obj, "getLongitude") + "");
            locationInfo.setMapType(mapType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationInfo;
    }
}
