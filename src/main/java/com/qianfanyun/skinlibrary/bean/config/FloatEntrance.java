/*
 * Data holder for a module's floating entrance as given in the config JSON. The same object
 * carries the fields of both shapes: a single button uses direct, icon or iconUrl, bg_color and
 * share, while a folded menu uses entrance_list and aggregation_bg_color. type says which set
 * applies. Fields the JSON leaves out stay null, 0 or false.
 */
package com.qianfanyun.skinlibrary.bean.config;

import java.util.List;

/**
 * A module's floating entrance, from the app config: a single button (type 3: icon url or mipmap,
 * background colour, link or share) or a folded menu (type 2: its entries and the menu colour).
 */
public class FloatEntrance {
    private String direct;
    /**
     * Selects the shape; it is 0 when the JSON omits it.
     */
    private int type;
    private String icon;
    private String iconUrl;
    private String bg_color;
    private int bg_color_type;
    /**
     * false when the JSON omits it.
     */
    private boolean share;
    private String aggregation_bg_color;
    /**
     * Only a folded menu uses this list; it is null when the JSON has no entrance_list.
     */
    private List<Entrance> entrance_list;

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public int getBg_color_type() {
        return bg_color_type;
    }

    public void setBg_color_type(int bg_color_type) {
        this.bg_color_type = bg_color_type;
    }

    public String getAggregation_bg_color() {
        return aggregation_bg_color;
    }

    public void setAggregation_bg_color(String aggregation_bg_color) {
        this.aggregation_bg_color = aggregation_bg_color;
    }

    public List<Entrance> getEntrance_list() {
        return entrance_list;
    }

    public void setEntrance_list(List<Entrance> entrance_list) {
        this.entrance_list = entrance_list;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
