/*
 * Holds one pushed picture's icon URL with its width and height as ints. Both sizes read as 0 when
 * unset, so any ratio computed from them needs a zero check before dividing.
 */
package com.talvaza.forum.entity.chat.service;

/**
 * Picture pushed by a service account (showType 200): image url and its size.
 */
public class ServicePushImageEntity {

    private String icon;
    private int width;
    private int height;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }


}
