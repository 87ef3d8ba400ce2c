/*
 * Holds a text-entrance module as public fields: title, the three desc_ fields, show_title and a
 * list of Item entries. Only items, show_title and title have getters and setters. Item is an
 * inner, non-static class, so each Item is bound to an enclosing InfoFlowTxtEntranceEntity
 * instance. Nothing here checks, copies or defaults values.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

/**
 * 文本入口
 */
public class InfoFlowTxtEntranceEntity {
    public String title;
    /**
     * desc_content, desc_status and desc_direct have no accessors and are read or written only
     * through the public fields.
     */
    public String desc_content;
    public int desc_status;
    public String desc_direct;
    public int show_title;
    public List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * As a non-static inner class, Item must be created from outside the outer class as outer.new
     * Item(), and each Item holds a hidden reference to that outer instance.
     */
    public class Item {
        /**
         * id：ID
         * icon：image uri
         * title：标题
         * advert_id：广告id
         * desc：描述信息
         * direct：跳转地址
         * subscript_content：标签文案
         * subscript_icon：标签icon
         * subscript：右上角标签状态
         * need_login：是否需要登录
         */
        public int id;
        public String icon;
        public String title;
        public int advert_id;
        public String desc;
        public String direct;
        /**
         * subscript_content and subscript_icon have no getters or setters, so code uses the public
         * fields directly.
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
