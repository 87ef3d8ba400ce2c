/*
 * Turns asynchronous location updates into a blocking getLocation call on one shared instance. The
 * first call starts a HandlerThread and posts StartLocationTask, which registers a
 * LocationReceiver with the provider selector on that thread. The receiver counts callbacks, keeps
 * a valid fix and wakes the waiting caller; after eight callbacks tearDown stops the provider and
 * quits the thread, so the next getLocation starts everything again.
 */
package app.location;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class LocationService {
    public interface LocationCallback {
        void onLocation(LocationInfo locationInfo);
    }

    private static HandlerThread handlerThread;
    private Handler handler;

    private Context context;
    private LocationReceiver receiver;
    private LocationProviderSelector provider;
    /**
     * Callbacks since the last getLocation or tearDown; written on the handler thread, read by the
     * waiting caller.
     */
    private volatile int count = 0;

    /**
     * True while a caller may be waiting; the receiver clears it after notifying, so it notifies
     * at most once per wait.
     */
    private boolean waiting = true;
    private final byte[] lock = new byte[1];

    private LocationInfo locationInfo = new LocationInfo();

    private static LocationService instance;
    /** How long getLocation waits for a fix (no provider may ever answer). */
    private static final long WAIT_MILLIS = 10000;

    private LocationService(Context context) {
        this.context = context;
        this.provider = new LocationProviderSelector();
    }

    Context getContext() {
        return context;
    }

    LocationProviderSelector getProvider() {
        return provider;
    }

    /**
     * The receiver field only marks that setup ran; the provider gets its own LocationReceiver,
     * which writes into the same outer fields.
     */
    void setUpReceiver() {
        if (receiver == null) {
            receiver = new LocationReceiver();
            provider.start(handlerThread.getLooper(), new LocationReceiver());
        }
    }

    /**
     * Dropping receiver and nulling handlerThread let the next getLocation and setUpReceiver start
     * anew; quitSafely (API 18+) still runs already queued messages, quit discards them.
     */
    private void tearDown() {
        if (provider != null) {
            provider.stop();
        }
        receiver = null;
        locationInfo.clear();
        if (Build.VERSION.SDK_INT >= 18) {
            handlerThread.getLooper().quitSafely();
        } else {
            handlerThread.getLooper().quit();
        }
        handlerThread = null;
        count = 0;
    }

    // 同步阻塞
    public LocationInfo getLocation() {
        count = 0;
        synchronized (lock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread(getClass().getName());
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
                handler.post(new StartLocationTask(this));
            }

            // The loop exits on a valid fix, once more than three callbacks have arrived, or when
            // no fix came within WAIT_MILLIS. An interrupt is logged and the loop waits again.
            long deadline = System.currentTimeMillis() + WAIT_MILLIS;
            // Example: three invalid callbacks make the receiver notify, but count 3 still passes
            // count <= 3, so the caller waits again until a fourth arrives or the deadline passes.
            while (!locationInfo.isValid() && count <= 3 && System.currentTimeMillis() < deadline) {
                try {
                    waiting = true;
                    lock.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return locationInfo;
        }
    }

    public class LocationReceiver implements LocationCallback {
        @Override
        public void onLocation(LocationInfo locationInfo) {
            ++count;

            if (locationInfo.isValid()) {
                LocationService.this.locationInfo = locationInfo;
                if (waiting) {
                    synchronized (lock) {
                        lock.notifyAll();
                        waiting = false;
                    }
                }
            }

            // Checks the stored fix, not the argument, so once a valid fix is held, later invalid
            // callbacks never notify.
            if (!LocationService.this.locationInfo.isValid()) {
                if (count >= 3 && waiting) {
                    synchronized (lock) {
                        lock.notifyAll();
                        waiting = false;
                    }
                }
            }

            // stop updates after eight callbacks
            if (count >= 8) {
                tearDown();
            }
        }
    }

    /**
     * Only the first context is kept; later calls return the existing instance whatever context
     * they pass.
     */
    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }
}
