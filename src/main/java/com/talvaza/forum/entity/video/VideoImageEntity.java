/*
 * Holds one image path together with a boolean flag that starts false and changes only through
 * setAsync; the class has no other logic.
 */
package com.talvaza.forum.entity.video;

public class VideoImageEntity {
    private String imagePath;
    private boolean isAsync = false;

    public VideoImageEntity(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
