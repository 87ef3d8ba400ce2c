/*
 * Holds one pending push message: huanxinId names the conversation it belongs to, content the
 * message body, and timestamp a primitive long that reads 0 when never set. The class only stores
 * and returns these values.
 */
package com.wangjing.dbhelper.model;

/**
 * A push message kept until it is saved into its chat conversation.
 */
public class UMengInfoEntity {
    private Long id;
    /**
     * Kept as given; nothing here checks that it is non-null or matches an existing conversation.
     */
    private String huanxinId;
    private String content;
    /**
     * Its unit and clock are not fixed by this class.
     */
    private long timestamp;

    public UMengInfoEntity(Long id, String huanxinId, String content, long timestamp) {
        this.id = id;
        this.huanxinId = huanxinId;
        this.content = content;
        this.timestamp = timestamp;
    }

    public UMengInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHuanxinId() {
        return this.huanxinId;
    }

    public void setHuanxinId(String huanxinId) {
        this.huanxinId = huanxinId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
