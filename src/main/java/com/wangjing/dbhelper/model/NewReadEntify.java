/*
 * Records one read item as a string readId alongside a boxed id that may be null; the class has
 * only constructors and plain accessors.
 */
package com.wangjing.dbhelper.model;

/**
 * An info-flow item or ad marked as read.
 */
public class NewReadEntify {
    private Long id;
    private String readId;

    public NewReadEntify(Long id, String readId) {
        this.id = id;
        this.readId = readId;
    }

    public NewReadEntify() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReadId() {
        return this.readId;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }
}
