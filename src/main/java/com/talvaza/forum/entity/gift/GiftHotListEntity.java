/*
 * One row of a gift ranking: sender id, name, avatar and VIP flag together with cost, hot and rank
 * values.
 */
package com.talvaza.forum.entity.gift;

public class GiftHotListEntity {
    private String avatar;
    /**
     * cash_cost, gold_cost, hot and rank are all Strings, so ordering rows by them as text would
     * put "10" before "9"; parse them to numbers first.
     */
    private String cash_cost;
    private String gold_cost;
    private String hot;
    /**
     * is_vip and sender_id are ints and read 0 when never set.
     */
    private int is_vip;
    private String rank;
    /**
     * Field names keep underscores, and so do the accessors, for example getSender_name.
     */
    private int sender_id;
    private String sender_name;

    public String getAvatar() {
        return avatar;
    }

    public String getCash_cost() {
        return cash_cost;
    }

    public String getGold_cost() {
        return gold_cost;
    }

    public String getHot() {
        return hot;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getRank() {
        return rank;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCash_cost(String cash_cost) {
        this.cash_cost = cash_cost;
    }

    public void setGold_cost(String gold_cost) {
        this.gold_cost = gold_cost;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
}
