/*
 * A cell is fixed once built, because all five values are final and set only by the constructor.
 * Serializable, so a layout's cells can be written out with Java serialization. PingTuWidget
 * multiplies left, top, width and height by one common scale when it places each picture.
 */
package com.talvaza.forum.newforum.entity;

import java.io.Serializable;

/**
 * One picture of a collage layout: its path or url and its cell in the layout's canvas (left, top,
 * width, height, in the canvas units of its PingTuModel).
 */
public class SingleImageInfo implements Serializable {
    private final String picPath;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public SingleImageInfo(String picPath, int left, int top, int width, int height) {
        this.picPath = picPath;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
