/*
 * Holds only a boxed id, so a row carries nothing besides its key; the empty constructor leaves
 * that id null.
 */
package com.wangjing.dbhelper.model;

/**
 * A statistics row waiting for upload (log/card-item).
 */
public class StatisticsEntity {
    private Long id;

    public StatisticsEntity(Long id) {
        this.id = id;
    }

    public StatisticsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
