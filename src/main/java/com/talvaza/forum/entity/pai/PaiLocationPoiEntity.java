/*
 * Nests a status int with a result. The result holds a formatted address, a lat and lng location,
 * a list of points of interest each with its own x and y point, and an address-component type with
 * no fields. Every accessor only reads or writes one field, so any level may be null. Callers must
 * check result, location and pois before reaching into them.
 */
package com.talvaza.forum.entity.pai;

import java.util.List;

public class PaiLocationPoiEntity {
    private ResultEntity result;
    /**
     * Kept apart from result; nothing here links the status value to whether result is filled.
     */
    private int status;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultEntity {
        private String formatted_address;
        /**
         * The location uses named lat and lng, while each point of interest uses x and y. Nothing
         * here says which of x and y matches which of lat and lng, so keep the two shapes apart
         * when converting.
         */
        private LocationEntity location;
        private List<PoisEntity> pois;
        private AddressComponentEntity addressComponent;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public AddressComponentEntity getAddressComponent() {
            return addressComponent;
        }

        public void setAddressComponent(AddressComponentEntity addressComponent) {
            this.addressComponent = addressComponent;
        }

        public static class PoisEntity {
            private PointEntity point;
            private String addr;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public PointEntity getPoint() {
                return point;
            }

            public void setPoint(PointEntity point) {
                this.point = point;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public static class PointEntity {
                /**
                 * Coordinates are doubles with no unit or range check, so any double, including
                 * NaN, is stored as given.
                 */
                private double y;
                private double x;

                public double getY() {
                    return y;
                }

                public void setY(double y) {
                    this.y = y;
                }

                public double getX() {
                    return x;
                }

                public void setX(double x) {
                    this.x = x;
                }
            }
        }

        public static class LocationEntity {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }

        /**
         * Declares no fields, so this type holds no address parts.
         */
        public static class AddressComponentEntity {
        }
    }
}
