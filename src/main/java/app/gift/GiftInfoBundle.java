/*
 * Holds the display data of one gift: a name, icon and link URLs, a level and a remark. The
 * constructor takes all five in that order. Each can be replaced later through its own setter.
 */
package app.gift;

/**
 * 用户礼物信息条目。
 */
public class GiftInfoBundle {

    private String name;

    private String iconUrl;

    private String linkUrl;

    private int level;

    private String remark;

    /**
     * The two URL strings sit side by side with the same type, so swapping iconUrl and linkUrl in
     * a call still compiles but mixes them up.
     */
    public GiftInfoBundle(String name, String iconUrl, String linkUrl, int level, String remark) {

        this.name = name;

        this.iconUrl = iconUrl;

        this.linkUrl = linkUrl;

        this.level = level;

        this.remark = remark;

    }

    public String getIconUrl() {

        return this.iconUrl;

    }

    public String getLinkUrl() {

        return this.linkUrl;

    }

    public int getLevel() {

        return this.level;

    }

    public String getName() {

        return this.name;

    }

    public String getRemark() {

        return this.remark;

    }

    public void setIconUrl(String value) {

        this.iconUrl = value;

    }

    public void setLinkUrl(String value) {

        this.linkUrl = value;

    }

    public void setLevel(int value) {

        this.level = value;

    }

    public void setName(String value) {

        this.name = value;

    }

    public void setRemark(String value) {

        this.remark = value;

    }

}
