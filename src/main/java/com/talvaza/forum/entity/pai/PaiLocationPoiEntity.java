package com.talvaza.forum.entity.pai;

import java.util.List;

public class PaiLocationPoiEntity {
    private ResultEntity result;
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
        private LocationEntity location;
        private List<String> pois;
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

        public List<String> getPois() {
            return pois;
        }

        public void setPois(List<String> pois) {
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
                private String y;
                private String x;

                public String getY() {
                    return y;
                }

                public void setY(String y) {
                    this.y = y;
                }

                public String getX() {
                    return x;
                }

                public void setX(String x) {
                    this.x = x;
                }
            }
        }

        public static class LocationEntity {
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }

        public static class AddressComponentEntity {
        }
    }
}
