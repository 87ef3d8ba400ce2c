/*
 * Holds one of the app's own ads as a Serializable bean filled from JSON, so it can be handed
 * whole to the screen that shows it. When the server leaves a key out, int fields read 0,
 * expire_at reads 0 and strings and attach read null. No accessor derives or checks anything, so
 * every rule about start, expiry, skipping and display lives in the code that reads these values.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;
import java.util.List;

import com.talvaza.forum.entity.common.CommonAttachEntity;

/** The app's own ad (module type 500): splash, share layer and feed ads. adContentType 1 marks a cloud ad. */
public class QfAdEntity implements Serializable {
    private int ad_id;
    private int ad_type;
    private String name;
    private String desc;
    private String direct;
    /**
     * start_at is an int but expire_at is a long; nothing here compares them, so their units are
     * whatever the server sends.
     */
    private int start_at;
    private long expire_at;
    private int full_screen;
    private int show_ad;
    private String tag_text;
    private String source_icon;
    /**
     * time, time_skip and show_pass_type are ints taken as sent, and each reads 0 when its key is
     * absent.
     */
    private int time;
    private int time_skip;
    private int show_pass_type;
    /**
     * Any value other than 1 is not a cloud ad, including the 0 an absent key gives.
     */
    private int adContentType;
    /**
     * attach is null when no attach key came, and its items keep the server's order. Java
     * serialization of this ad succeeds only if every attach item is Serializable.
     */
    private List<CommonAttachEntity> attach;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public String getSource_icon() {
        return source_icon;
    }

    public void setSource_icon(String source_icon) {
        this.source_icon = source_icon;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime_skip() {
        return time_skip;
    }

    public void setTime_skip(int time_skip) {
        this.time_skip = time_skip;
    }

    public int getShow_pass_type() {
        return show_pass_type;
    }

    public void setShow_pass_type(int show_pass_type) {
        this.show_pass_type = show_pass_type;
    }

    public int getAdContentType() {
        return adContentType;
    }

    public void setAdContentType(int adContentType) {
        this.adContentType = adContentType;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }
}
