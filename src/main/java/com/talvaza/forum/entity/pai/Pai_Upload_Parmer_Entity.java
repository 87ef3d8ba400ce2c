/*
 * Parameter bag for a new post: text, two coordinate pairs, an address, image attachments, an
 * optional video, mentioned user ids, and device details. Every field is public and also has a
 * getter and setter, so code may set values either way. Nothing is validated or copied.
 */
package com.talvaza.forum.entity.pai;

public class Pai_Upload_Parmer_Entity {
    public String content;
    /**
     * Coordinates appear twice, once as longitude and latitude and again as lat and lng, all as
     * strings. The class never fills one pair from the other, so callers set each pair they need.
     */
    public String longitude;
    public String latitude;
    public String address;
    /**
     * attaches and at_uid start null, not empty, so a caller that adds to them must first set a
     * list.
     */
    public java.util.List<Pai_Publish_ImagesEntity> attaches;
    public com.wangjing.dbhelper.model.PublishVideoEntity video;
    /**
     * Holds boxed Integer ids, so a null element can be stored.
     */
    public java.util.List<Integer> at_uid;
    public String lat;
    public String lng;
    public String mac;
    public String device;
    public String net;
    public String product_code;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public java.util.List<Pai_Publish_ImagesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(java.util.List<Pai_Publish_ImagesEntity> attaches) {
        this.attaches = attaches;
    }

    public com.wangjing.dbhelper.model.PublishVideoEntity getVideo() {
        return video;
    }

    public void setVideo(com.wangjing.dbhelper.model.PublishVideoEntity video) {
        this.video = video;
    }

    public java.util.List<Integer> getAt_uid() {
        return at_uid;
    }

    public void setAt_uid(java.util.List<Integer> at_uid) {
        this.at_uid = at_uid;
    }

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
