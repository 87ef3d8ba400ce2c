/*
 * Plain holder of a local image path and the id of the post it belongs to, with a nullable row id.
 * It is filled by the full constructor or by setters and does no checking of the path.
 */
package com.wangjing.dbhelper.model;

/**
 * A local image of a forum post waiting for upload (Forum_PublishEntity.imagePathList).
 */
public class ForumImagePathEntity {
    private Long id;
    /**
     * Holds the owning post's id, so it links this row to a Forum_PublishEntity.
     */
    private Long forumPublishId;
    /**
     * A path on the device, kept as given; nothing checks that the file exists.
     */
    private String localImagePath;

    public ForumImagePathEntity(Long id, Long forumPublishId, String localImagePath) {
        this.id = id;
        this.forumPublishId = forumPublishId;
        this.localImagePath = localImagePath;
    }

    public ForumImagePathEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getForumPublishId() {
        return this.forumPublishId;
    }

    public void setForumPublishId(Long forumPublishId) {
        this.forumPublishId = forumPublishId;
    }

    public String getLocalImagePath() {
        return this.localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
