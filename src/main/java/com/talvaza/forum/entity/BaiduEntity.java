/*
 * Holds one location result as a plain Serializable bean, so it can be put whole into an Intent or
 * Bundle. Only errorCode tells a fix from a failure, and no field is checked or derived here.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;

/** A location fix as the app reads it: the Baidu result code (61/161 a fix), the city and district. */
public class BaiduEntity implements Serializable {
    private int errorCode;
    private String city;
    private String district;
    /**
     * Latitude and longitude are degrees stored as doubles, and both stay 0.0 until they are set.
     */
    private double latitude;
    private double longitude;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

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

}
