/*
 * Data holder for one floating-menu or title-bar entry, filled from the config JSON. icon and
 * iconUrl are separate keys, so an entry may carry either. direct and share are independent
 * fields, and share is false when the JSON omits it.
 */
package com.qianfanyun.skinlibrary.bean.config;

/** One entry of a folded floating entrance menu: its label, icon (url or mipmap), tint and link. */
public class Entrance {
    private String desc;
    private String icon;
    private String iconUrl;
    private String tintColor;
    private String direct;
    private boolean share;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
