/*
 * Mutable record with paired getters and setters and no logic; width and height start at zero and
 * the strings start at null.
 */
package com.talvaza.forum.entity.my;

/** A photo of the user's profile album as uploaded to storage. */
public class PhotoInfoEntity {
    private int id;
    private String url;
    /**
     * Held separately from url; nothing here ties the two together or keeps them in step.
     */
    private String loaclUrl;
    private String key;
    private int width;
    private int height;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLoaclUrl() { return loaclUrl; }
    public void setLoaclUrl(String loaclUrl) { this.loaclUrl = loaclUrl; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
