/*
 * Carries a single keyword string; the setter overwrites it, and the getter returns it unchanged,
 * or null until set.
 */
package com.talvaza.forum.entity.chat;

/**
 * One keyword offered by an automatic reply (showType 300); tapping it sends the keyword.
 */
public class KeyWordReplyEntity {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String value) {
        this.keyword = value;
    }


}
