/*
 * Holds a user-header module: profile fields such as uid, username, avatar, signature, gender,
 * is_vip and is_followed, a UserTagEntity and a list of badge strings. Every String getter
 * replaces null with an empty string. getTags and getBadges return the stored reference, which may
 * be null. Setters store values unchanged and return void.
 */
package com.talvaza.forum.entity.infoflowmodule;

import com.talvaza.forum.entity.my.UserTagEntity;

import java.util.List;

public class InfoFlowUserHeaderEntity {

    private String title;
    /**
     * gender, is_vip, is_followed, show_title and uid are ints that read 0 when unset, with no
     * range check.
     */
    private int gender;
    private int is_vip;
    private String direct;
    private String signature;
    private String avatar;
    private UserTagEntity tags;
    private int show_title;
    private int uid;
    private int is_followed;
    private String username;
    private List<String> badges;

    public String getAvatar() {
        return avatar != null ? avatar : "";
    }

    /**
     * Unlike the String getters, this has no null default: it returns null when never set and the
     * same list object otherwise.
     */
    public List<String> getBadges() {
        return badges;
    }

    public String getDirect() {
        return direct != null ? direct : "";
    }

    public int getGender() {
        return gender;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getSignature() {
        return signature != null ? signature : "";
    }

    public UserTagEntity getTags() {
        return tags;
    }

    /**
     * Only the getter substitutes a value: after setTitle(null) the field stays null, but this
     * returns an empty string.
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username != null ? username : "";
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTags(UserTagEntity tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
