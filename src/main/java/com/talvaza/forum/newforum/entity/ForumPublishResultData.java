/*
 * Holds id, order_id, html and pay_type as public fields, with getters and setters over the same
 * fields, so code reading either way sees one value. Its shape is that of PreviewForumResultData
 * plus id.
 */
package com.talvaza.forum.newforum.entity;

public class ForumPublishResultData {
    public int id;
    public int order_id;
    public String html;
    public int pay_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
