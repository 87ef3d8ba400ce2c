/*
 * Mutable holder for a url string and int width and height. The sizes start at zero and are not
 * checked for being positive.
 */
package com.talvaza.forum.entity.pai;

/** One uploaded image of a pai post (its storage key and size), as side/create takes it. */
public class Pai_Publish_ImagesEntity {
    private String url;
    private int w;
    private int h;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
