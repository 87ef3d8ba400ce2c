// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one position fix, with the
// SDK's result codes (61 GPS fix, 161 network fix, 62 no fix).
package com.baidu.location;

public class BDLocation implements android.os.Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeCacheLocation = 65;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private String city;
    private String district;
    private String province;
    private String addrStr;
    private float radius;
    private String coorType = "bd09ll";
    private int mockGpsStrategy;
    private int mockGpsProbability;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /** The full address, as the SDK spells it out. */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    /** The fix's accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public int getMockGpsStrategy() {
        return mockGpsStrategy;
    }

    public int getMockGpsProbability() {
        return mockGpsProbability;
    }

    // The fix's other details, as the SDK names them: a stand-in fix carries none of them.
    public String getTime() {
        return null;
    }

    public String getLocTypeDescription() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public int getUserIndoorState() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public java.util.List<Poi> getPoiList() {
        return null;
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public boolean hasAltitude() {
        return false;
    }

    public double getAltitude() {
        return 0;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public String getOperators() {
        return null;
    }

    /** The address as text (the SDK's Address prints as its full address). */
    public String getAddress() {
        return addrStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the nine fields that have setters go into the parcel, and CREATOR reads them back in
     * the same order. A copy rebuilt from a parcel therefore holds no more than this stub ever
     * carries, whereas the SDK's own BDLocation parcels the rest of a fix's details as well.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeInt(locType);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeString(city);
        out.writeString(district);
        out.writeString(province);
        out.writeString(addrStr);
        out.writeFloat(radius);
        out.writeString(coorType);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(android.os.Parcel in) {
            BDLocation l = new BDLocation();
            l.locType = in.readInt();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.city = in.readString();
            l.district = in.readString();
            l.province = in.readString();
            l.addrStr = in.readString();
            l.radius = in.readFloat();
            l.coorType = in.readString();
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
