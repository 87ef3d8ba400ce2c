/*
 * Holds the settings of one third-party ad slot as the server sends them (ids, screen mode and
 * timeout), plus the view the ad is currently placed in. It is Serializable so it can be passed
 * between screens. Because viewGroup is transient, it reads back as null after the object is
 * serialized and restored.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;

/** A third-party (GDT) ad slot (module type 501). */
public class GdtAdEntity implements Serializable {
    private int ad_type;
    private String android_ad_id;
    private String android_media_id;
    private int full_screen;
    /**
     * timeout, like the other int fields, is taken as sent and is 0 when the key is absent.
     */
    private int timeout;
    /** The view the ad is shown in, while it is on screen (not sent or kept). */
    private transient android.view.ViewGroup viewGroup;

    public android.view.ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(android.view.ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public String getAndroid_media_id() {
        return android_media_id;
    }

    public void setAndroid_media_id(String android_media_id) {
        this.android_media_id = android_media_id;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
