/*
 * Handles the server's reply to an upload-token request for a new group's avatar and starts
 * uploading the local image file. It follows the same steps as the avatar-change callback: the
 * token comes from the reply, and a generated remote name is used only when renaming is requested.
 * Completion is passed to GroupAvatarUploadHandler, which picks the next dispatch by groupType. A
 * rejected reply, or a failure to start the upload, removes the temporary file and posts a failure
 * CreateGroupAvatarEvent.
 */
package com.talvaza.forum.service;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.UploadTokenEntity;

import app.forum.main.util.FileNameUtils;
import app.common2.MediaLauncher;
import shared.app.core.event.group.CreateGroupAvatarEvent;
import shared.toolkit.util.Logger;

import java.io.File;

import retrofit2.Call;

public class GroupAvatarUploadCallback2 extends QfCallback<BaseEntity<UploadTokenEntity.Data>> {

    public final UpLoadService uploadService;
    /**
     * 本地群头像路径
     */
    public final String localAvatarPath;

    /**
     * 0：上传后调用 dispatchGroupAction，其他值：上传后调用 dispatchCreateGroupCover
     */
    public final int groupType;
    /**
     * groupId and extraInfo are only forwarded by GroupAvatarUploadHandler after the file is
     * stored.
     */
    public final String groupId;
    public final String extraInfo;

    public GroupAvatarUploadCallback2(UpLoadService uploadService, String localAvatarPath, int groupType, String groupId, String extraInfo) {
        this.uploadService = uploadService;
        this.localAvatarPath = localAvatarPath;
        this.groupType = groupType;
        this.groupId = groupId;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onAfter() {

    }

    @Override
    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int rawCode) {
    }

    @Override
    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> bean, int code) {
        try {
            // The temp file is removed before the failure event is posted; an exception from
            // either step is only printed.
            UpLoadService.removeTempFile(uploadService, localAvatarPath);
            MyApplication.getBus().post(new CreateGroupAvatarEvent(false,"上传群头像失败",groupType));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
        Logger.e("" + UpLoadService.getTag(uploadService), "request qiniu bucket response===>" + bean.getText());
        if (bean != null) {
            //头像文件上传token
            String token = "" + bean.getData().getImg();
            Logger.e("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
            String remoteAvatarName = null;
            // A rename flag of 1 gives "x.gif" a generated name ending in ".gif", and any other
            // path the generated name plus getExtension's result. Other flag values leave the name
            // null.
            if (bean.getData().getRename() == 1) {
                if (localAvatarPath.endsWith(".gif")) {     // 处理gif头像
                    remoteAvatarName = MediaLauncher.generateFileName() + ".gif";
                } else {
                    String temp = FileNameUtils.getExtension(localAvatarPath);
                    remoteAvatarName = MediaLauncher.generateFileName() + temp;
                }
            }
            Logger.e("remoteAvatar", "remoteAvatar==>" + remoteAvatarName);

            File mFile = null;
            try {
                mFile = new File(localAvatarPath);
                // This callback is handed to the handler so the group fields are available when
                // the upload completes.
                UpLoadService.getUploadManager(uploadService).put(mFile, remoteAvatarName, token, new GroupAvatarUploadHandler(this), null);
            } catch (Exception e) {
                // In this failure path the event is posted before the temp file is removed, the
                // reverse of the order in onOtherRet.
                MyApplication.getBus().post(new CreateGroupAvatarEvent(false,"上传群头像失败",groupType));
                UpLoadService.removeTempFile(uploadService, localAvatarPath);
                e.printStackTrace();
            }
        }
    }
}
