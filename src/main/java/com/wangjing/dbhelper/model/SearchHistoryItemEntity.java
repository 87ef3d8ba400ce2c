/*
 * Stores one searched keyword against a user uid. The uid is a primitive int, so a row built with
 * the empty constructor reads 0 rather than null, and keyword may be null or repeated because
 * nothing here checks it.
 */
package com.wangjing.dbhelper.model;

/**
 * A keyword searched by a user (forum search history).
 */
public class SearchHistoryItemEntity {
    private Long id;
    private String keyword;
    private int uid;

    public SearchHistoryItemEntity(Long id, String keyword, int uid) {
        this.id = id;
        this.keyword = keyword;
        this.uid = uid;
    }

    public SearchHistoryItemEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
