/*
 * Holds a user-asset module: title, show_title, a RightButton, assign_status, assign_url and a
 * list of ItemsBean entries, each a text, value and direct triple. Some getters turn null into an
 * empty string, so getAssign_url and the three ItemsBean getters never return null. The other
 * getters return fields as stored. setR_button and the RightButton setters return their own
 * object, so calls can be chained.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowUserAssetEntity {

    private String title;
    private int show_title;
    private RightButton r_button;
    private int assign_status;
    private String assign_url;
    private List<ItemsBean> items;

    public int getAssign_status() {
        return assign_status;
    }

    public String getAssign_url() {
        // Null maps to an empty string, so after setAssign_url(null) this returns an empty string
        // while the field itself still holds null.
        return assign_url != null ? assign_url : "";
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public RightButton getR_button() {
        return r_button;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setAssign_status(int assign_status) {
        this.assign_status = assign_status;
    }

    public void setAssign_url(String assign_url) {
        this.assign_url = assign_url;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Returns this, so a button can be built and attached in one chain, such as setR_button(new
     * RightButton().setText(t).setIcon(i)).
     */
    public InfoFlowUserAssetEntity setR_button(RightButton r_button) {
        this.r_button = r_button;
        return this;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Its getters return null for unset fields, unlike ItemsBean below; each of its setters
     * returns this.
     */
    public static class RightButton {

        private String direct;
        private String icon;
        private String text;

        public String getDirect() {
            return direct;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public RightButton setDirect(String direct) {
            this.direct = direct;
            return this;
        }

        public RightButton setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public RightButton setText(String text) {
            this.text = text;
            return this;
        }
    }

    public static class ItemsBean {

        private String text;
        private String value;
        private String direct;

        /**
         * Each ItemsBean getter returns an empty string in place of null, so text, value and
         * direct need no null checks before use.
         */
        public String getDirect() {
            return direct != null ? direct : "";
        }

        public String getText() {
            return text != null ? text : "";
        }

        public String getValue() {
            return value != null ? value : "";
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
