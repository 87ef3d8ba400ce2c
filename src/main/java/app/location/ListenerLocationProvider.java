/*
 * Drives the AMap SDK through reflection. start builds a client from the context, sets a proxy
 * listener whose LocationChangedHandler forwards fixes to the callback, and starts locating. stop
 * stops that client; exceptions are printed and otherwise ignored.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;

/** AMap location SDK: AMapLocationClient with an AMapLocationListener (onLocationChanged); gcj02 fixes. */
public class ListenerLocationProvider extends ReflectiveLocationProvider {
    static final String CLIENT = "com.amap.api.location.AMapLocationClient";
    private final Context context;
    private Object client;

    public ListenerLocationProvider(Context context) {
        super("gcj02");
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback callback) {
        try {
            // Each start makes a new client; the field keeps only the latest one, which is the one
            // stop acts on.
            client = Class.forName(CLIENT).getConstructor(Context.class).newInstance(context);
            Class<?> listener = Class.forName("com.amap.api.location.AMapLocationListener");
            call(client, "setLocationListener", Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new LocationChangedHandler(this, callback)));
            call(client, "startLocation");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            // Null when start never reached the constructor, and then stop does nothing.
            if (client != null) {
                call(client, "stopLocation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
