/*
 * Carries a topic-recommend module: title, show_layer, show_title, direct, desc_content,
 * desc_status, need_login and a list of ItemsBean topics. Each topic has topic_id, image, name,
 * desc, direct and need_login. Fields are private, and the accessors store and return values as
 * given, so unset Strings and the list read null and ints read 0. Only setDesc_content and
 * setDesc_status return this and can be chained.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTopicRecommendEntity {

    private String title;
    /**
     * show_layer is a separate int next to show_title; this class neither checks either value nor
     * derives one from the other.
     */
    private int show_layer;
    private String direct;
    private String desc_content;
    private int desc_status;
    private int show_title;
    private int need_login;
    private List<ItemsBean> items;

    public String getDesc_content() {
        return desc_content;
    }

    public int getDesc_status() {
        return desc_status;
    }

    public String getDirect() {
        return direct;
    }

    /**
     * Returns the held list reference, not a copy, so changes to it change this entity.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public int getShow_layer() {
        return show_layer;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this; for example, setDesc_content(text).setDesc_status(0) updates both fields in
     * one expression.
     */
    public InfoFlowTopicRecommendEntity setDesc_content(String desc_content) {
        this.desc_content = desc_content;
        return this;
    }

    public InfoFlowTopicRecommendEntity setDesc_status(int desc_status) {
        this.desc_status = desc_status;
        return this;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * A static nested topic entry whose setters all return void, so they cannot be chained.
     */
    public static class ItemsBean {

        private int topic_id;
        private String image;
        private String name;
        private String desc;
        private String direct;
        private int need_login;

        public String getDesc() {
            return desc;
        }

        public String getDirect() {
            return direct;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public int getNeed_login() {
            return need_login;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }
    }
}
