/*
 * Plain holder that ties an int tid to a saved vertical scroll offset and an int type, plus a
 * nullable row id, filled by the full constructor or by setters.
 */
package com.wangjing.dbhelper.model;

/**
 * Where the reader left a thread: its scroll position.
 */
public class ForumViewStateEntity {
    private Long id;
    /**
     * A primitive int, so an unset tid reads as 0 instead of null.
     */
    private int tid;
    private int scrollY;
    /**
     * Passed through unchanged; no values are defined or checked here.
     */
    private int type;

    public ForumViewStateEntity(Long id, int tid, int scrollY, int type) {
        this.id = id;
        this.tid = tid;
        this.scrollY = scrollY;
        this.type = type;
    }

    public ForumViewStateEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTid() {
        return this.tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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
