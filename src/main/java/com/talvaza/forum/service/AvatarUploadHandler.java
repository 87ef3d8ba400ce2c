/*
 * Receives the upload manager's result for a group avatar change started by AvatarUploadCallback2.
 * On success it passes the stored file name, together with the callback's group fields, to
 * dispatchUpdateGroupCover. Otherwise it posts a failure UpdateGroupAvatarEvent.
 */
package com.talvaza.forum.service;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talvaza.forum.MyApplication;

import shared.app.core.event.group.UpdateGroupAvatarEvent;

import org.json.JSONObject;

public class AvatarUploadHandler implements UpCompletionHandler {

    public final AvatarUploadCallback2 callback;

    public AvatarUploadHandler(AvatarUploadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
        if (responseInfo.isOK()) {
            // The response's "name" field is preferred; the upload key is used when that field is
            // absent.
            UpLoadService.dispatchUpdateGroupCover(callback.uploadService,callback.groupType, callback.groupId, jsonObject.optString("name", key), callback.extraInfo);
        }else{
            MyApplication.getBus().post(new UpdateGroupAvatarEvent(false,"上传群头像失败",callback.groupType));
        }
    }
}
