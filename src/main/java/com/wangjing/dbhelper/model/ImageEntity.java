/*
 * Holds one image row tied to a saved draft: draftId carries the id of the owning MyDraftEntity
 * and imageUrl the image location. The empty constructor leaves all three fields null until
 * setters or a loader fill them.
 */
package com.wangjing.dbhelper.model;

/**
 * An image of a saved draft (MyDraftEntity).
 */
public class ImageEntity {
    private Long id;
    private Long draftId;
    private String imageUrl;

    public ImageEntity(Long id, Long draftId, String imageUrl) {
        this.id = id;
        this.draftId = draftId;
        this.imageUrl = imageUrl;
    }

    public ImageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDraftId() {
        return this.draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
