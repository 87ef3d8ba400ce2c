/*
 * Holds three strings for one item of a mixed push: the cover icon, the title and the direct link.
 * Each is null until set, and the class neither checks nor parses the link.
 */
package com.talvaza.forum.entity.chat.service;

/**
 * One item of a mixed push (showType 201): cover, title and the link it opens.
 */
public class ServicePushMixedEntity {

    private String icon;
    private String title;
    private String direct;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String value) {
        this.direct = value;
    }


}
