/*
 * One entry of a gift log: a user's id, name, avatar and VIP flag, a target id, a type code with a
 * readable type_name, a cost string and a gift_info string.
 */
package com.talvaza.forum.entity.gift;

/**
 * 送礼记录
 */
public class GiftRecordEntity {

    /**
     * 用户头像url
     */
    private String avatar;
    /**
     * cost and gift_info are free text as far as this class goes; no format is checked.
     */
    private String cost;
    private String gift_info;
    private int is_vip;
    /**
     * 目标id
     */
    private int target_id;
    /**
     * type is a bare int and type_name a separate String; nothing keeps the two in step, so
     * setting one does not update the other.
     */
    private int type;
    private String type_name;
    /**
     * user_id and target_id read 0 when never set.
     */
    private int user_id;
    private String user_name;

    public String getAvatar() {
        return avatar;
    }

    public String getCost() {
        return cost;
    }

    public String getGift_info() {
        return gift_info;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getTarget_id() {
        return target_id;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setGift_info(String gift_info) {
        this.gift_info = gift_info;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
