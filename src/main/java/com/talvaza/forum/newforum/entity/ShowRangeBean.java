/*
 * One entry of the show_range list: a type code, a need_cash amount kept as text, a title and desc
 * to display, and an isSelect flag. Every field is public and also wrapped by a getter and setter,
 * so the field and its accessors reach the same value.
 */
package com.talvaza.forum.newforum.entity;

public class ShowRangeBean {
    public String type;
    public String need_cash;
    public boolean isSelect;
    public String title;
    public String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNeed_cash() {
        return need_cash;
    }

    public void setNeed_cash(String need_cash) {
        this.need_cash = need_cash;
    }

    /**
     * The boolean field keeps the bean form for its accessors, isSelect() and setSelect(), rather
     * than getIsSelect().
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
