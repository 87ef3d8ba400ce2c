/*
 * Drives the Tencent SDK entirely through reflection, so it builds without the SDK. start gets the
 * manager singleton, wraps the listener interface in a proxy whose handler reports to the
 * LocationService callback, creates a default request and registers for updates on the given
 * looper. stop removes that listener. Both print and swallow every exception.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;

/** Tencent location SDK: TencentLocationManager with a TencentLocationListener (onLocationChanged); gcj02 fixes. */
public class CallbackLocationProvider extends ReflectiveLocationProvider {
    static final String CLIENT = "com.tencent.map.geolocation.TencentLocationManager";
    private final Context context;
    private Object manager;
    private Object listener;

    public CallbackLocationProvider(Context context) {
        // Fixes from this SDK are tagged gcj02 when turned into LocationInfo.
        super("gcj02");
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback callback) {
        try {
            manager = Class.forName(CLIENT).getMethod("getInstance", Context.class).invoke(null, context);
            Class<?> type = Class.forName("com.tencent.map.geolocation.TencentLocationListener");
            listener = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new CallbackLocationHandler(this, callback));
            Object request = Class.forName("com.tencent.map.geolocation.TencentLocationRequest").getMethod("create").invoke(null);
            // The call helper invokes the first public method of this name that takes three
            // parameters.
            call(manager, "requestLocationUpdates", request, listener, looper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            // Both fields are null when start never ran or failed early, and then stop does
            // nothing.
            if (manager != null && listener != null) {
                call(manager, "removeUpdates", listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
