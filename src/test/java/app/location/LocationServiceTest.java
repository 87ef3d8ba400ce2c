/*
 * Tests the LocationService singleton's getLocation against Robolectric's location manager shadow.
 * One test feeds a GPS fix on another thread once the service has asked for updates, and checks
 * the coordinates and map type it returns. The other checks that with no fix the call ends with an
 * invalid result instead of waiting for ever. Before each test the static instance and handler
 * thread are reset by reflection.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /** Each test starts as a new process would: no service, no provider thread. */
    @Before
    public void freshService() throws Exception {
        // The singleton is static, so without this a test would reuse the service an earlier test
        // created.
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field thread = LocationService.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        // Stops the earlier test's handler thread so it does not keep running next to the new one.
        if (thread.get(null) != null) {
            ((HandlerThread) thread.get(null)).quitSafely();
        }
        thread.set(null, null);
    }

    @Test
    public void getLocationReturnsTheSystemFix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // The position arrives once the service's handler thread has asked for updates.
        Thread gps = new Thread(() -> {
            try {
                // Polls up to 200 times at 20 ms, about 4 seconds, until the service has a GPS
                // request registered. A fix simulated earlier would reach no listener.
                for (int i = 0; i < 200 && shadow.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
                    Thread.sleep(20);
                }
                shadow.simulateLocation(fix);
            } catch (InterruptedException ignored) {
            }
        });
        gps.start();

        // getLocation blocks its caller until a fix arrives or its wait ends, so the fix must come
        // from the other thread.
        LocationInfo info = LocationService.getInstance(context).getLocation();

        assertEquals("39.9", info.getLat());
        assertEquals("116.4", info.getLng());
        // The raw system fix is reported in wgs84 coordinates.
        assertEquals("wgs84", info.getMapType());
    }

    /** With no provider answering, getLocation gives up after its wait instead of blocking for good. */
    @Test
    public void noFixEndsTheWaitWithoutOne() throws Exception {
        FutureTask<LocationInfo> info = new FutureTask<>(() -> LocationService.getInstance(RuntimeEnvironment.getApplication()).getLocation());
        Thread caller = new Thread(info);
        // A daemon thread cannot keep the JVM alive if getLocation never returns.
        caller.setDaemon(true);
        caller.start();

        // The 60 second limit makes a blocked call fail with a TimeoutException instead of hanging
        // the run.
        assertFalse(info.get(60, TimeUnit.SECONDS).isValid());
    }
}
