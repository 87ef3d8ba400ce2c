/*
 * Bean of four settings read through plain getters and setters; it is Serializable so the options
 * can pass through Java serialization.
 */
package com.talvaza.forum.entity.js;

import java.io.Serializable;

/** A web page's media upload request: how many files, which media type, camera, video length limit. */
public class JsUploadOptions implements Serializable {
    /**
     * uploadNum and videoMaxDuration default to 0 when unset, and this class applies no bounds to
     * either.
     */
    private int uploadNum;
    /**
     * uploadType is an int code whose values this class does not define.
     */
    private int uploadType;
    private boolean showCamera;
    private int videoMaxDuration;

    public int getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(int videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }
}
