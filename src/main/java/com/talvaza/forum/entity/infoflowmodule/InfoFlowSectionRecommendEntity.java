/*
 * Carries a section-recommend module: header fields (title, show_title, direct, desc_content,
 * desc_status, need_login) and a list of ItemsBean entries, each with fid, name, image, direct and
 * need_login. State is private and reached only through accessors, which store and return values
 * unchanged with no null handling or copying. The setters for desc_content and desc_status return
 * this so they can be chained; the rest return void.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowSectionRecommendEntity {

    private String title;
    private int show_title;
    private String direct;
    private String desc_content;
    private int desc_status;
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
     * Returns the live list reference, so edits to it change this entity; it is null until
     * setItems is called.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public int getNeed_login() {
        return need_login;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this, so a call like setDesc_content(text).setDesc_status(1) sets both fields on the
     * same instance; setDirect and the other void setters cannot be chained this way.
     */
    public InfoFlowSectionRecommendEntity setDesc_content(String desc_content) {
        this.desc_content = desc_content;
        return this;
    }

    public InfoFlowSectionRecommendEntity setDesc_status(int desc_status) {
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

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * This is a static nested class, so it can be created without an outer instance; its accessors
     * also pass values through unchanged.
     */
    public static class ItemsBean {

        private int fid;
        private String name;
        private String image;
        private String direct;
        private int need_login;

        public String getDirect() {
            return direct;
        }

        public int getFid() {
            return fid;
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

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setFid(int fid) {
            this.fid = fid;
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
    }
}
