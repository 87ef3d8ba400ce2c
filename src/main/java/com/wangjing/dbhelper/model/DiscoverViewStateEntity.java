/*
 * Plain holder that ties a url to a saved vertical scroll offset and an int type. It is filled by
 * the full constructor or by setters and does no checking.
 */
package com.wangjing.dbhelper.model;

/**
 * Where the reader left a web page: its scroll position by url.
 */
public class DiscoverViewStateEntity {
    private Long id;
    private String url;
    /**
     * Stored as given; nothing limits it to a range or to zero or above.
     */
    private int scrollY;
    /**
     * Passed through unchanged; no values are defined or checked here.
     */
    private int type;

    public DiscoverViewStateEntity(Long id, String url, int scrollY, int type) {
        this.id = id;
        this.url = url;
        this.scrollY = scrollY;
        this.type = type;
    }

    public DiscoverViewStateEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScrollY() {
        return this.scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
