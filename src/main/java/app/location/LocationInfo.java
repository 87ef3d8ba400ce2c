/*
 * Holds one position as three strings (latitude, longitude, map type), all starting empty.
 */
package app.location;

import android.text.TextUtils;

public class LocationInfo {
    private String lat = "";
    private String lng = "";
    private String mapType = "";

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMapType() {
        return mapType;
    }

    /**
     * A fix counts only when all three strings are non-empty; TextUtils.isEmpty treats null and an
     * empty string alike, so setLat(null) also makes it invalid.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.isEmpty(mapType)) {
            return false;
        }
        return true;
    }

    public void clear() {
        // Returns to the empty start state, so isValid is false until all three setters run again.
        lat = lng = mapType = "";
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    @Override
    public String toString() {
        return "Location{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", mapType='" + mapType + '\'' +
                '}';
    }
}
