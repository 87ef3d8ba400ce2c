/*
 * Callback a picture picker calls after choosing images or a video.
 */
package com.talvaza.forum.activity.photo;

import shared.app.core.entity.media.VideoEntity;

import java.io.Serializable;

public interface PictureSelectCallBack extends Serializable {
    void chooseImageCallBack();
    void chooseVideoCallBack(VideoEntity entity);
}
