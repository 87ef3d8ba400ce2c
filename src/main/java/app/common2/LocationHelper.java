/*
 * Runs one Baidu location request at a time and owns the single map pin the map screens draw. The
 * client and listener fields are the shared state that requestLocation replaces and that
 * stopLocation and reset clear. The marker field lets each drawLocationAt replace the previous
 * pin. The context constructor instead gives a bare client that callers drive through
 * registerListener, start and stop.
 */
package app.common2;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talvaza.forum.entity.BaiduEntity;

/**
 * Asks the Baidu location client for one fix and hands it to the callback as a BaiduEntity
 * (errorCode 61 / 161 is a fix; city and district with it). The client is stopped after the
 * answer.
 */
public class LocationHelper {
    /** Told the fix (or the failure code) of one request. */
    public interface LocationCallback {
        /**
         * Every method has an empty default, so a caller overrides only the forms it uses.
         */
        default void response(BaiduEntity baiduEntity) {
        }

        /** A fix was found. */
        default void onReceiveLocation(BDLocation location) {
        }

        /** No fix could be had. */
        default void onLocateFailed() {
        }

        /** The fix (the map screens' form). */
        default void onLocationReceived(BDLocation location) {
        }

        /** No fix (the map screens' form). */
        default void onLocationError() {
        }
    }

    private static LocationHelper instance;

    /** The helper the map screens share. */
    public static LocationHelper getInstance() {
        // Created on the first call and kept after that.
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private LocationClient client;
    private BDAbstractLocationListener listener;

    public LocationHelper() {
    }

    /** A helper with its own client, driven by registerListener / start / stop. */
    public LocationHelper(android.content.Context context) {
        // This client is replaced if requestLocation is later called on the same helper.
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
        // Stopping first drops any listener still waiting on an earlier request, so an old fix
        // cannot reach the new callback.
        stopLocation();
        // From here on, stopLocation acts on this client and not on one made by the context
        // constructor.
        client = locationClient;
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before the callbacks run means a callback may start a new request
                // without this listener firing again.
                stopLocation();
                BaiduEntity entity = new BaiduEntity();
                // The entity gets the raw loc type as its error code, along with city, district
                // and coordinates, whatever the outcome.
                entity.setErrorCode(location.getLocType());
                entity.setCity(location.getCity());
                entity.setDistrict(location.getDistrict());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                // response always runs first; after it, either both success forms or both failure
                // forms run.
                callback.response(entity);
                // Only GPS and network fixes count as success; any other code counts as a failure.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    callback.onReceiveLocation(location);
                    callback.onLocationReceived(location);
                } else {
                    callback.onLocateFailed();
                    callback.onLocationError();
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
            // The listener is removed from the same client it was registered on; client is then
            // cleared, so a second call does nothing.
            client.unRegisterLocationListener(listener);
            client.stop();
            client = null;
        }
    }

    /** Drops the shared helper's request and marker. */
    public void reset() {
        stopLocation();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private Marker marker;

    /**
     * Pins the location on the map (one pin at a time) and, with moveCenter, moves the map there.
     * zoomMode 1 keeps the zoom; any other value zooms to street level.
     */
    public Marker drawLocation(BDLocation location, BaiduMap map, int zoomMode, boolean moveCenter) {
        return drawLocationAt(location.getLatitude(), location.getLongitude(), map, zoomMode, moveCenter);
    }

    public Marker drawLocationAt(double latitude, double longitude, BaiduMap map, int zoomMode, boolean moveCenter) {
        // Both drawLocation forms share this one marker field with reset.
        if (marker != null) {
            marker.remove();
        }
        LatLng point = new LatLng(latitude, longitude);
        marker = (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(com.talvaza.forum.R.mipmap.icon_choose_location)));
        if (moveCenter) {
            // For example, zoomMode 0 with moveCenter animates to the point at zoom 17; with
            // moveCenter false the map stays where it is.
            map.animateMapStatus(zoomMode == 1 ? MapStatusUpdateFactory.newLatLng(point) : MapStatusUpdateFactory.newLatLngZoom(point, 17));
        }
        return marker;
    }

    /** The fix as the map screens pass it on (null without coordinates). */
    public android.os.Bundle toBundle(BDLocation location) {
        // A location at exactly 0, 0 is taken as having no coordinates.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            return null;
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        bundle.putString("address", location.getAddrStr());
        bundle.putString("city", location.getCity());
        bundle.putInt("iscalculate", 1);
        return bundle;
    }

    /** Hides the map's own zoom buttons and scale bar (the screens draw their own). */
    public static void configureMap(MapView mapView, boolean hideZoomControls, boolean hideScale) {
        // The flags mean hide while the map calls mean show, hence the negation: true hides the
        // control.
        mapView.showZoomControls(!hideZoomControls);
        mapView.showScaleControl(!hideScale);
    }

    public static void zoomIn(MapView mapView) {
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOut(MapView mapView) {
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }
}
