/*
 * Carries a tasks module: header fields title, direct, show_title, desc_content, desc_status and
 * need_login, plus a list of ItemsBean entries. Each entry holds title, direct, image, task_id and
 * need_login. Values are private and are stored and returned unchanged, with no null defaults or
 * copies. The desc_content and desc_status setters return this for chaining; the other setters
 * return void.
 */
package com.talvaza.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowTasksEntity {

    private String title;
    private String direct;
    private int show_title;
    private String desc_content;
    private int desc_status;
    private int need_login;
    /**
     * need_login appears both here and on each ItemsBean; they are independent fields, and nothing
     * in this class links them.
     */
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
     * Chainable: setDesc_content(text).setDesc_status(1) sets both fields on the same instance.
     */
    public InfoFlowTasksEntity setDesc_content(String desc_content) {
        this.desc_content = desc_content;
        return this;
    }

    public InfoFlowTasksEntity setDesc_status(int desc_status) {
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
     * A static nested item type; its task_id reads 0 when never set.
     */
    public static class ItemsBean {

        private String title;
        private String direct;
        private String image;
        private int task_id;
        private int need_login;

        public String getDirect() {
            return direct;
        }

        public String getImage() {
            return image;
        }

        public int getNeed_login() {
            return need_login;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
