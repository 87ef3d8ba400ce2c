/*
 * Holds one local file path of a pai post waiting for upload, with paiPublish as the owning post's
 * id. Pai_PublishEntity.getImagePath fetches its list of these through ImagePathEntityDao and
 * caches it, so rows added or removed here reach that list only after resetImagePath.
 */
package com.wangjing.dbhelper.model;

/**
 * A local image of a pai post waiting for upload (Pai_PublishEntity.imagePath).
 */
public class ImagePathEntity {
    private Long id;
    private Long paiPublish;
    private String path;

    public ImagePathEntity(Long id, Long paiPublish, String path) {
        this.id = id;
        this.paiPublish = paiPublish;
        this.path = path;
    }

    public ImagePathEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPaiPublish() {
        return this.paiPublish;
    }

    public void setPaiPublish(Long paiPublish) {
        this.paiPublish = paiPublish;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
