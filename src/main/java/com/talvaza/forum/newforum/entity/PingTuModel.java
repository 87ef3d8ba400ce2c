/*
 * Fixed in the constructor and only read back through getters, apart from isSelect, which stays
 * writable to switch between the normal and selected icon.
 */
package com.talvaza.forum.newforum.entity;

import java.util.List;

/**
 * A collage layout for a set of pictures: its type (the post's attach_type), its icons (normal and
 * selected; 0 for none), the pictures' cells and the canvas size they are placed in.
 */
public class PingTuModel {
    public boolean isSelect;
    private final String type;
    private final int resourceNormalId;
    private final int resourceSelectId;
    private final List<SingleImageInfo> imageInfos;
    private final int width;
    private final int height;

    public PingTuModel(String type, int resourceNormalId, int resourceSelectId, List<SingleImageInfo> imageInfos, int width, int height) {
        this.type = type;
        this.resourceNormalId = resourceNormalId;
        this.resourceSelectId = resourceSelectId;
        // Stores the given list itself, not a copy, so later changes to it show through
        // getImageInfos.
        this.imageInfos = imageInfos;
        // width and height are in the same CELL units as the cells, e.g. 300 by 900 for three
        // pictures one above another.
        this.width = width;
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public int getResourceNormalId() {
        return resourceNormalId;
    }

    public int getResourceSelectId() {
        return resourceSelectId;
    }

    public List<SingleImageInfo> getImageInfos() {
        return imageInfos;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
