/*
 * Holds the floating publish button settings as beans filled from JSON: the outer object says how
 * to show the entries, and each nested ListEntity is one entry. Both are Serializable so the whole
 * tree can be handed between screens, which works only while every nested type stays Serializable.
 */
package com.talvaza.forum.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page's floating publish button as the server sends it (ext.float_btn): fold 0 one button,
 * fold 1 a menu of the list's items; bg is the menu background colour.
 */
public class FloatBtnEntity implements Serializable {
    /**
     * fold is an int, so an answer without a fold key reads 0, the one-button case.
     */
    private int fold;
    /**
     * bg is a colour string kept as sent; nothing here parses or checks it.
     */
    private String bg;
    /**
     * list is null, not empty, when the answer has no list key.
     */
    private List<ListEntity> list;

    public int getFold() {
        return fold;
    }

    public void setFold(int fold) {
        this.fold = fold;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /** One entry: its icon and colour, its text, and its link (direct) or built-in target (direct_type). */
    public static class ListEntity implements Serializable {
        /**
         * icon, iconUrl, icon_color and tintColor are separate strings kept as sent.
         * icon_color_type is an int that reads 0 when its key is absent.
         */
        private String icon;
        private String iconUrl;
        private String icon_color;
        private int icon_color_type;
        private String tintColor;
        private String text;
        private String desc;
        /**
         * direct is null when absent, and direct_type, as an int, reads 0 when absent, so an entry
         * sent with neither looks like type 0 with no link.
         */
        private String direct;
        private int direct_type;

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

        public String getIcon_color() {
            return icon_color;
        }

        public void setIcon_color(String icon_color) {
            this.icon_color = icon_color;
        }

        public int getIcon_color_type() {
            return icon_color_type;
        }

        public void setIcon_color_type(int icon_color_type) {
            this.icon_color_type = icon_color_type;
        }

        public String getTintColor() {
            return tintColor;
        }

        public void setTintColor(String tintColor) {
            this.tintColor = tintColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public int getDirect_type() {
            return direct_type;
        }

        public void setDirect_type(int direct_type) {
            this.direct_type = direct_type;
        }
    }
}
