/*
 * Holds rotation, width, height and bit rate, each kept as a String, so callers must parse them
 * before doing any arithmetic.
 */
package com.talvaza.forum.entity.video;

public class VideoMetaData {
    /**
     * All four fields stay null until their setters run, since there is no constructor that fills
     * them.
     */
    private String rotation;
    private String width;
    private String height;
    private String bitRate;

    public String getBitRate() {
        return bitRate;
    }

    public String getHeight() {
        return height;
    }

    public String getRotation() {
        return rotation;
    }

    public String getWidth() {
        return width;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
