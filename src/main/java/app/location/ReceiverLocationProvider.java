/*
 * Drives the Baidu SDK through reflection. start creates a client from the context, registers a
 * proxy listener whose ReceiveLocationHandler forwards fixes to the callback, and starts it. stop
 * stops the latest client. Errors are printed and otherwise ignored.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Proxy;

/** Baidu location SDK: LocationClient with a BDLocationListener (onReceiveLocation); bd09ll fixes. */
public class ReceiverLocationProvider extends ReflectiveLocationProvider {
    static final String CLIENT = "com.baidu.location.LocationClient";
    private final Context context;
    private Object client;

    public ReceiverLocationProvider(Context context) {
        // Fixes from this SDK are tagged bd09ll rather than gcj02.
        super("bd09ll");
        this.context = context;
    }

    @Override
    public void start(Looper looper, LocationService.LocationCallback callback) {
        try {
            client = Class.forName(CLIENT).getConstructor(Context.class).newInstance(context);
            Class<?> listener = Class.forName("com.baidu.location.BDLocationListener");
            call(client, "registerLocationListener", Proxy.newProxyInstance(listener.getClassLoader(), new Class[]{listener}, new ReceiveLocationHandler(this, callback)));
            call(client, "start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            // Skipped when start never created a client.
            if (client != null) {
                call(client, "stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
