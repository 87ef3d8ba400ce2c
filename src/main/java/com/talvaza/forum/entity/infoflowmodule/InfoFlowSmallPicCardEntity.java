/*
 * Holds a small-picture-card module: style, show_title, title, the three desc_ fields and a list
 * of ItemsBean cards. Each card keeps id, advert_id, icon, title, desc, direct, the three
 * subscript fields and need_login. All fields are private and use plain void getters and setters
 * that neither check, default nor copy. Strings and the list therefore read back as null when
 * never set, and int fields read back as 0. Unlike the roll-notice and text-entrance items, every
 * card field here has an accessor, including subscript_content and subscript_icon.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowSmallPicCardEntity {

    /**
     * style is a plain int with no range check; any value set is returned as is, and it is 0 when
     * never set.
     */
    private int style;
    private int show_title;
    private String title;
    private int desc_status;
    private String desc_content;
    private String desc_direct;
    private List<ItemsBean> items;

    public String getDesc_content() {
        return desc_content;
    }

    public String getDesc_direct() {
        return desc_direct;
    }

    public int getDesc_status() {
        return desc_status;
    }

    /**
     * Returns the same List object that was set, so callers that add or remove cards change this
     * entity.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public int getShow_title() {
        return show_title;
    }

    public int getStyle() {
        return style;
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

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * A static nested card type, so instances can be built without an enclosing
     * InfoFlowSmallPicCardEntity.
     */
    public static class ItemsBean {

        /**
         * advert_id and id are separate int fields that both read 0 when unset, so a stored 0
         * cannot be told apart from an absent value.
         */
        private int advert_id;
        private String icon;
        private String title;
        private String desc;
        private String direct;
        private String subscript_content;
        private String subscript_icon;
        private int subscript;
        private int need_login;
        private int id;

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

        public String getSubscript_content() {
            return subscript_content;
        }

        public String getSubscript_icon() {
            return subscript_icon;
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
