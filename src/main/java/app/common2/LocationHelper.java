package app.common2;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvaza.forum.entity.BaiduEntity;

/**
 * Asks the Baidu location client for one fix and hands it to the callback as a BaiduEntity
 * (errorCode 61 / 161 is a fix; city and district with it). The client is stopped after the
 * answer.
 */
public class LocationHelper {
    /** Told the fix (or the failure code) of one request. */
    public interface LocationCallback {
        default void response(BaiduEntity baiduEntity) {
        }

        /** A fix was found. */
        default void onReceiveLocation(BDLocation location) {
        }

        /** No fix could be had. */
        default void onLocateFailed() {
        }
    }

    private LocationClient client;
    private BDAbstractLocationListener listener;

    public LocationHelper() {
    }

    /** A helper with its own client, driven by registerListener / start / stop. */
    public LocationHelper(android.content.Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener l) {
        client.registerLocationListener(l);
    }

    public void unregisterListener(BDAbstractLocationListener l) {
        client.unRegisterLocationListener(l);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void requestLocation(final LocationClient locationClient, final LocationCallback callback) {
        stopLocation();
        client = locationClient;
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                stopLocation();
                BaiduEntity entity = new BaiduEntity();
                entity.setErrorCode(location.getLocType());
                entity.setCity(location.getCity());
                entity.setDistrict(location.getDistrict());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                callback.response(entity);
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    callback.onReceiveLocation(location);
                } else {
                    callback.onLocateFailed();
                }
            }
        };
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void startLocation(LocationClient locationClient, LocationCallback callback) {
        requestLocation(locationClient, callback);
    }

    public void stopLocation() {
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.stop();
            client = null;
        }
    }
}
