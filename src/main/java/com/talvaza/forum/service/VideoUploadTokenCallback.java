/*
 * Handles the server's reply to an upload-token request for a video post. On success it uploads
 * the cover image first, as JPEG bytes, and passes the video details to ImageUploadHandler, which
 * starts the video upload only after the cover is stored. Every failure path (network failure, a
 * rejected reply, a non-zero ret, or an exception) saves publishEntity with state 4 and queues two
 * messages with a 1000 ms delay on the service handler. The first message has what 3, carries type
 * in arg1 and holds a text; the second has what 1104 and holds entityId.
 */
package com.talvaza.forum.service;

import android.graphics.Bitmap;
import android.os.Message;

import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.UploadTokenEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

import app.common2.FilePathUtils2;
import app.common2.MediaLauncher;
import app.common2.VideoMetadataUtils;
import app.base.data.DbManager;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import retrofit2.Call;

/**
 * @Description: 拍视频发布时获取上传token的回调, 先上传封面图片再上传视频
 *
 */
public class VideoUploadTokenCallback extends QfCallback<BaseEntity<UploadTokenEntity.Data>> {

    public final UpLoadService uploadService;
    //发送过来的发布对象
    public final Pai_PublishEntity publishEntity;
    //视频文件路径
    public final String filePath;
    //创建的id
    public final long entityId;
    /**
     * Sent as arg1 of the text message in every failure path.
     */
    public final int type;

    public VideoUploadTokenCallback(UpLoadService uploadService, Pai_PublishEntity publishEntity,
                                    String filePath, long entityId, int type) {
        this.uploadService = uploadService;
        this.publishEntity = publishEntity;
        this.filePath = filePath;
        this.entityId = entityId;
        this.type = type;
    }

    @Override
    public void onAfter() {
    }

    @Override
    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int rawCode) {
        // Only this failure path and the later upload handlers call the listener and
        // notifyPublishFailed; onOtherRet and onSuc's own failure branches do not.
        if (UpLoadService.getPublishListener(uploadService) != null) {
            UpLoadService.getPublishListener(uploadService).onPublishFailure();
        }
        UpLoadService.notifyPublishFailed(uploadService);
        //发消息通知发布失败
        Logger.e("onError", "publish Service onError");
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = type;
        // rawCode is appended directly after the failure text; for example, a code of 500 ends the
        // message with "500".
        msg.obj = "发布_" + ConfigHelper.getPaiName(AppContext.getContext()) + "失败，" + uploadService.getString(R.string.http_request_failed) + rawCode;
        uploadService.handler.sendMessageDelayed(msg, 1000);
        Message msg2 = new Message();
        msg2.what = 1104;
        msg2.obj = entityId;
        uploadService.handler.sendMessageDelayed(msg2, 1000);
        publishEntity.setState(4);
        DbManager.getInstance().update(publishEntity);
    }


    @Override
    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> bean, int code) {
        try {
            // The entity is saved with state 4 before the messages are queued. The text starts
            // with the reply code and ends with the server's own text.
            publishEntity.setState(4);
            DbManager.getInstance().update(publishEntity);
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = type;
            msg.obj = code + "发布" + ConfigHelper.getPaiName(AppContext.getContext()) + "失败," + bean.getText();
            uploadService.handler.sendMessageDelayed(msg, 1000);

            Message msg2 = new Message();
            msg2.what = 1104;
            msg2.obj = entityId;
            uploadService.handler.sendMessageDelayed(msg2, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
        try {
            // Only ret 0 starts the uploads; any other value falls to the failure branch below.
            if (0 == bean.getRet()) {
                //图片文件上传token
                String token = "" + bean.getData().getImg();
                //视频文件上传token
                String videoToken = "" + bean.getData().getVideo();
                int reName = bean.getData().getRename();
                String videoFileName = null;
                File videoFile = null;
                String imgFileName = null;
                // A rename flag of 1 gives the cover a generated ".jpg" name and the video a
                // generated ".mp4" name. Otherwise both names stay null.
                if (reName == 1) {
                    imgFileName = MediaLauncher.generateFileName() + ".jpg";
                    videoFileName = MediaLauncher.generateFileName() + ".mp4";
                }
                Logger.e("filename", "filename==>" + videoFileName);
                // 视频封面图片
                String coverPath = publishEntity.getPublishVideoEntity().getCover();
                // new File throws NullPointerException for a null filePath, leaving videoFile
                // null. If there is also no usable cover, the frame extraction below then throws
                // into the outer catch.
                try {
                    videoFile = new File(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("aaa", "德玛西亚");
                }
                // 有本地封面就用封面，否则取视频的一帧
                Bitmap bitmap = null;
                // The cover file is used only if its path is non-empty and the file exists;
                // otherwise a frame taken from the video file becomes the cover.
                if (!StringUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
                    bitmap = FilePathUtils2.loadBitmap(coverPath);
                } else {
                    bitmap = VideoMetadataUtils.extractVideoFrame(videoFile.getPath());
                }
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // The bitmap is compressed as JPEG at quality 100 into memory, and the next call
                // uploads those bytes, not a file. The ImageUploadHandler built there carries the
                // video file, name and token for the second upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                // 上传封面图片
                UpLoadService.getUploadManager(uploadService).put(outputStream.toByteArray(), imgFileName, token, new ImageUploadHandler(this, videoFile, videoFileName, videoToken), null);
            } else {
                publishEntity.setState(4);
                DbManager.getInstance().update(publishEntity);
                // ret defaults to 0 if reading it again throws, so the message still has a numeric
                // prefix.
                int ret = 0;
                try {
                    ret = bean.getRet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = type;
                msg.obj = ret + "发布" + ConfigHelper.getPaiName(AppContext.getContext()) + "失败," + bean.getText();
                uploadService.handler.sendMessageDelayed(msg, 1000);
                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = entityId;
                uploadService.handler.sendMessageDelayed(msg2, 1000);
            }
        } catch (Exception e) {
            // Any exception thrown above ends here. The entity is saved with state 4 and the pair
            // of failure messages is sent.
            e.printStackTrace();
            // This path's message has no code and no server text.
            publishEntity.setState(4);
            DbManager.getInstance().update(publishEntity);
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = type;
            msg.obj = "发布" + ConfigHelper.getPaiName(AppContext.getContext()) + "失败";
            uploadService.handler.sendMessageDelayed(msg, 1000);
            Message msg2 = new Message();
            msg2.what = 1104;
            msg2.obj = entityId;
            uploadService.handler.sendMessageDelayed(msg2, 1000);
        }
    }
}
