// Stand-in for the Baidu map SDK (native map rendering; can't load here): a pin's point and icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    Overlay create(BaiduMap map) {
        Marker marker = new Marker();
        marker.map = map;
        marker.position = position;
        marker.icon = icon;
        return marker;
    }
}
