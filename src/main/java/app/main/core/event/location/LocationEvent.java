/*
 * A mutable holder filled through setters. Latitude and longitude read 0.0 and both strings read
 * null until set, so a sender that skips setPoiName leaves it null, and a reader can't tell an
 * unset point from 0.0, 0.0.
 */
package app.main.core.event.location;

/** A place was picked on a map or search screen: its point, address and (from a search) name. */
public class LocationEvent {
    private double latitude;
    private double longitude;
    private String address;
    private String poiName;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
