/*
 * Holds a user-setting module: title, show_title, the three desc_ fields and a list of ItemsBean
 * entries. Each entry has title, icon, direct, id, need_login and three subscript fields. Outer
 * accessors and the subscript getters pass values through unchanged, while the item getters for
 * direct, icon and title return an empty string for null. All setters return void and store what
 * they are given.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowUserSettingEntity {

    private String title;
    private int show_title;
    private int desc_status;
    private String desc_content;
    private String desc_direct;
    private List<ItemsBean> items;

    /**
     * Outer getters do no null substitution, so desc_content, desc_direct, title and items return
     * null when unset.
     */
    public String getDesc_content() {
        return desc_content;
    }

    public String getDesc_direct() {
        return desc_direct;
    }

    public int getDesc_status() {
        return desc_status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }


    public void setDesc_content(String desc_content) {
        this.desc_content = desc_content;
    }

    public void setDesc_direct(String desc_direct) {
        this.desc_direct = desc_direct;
    }

    public void setDesc_status(int desc_status) {
        this.desc_status = desc_status;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * A static nested setting entry with mixed null handling: three of its getters default to an
     * empty string and the others do not.
     */
    public static class ItemsBean {

        private String title;
        private String icon;
        private String direct;
        private int subscript;
        private String subscript_content;
        private String subscript_icon;
        /**
         * id and need_login read 0 when never set.
         */
        private int id;
        private int need_login;

        public String getDirect() {
            return direct != null ? direct : "";
        }

        public String getIcon() {
            return icon != null ? icon : "";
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

        /**
         * Returns null when unset, unlike getTitle, getIcon and getDirect on this class.
         */
        public String getSubscript_content() {
            return subscript_content;
        }

        public String getSubscript_icon() {
            return subscript_icon;
        }

        public String getTitle() {
            return title != null ? title : "";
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

        public void setSubscript_content(String subscript_content) {
            this.subscript_content = subscript_content;
        }

        public void setSubscript_icon(String subscript_icon) {
            this.subscript_icon = subscript_icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
