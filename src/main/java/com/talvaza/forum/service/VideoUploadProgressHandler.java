/*
 * Relays progress of the video upload. Each call overwrites the service's shared uploadProgress
 * field with the latest fraction and forwards it, keyed by the publish entity id, to the publish
 * listener when one is set. When no listener is set, it only writes a log line.
 */
package com.talvaza.forum.service;

import com.qiniu.android.storage.UpProgressHandler;

import shared.toolkit.util.Logger;

/**
 * @Description: 视频文件进度监听类
 *
 */
public class VideoUploadProgressHandler implements UpProgressHandler {
    public final ImageUploadHandler imageHandler;

    public VideoUploadProgressHandler(ImageUploadHandler imageHandler) {
        this.imageHandler = imageHandler;
    }

    @Override
    public void progress(String key, double percent) {
        String logInfo = "upload video" + key + ": " + percent;
        // Set before the listener check, so uploadProgress stays current even when nobody is
        // listening.
        imageHandler.tokenCallback.uploadService.uploadProgress = percent;
        if (UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService) != null) {
            UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService).onVideoUploadProgress(imageHandler.tokenCallback.publishEntity.getId(), percent);
        } else {
            Logger.log("uploadListener为空");
        }
    }
}
