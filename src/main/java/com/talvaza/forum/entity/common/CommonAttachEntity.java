/*
 * Holds one attachment's display url, origin_url, int type, pixel width and height, and a raw
 * response string. It is Serializable but declares no serialVersionUID, so the JVM derives one
 * from the class shape, and adding or renaming a field makes older serialized copies fail to load.
 */
package com.talvaza.forum.entity.common;

import java.io.Serializable;

/** One attachment (image 0, video 2, ...) of an ad or a post, as the server sends it. */
public class CommonAttachEntity implements Serializable {
    private String url;
    private String origin_url;
    /**
     * Defaults to 0 when unset, which is the same value the class comment gives for an image.
     */
    private int type;
    private int width;
    private int height;
    private String response;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
