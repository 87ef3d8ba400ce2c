/*
 * Describes one gift with its id, name, cover, cash and gold amounts, hot value, VIP flag and a
 * type code matching the FREE, GOLD and CASH constants.
 */
package com.talvaza.forum.entity.gift;

public class GiftDialogEntity {

    /**
     * 礼物类型 免费
     */
    public static final int FREE = 0;
    /**
     * 礼物类型 金币礼物
     */
    public static final int GOLD = 1;
    /**
     * 礼物类型 现金礼物
     */
    public static final int CASH = 2;

    /**
     * Both amounts are ints, unlike the string cost values in GiftHotListEntity.
     */
    private int cash;
    private String cover;
    private int gid;
    private int gold;
    private int hot;
    private String name;
    /**
     * 礼物类型
     * <p>
     * 0: 免费礼物 1: 金币礼物 2 : 现金礼物
     */
    private int type;
    /**
     * An int flag with underscore naming; its getter and setter keep that name, getVip_only and
     * setVip_only.
     */
    private int vip_only;

    public int getCash() {
        return cash;
    }

    public String getCover() {
        return cover;
    }

    public int getGid() {
        return gid;
    }

    public int getGold() {
        return gold;
    }

    public int getHot() {
        return hot;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getVip_only() {
        return vip_only;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVip_only(int vip_only) {
        this.vip_only = vip_only;
    }
}
