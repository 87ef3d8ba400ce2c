/*
 * Plain holder for one uploaded media key: parent paragraph id, order, url, url index, size,
 * duration and an int type, plus a nullable row id. The full constructor copies nine values in
 * field order; it does no checking.
 */
package com.wangjing.dbhelper.model;

/**
 * An uploaded image or video key of a forum post paragraph (AddImgTextEntity).
 */
public class ForumQiNiuKeyEntity {
    private Long id;
    /**
     * Refers to the owning AddImgTextEntity by its id.
     */
    private Long imgTextId;
    /**
     * Fixes this key's order within its paragraph.
     */
    private int position;
    private String url;
    /**
     * Stored unchanged; its meaning is set by the callers.
     */
    private int urlIndex;
    private int width;
    private int height;
    /**
     * An int duration that stays 0 unless set.
     */
    private int duration;
    /**
     * Passed through unchanged; no values are defined or checked here.
     */
    private int type;

    /**
     * Several parameters are int, so swapping width, height, duration or type still compiles.
     * Callers must keep the declared order.
     */
    public ForumQiNiuKeyEntity(Long id, Long imgTextId, int position, String url, int urlIndex, int width, int height, int duration, int type) {
        this.id = id;
        this.imgTextId = imgTextId;
        this.position = position;
        this.url = url;
        this.urlIndex = urlIndex;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.type = type;
    }

    public ForumQiNiuKeyEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getImgTextId() {
        return this.imgTextId;
    }

    public void setImgTextId(Long imgTextId) {
        this.imgTextId = imgTextId;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlIndex() {
        return this.urlIndex;
    }

    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
