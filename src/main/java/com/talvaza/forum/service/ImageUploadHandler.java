/*
 * Handles completion of the cover-image upload, the first step of publishing a video post. On
 * success it builds a one-entry image list from the stored cover. It then either publishes at
 * once, when the video entity already holds a key, or starts the video upload through
 * VideoUploadHandler and VideoUploadProgressHandler. On failure it notifies the listener and the
 * service, saves the entity with state 4, and queues two delayed messages on the service handler.
 */
package com.talvaza.forum.service;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.pai.Pai_Publish_ImagesEntity;

import app.base.data.DbManager;
import shared.toolkit.util.AppContext;
import base.util.StringUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * @Description: 图片文件上传的处理类
 *
 */
public class ImageUploadHandler implements UpCompletionHandler {
    /**
     * The token callback that started the cover upload. Its publishEntity, uploadService,
     * filePath, entityId and type are read in both outcomes.
     */
    public final VideoUploadTokenCallback tokenCallback;

    /**
     * videoFile, videoFileName and videoToken are kept only to start the second upload after the
     * cover succeeds.
     */
    public final File videoFile;
    //视频文件上传后的文件名
    public final String videoFileName;
    //视频文件上传的token
    public final String videoToken;


    public ImageUploadHandler(VideoUploadTokenCallback tokenCallback, File videoFile, String videoFileName, String videoToken) {
        this.tokenCallback = tokenCallback;
        this.videoFile = videoFile;
        this.videoFileName = videoFileName;
        this.videoToken = videoToken;
    }

    @Override
    public void complete(String qiniuKey, ResponseInfo responseInfo, JSONObject jsonObject) {

        if (responseInfo.isOK()) {
            //从七牛返回数据中获取七牛文件真正的key
            JSONArray images = new JSONArray();
            // The entry's url is the response's "name" field, or the upload key when that field is
            // missing. Its width and height are copied from the video entity.
            Pai_Publish_ImagesEntity entity = new Pai_Publish_ImagesEntity();
            entity.setUrl(jsonObject.optString("name", qiniuKey));
            entity.setH(tokenCallback.publishEntity.getPublishVideoEntity().getH());
            entity.setW(tokenCallback.publishEntity.getPublishVideoEntity().getW());
            images.add(entity);
            String qiNiukey = tokenCallback.publishEntity.getPublishVideoEntity().getQiNiukey();
            // A non-empty qiNiukey is used as the video url, and publishing starts right away with
            // the one-image list and the value 3, so no video upload is made.
            if (!StringUtils.isEmpty(qiNiukey)) {
                tokenCallback.publishEntity.getPublishVideoEntity().setUrl(qiNiukey);
                UpLoadService.publishPaiWithImages(tokenCallback.uploadService, tokenCallback.publishEntity, tokenCallback.filePath, tokenCallback.entityId,
                        tokenCallback.type, images, 3);
                if (UpLoadService.getPublishListener(tokenCallback.uploadService) != null) {
                    UpLoadService.getPublishListener(tokenCallback.uploadService).onVideoUploadFinish(tokenCallback.publishEntity.getId());
                }
            } else { // 上传视频.mp4文件
                // Otherwise the video is uploaded next. VideoUploadHandler keeps the images list
                // to publish with once the video is stored, and the options carry only the
                // progress handler.
                UpLoadService.getUploadManager(tokenCallback.uploadService).put(videoFile, videoFileName, videoToken, new VideoUploadHandler(this, images), new UploadOptions(null, null, false, new VideoUploadProgressHandler(this), null));
            }
        } else {
            // The listener is optional, but notifyPublishFailed, the state change and the database
            // update run in every failure.
            if (UpLoadService.getPublishListener(tokenCallback.uploadService) != null) {
                UpLoadService.getPublishListener(tokenCallback.uploadService).onPublishFailure();
            }
            UpLoadService.notifyPublishFailed(tokenCallback.uploadService);
            tokenCallback.publishEntity.setState(4);
            DbManager.getInstance().update(tokenCallback.publishEntity);
            //发消息通知发布失败
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = tokenCallback.type;
            String errorMsg = responseInfo.error;
            // A null or empty error text is replaced by "", so the message never ends in "null".
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "";
            }
            msg.obj = "发布-" + ConfigHelper.getPaiName(AppContext.getContext()) + "失败，" + tokenCallback.uploadService.getString(R.string.http_request_failed) + "。" + errorMsg;
            tokenCallback.uploadService.handler.sendMessageDelayed(msg, 1000);

            Message msg2 = new Message();
            // The second message carries entityId instead of text; both messages are delayed by
            // 1000 ms.
            msg2.what = 1104;
            msg2.obj = tokenCallback.entityId;
            tokenCallback.uploadService.handler.sendMessageDelayed(msg2, 1000);
        }
    }
}
