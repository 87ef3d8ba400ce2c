/*
 * Holds only the text content of a push, null until set and stored as given.
 */
package com.talvaza.forum.entity.chat.service;

/**
 * Text pushed by a service account.
 */
public class ServicePushTextEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }


}
