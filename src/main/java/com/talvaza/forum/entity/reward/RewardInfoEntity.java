/*
 * Holds a single content string, null until setContent stores a value.
 */
package com.talvaza.forum.entity.reward;

public class RewardInfoEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
