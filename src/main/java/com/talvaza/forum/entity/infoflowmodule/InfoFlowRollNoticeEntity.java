/*
 * Holds one roll-notice module: a header (icon, title, direct, show_title), the three desc_
 * fields, and a list of DataEntity items. Every field is public, so code can read and write the
 * fields directly. The getters and setters cover only some of the fields. Nothing here checks,
 * copies or defaults a value, so any String or the list may be null and unset ints read 0.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.io.Serializable;
import java.util.List;

public class InfoFlowRollNoticeEntity {

    public String icon;
    public String title;
    public String direct;
    public List<DataEntity> items;
    public int show_title;
    /**
     * desc_content, desc_status and desc_direct have no getter or setter, so code reaches them
     * only through the public fields.
     */
    public String desc_content;
    public int desc_status;
    public String desc_direct;

    public String getDirect() {
        return direct;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * entity; it is null until items is assigned.
     */
    public List<DataEntity> getItems() {
        return items;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }


    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItems(List<DataEntity> items) {
        this.items = items;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Only this nested type implements Serializable; the outer class does not, so Java
     * serialization can write these items on their own but not the whole module.
     */
    public static class DataEntity implements Serializable {

        /**
         * Java serialization uses this fixed serialVersionUID instead of one computed from the
         * class shape, so streams written before a compatible field change still deserialize.
         */
        public static final long serialVersionUID = -7233591505367720878L;

        public int id;
        public String icon;
        public String title;
        public int advert_id;
        public String desc;
        public String direct;
        /**
         * Unlike the other item fields, subscript_content and subscript_icon have no accessors and
         * are used through the public fields.
         */
        public String subscript_content;
        public String subscript_icon;
        public int subscript;
        public int need_login;

        public int getAdvert_id() {
            return advert_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getDirect() {
            return direct;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public int getNeed_login() {
            return need_login;
        }

        public int getSubscript() {
            return subscript;
        }

        public String getTitle() {
            return title;
        }


        public void setAdvert_id(int advert_id) {
            this.advert_id = advert_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
