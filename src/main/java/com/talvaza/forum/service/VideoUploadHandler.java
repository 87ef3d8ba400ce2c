/*
 * Handles completion of the video file upload, which ImageUploadHandler starts after the cover
 * image is stored. On success it sets the video url and publishes the post with the cover list
 * built in the earlier step. On failure it notifies the listener and the service, then queues the
 * same pair of delayed messages as the cover step. All state is read through
 * imageHandler.tokenCallback.
 */
package com.talvaza.forum.service;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talvaza.forum.R;

import shared.toolkit.util.AppContext;

import org.json.JSONObject;

/**
 * @Description: 视频文件(mp4格式)上传的处理类
 *
 */
public class VideoUploadHandler implements UpCompletionHandler {
    public final ImageUploadHandler imageHandler;
    /**
     * Holds the single cover entry built by ImageUploadHandler. It is passed unchanged to
     * publishPaiWithImages.
     */
    public final JSONArray images;

    public VideoUploadHandler(ImageUploadHandler imageHandler, JSONArray images) {
        this.imageHandler = imageHandler;
        this.images = images;
    }

    @Override
    public void complete(String qiniuKey, ResponseInfo responseInfo, JSONObject jsonObject) {
        if (responseInfo.isOK()) {
            //从七牛返回数据中获取七牛文件真正的key
            String key2 = jsonObject.optString("name", qiniuKey);
            //发布
            imageHandler.tokenCallback.publishEntity.getPublishVideoEntity().setUrl(jsonObject.optString("name", key2));
            // Publishing uses the same arguments and the value 3 as the already-stored-video path
            // in ImageUploadHandler.
            UpLoadService.publishPaiWithImages(imageHandler.tokenCallback.uploadService, imageHandler.tokenCallback.publishEntity, imageHandler.tokenCallback.filePath, imageHandler.tokenCallback.entityId,
                    imageHandler.tokenCallback.type, images, 3);
            if (UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService) != null) {
                UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService).onVideoUploadFinish(imageHandler.tokenCallback.publishEntity.getId());
            }
        } else {
            if (UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService) != null) {
                UpLoadService.getPublishListener(imageHandler.tokenCallback.uploadService).onPublishFailure();
            }
            UpLoadService.notifyPublishFailed(imageHandler.tokenCallback.uploadService);
            //发消息通知发布失败
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = imageHandler.tokenCallback.type;
            String errorMsg2 = responseInfo.error;
            // An empty or null error string becomes "", so the message text stays readable.
            if (TextUtils.isEmpty(errorMsg2)) {
                errorMsg2 = "";
            }
            msg.obj = "发布 " + ConfigHelper.getPaiName(AppContext.getContext()) + "失败，" + imageHandler.tokenCallback.uploadService.getString(R.string.http_request_failed)
                    + "。" + errorMsg2;
            imageHandler.tokenCallback.uploadService.handler.sendMessageDelayed(msg, 1000);

            Message msg2 = new Message();
            // Sent after the same 1000 ms delay as the text message, with entityId as its payload.
            msg2.what = 1104;
            msg2.obj = imageHandler.tokenCallback.entityId;
            imageHandler.tokenCallback.uploadService.handler.sendMessageDelayed(msg2, 1000);
        }
    }
}
