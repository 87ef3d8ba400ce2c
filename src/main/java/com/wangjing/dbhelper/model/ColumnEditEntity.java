/*
 * Holds only a nullable Long id; the no-argument constructor leaves it null and the other
 * constructor sets it directly.
 */
package com.wangjing.dbhelper.model;

/**
 * A column row of the home tab editor.
 */
public class ColumnEditEntity {
    private Long id;

    public ColumnEditEntity(Long id) {
        this.id = id;
    }

    public ColumnEditEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
