/*
 * Plain holder for one paragraph of a post, with its row id, parent ids, order, text and @-text,
 * plus a list of key entities. The full constructor sets everything except the image list, which
 * starts null and is created on the first addImage.
 */
package com.wangjing.dbhelper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a forum post: its text and, once loaded or uploaded, its image keys.
 */
public class AddImgTextEntity {
    /**
     * A boxed Long, so it stays null until a value is assigned.
     */
    private Long id;
    private Long forumPublishId;
    private Long cid;
    /**
     * Gives the paragraph's place in its post; callers choose the numbering.
     */
    private int position;
    private String inputContent;
    private String atContent;
    /**
     * Null until setImagePath or addImage runs, so readers of getImagePath must handle null.
     */
    private List<ForumQiNiuKeyEntity> imagePath;

    public AddImgTextEntity(Long id, Long forumPublishId, Long cid, int position, String inputContent, String atContent) {
        this.id = id;
        this.forumPublishId = forumPublishId;
        this.cid = cid;
        this.position = position;
        this.inputContent = inputContent;
        this.atContent = atContent;
    }

    public AddImgTextEntity() {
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

    public Long getCid() {
        return this.cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return this.inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getAtContent() {
        return this.atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return this.imagePath;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here and addImage
     * writes into the caller's list.
     */
    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Creates the list on first use and then appends. On a fresh paragraph, two calls leave a
     * two-entry list in call order.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        if (imagePath == null) {
            imagePath = new ArrayList<>();
        }
        imagePath.add(image);
    }
}
