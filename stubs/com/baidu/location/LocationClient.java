// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which needs native
// code and a device. It answers the position a setting gives: the system properties
// baidu.location.city, baidu.location.district, baidu.location.latitude and
// baidu.location.longitude. With a city set, start() reports a network fix (161) to each
// registered listener on the main thread; without one it reports "no fix" (62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports a single fix here, unlike the SDK's client, which keeps reporting at the option's
     * scan span when that is 1000 ms or more.
     */
    public void start() {
        started = true;
        requestLocation();
    }

    public int requestLocation() {
        final BDLocation location = current();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    public void stop() {
        started = false;
    }

    /** The fix the settings describe. */
    static BDLocation current() {
        BDLocation location = new BDLocation();
        String city = System.getProperty("baidu.location.city");
        if (city == null || city.isEmpty()) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setCity(city);
        location.setDistrict(System.getProperty("baidu.location.district"));
        location.setProvince(System.getProperty("baidu.location.province", ""));
        location.setAddrStr(location.getProvince() + city + (location.getDistrict() == null ? "" : location.getDistrict()));
        location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.latitude", "0")));
        location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.longitude", "0")));
        return location;
    }
}
