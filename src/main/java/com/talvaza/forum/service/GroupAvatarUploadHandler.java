/*
 * Receives the upload result for a new group's avatar started by GroupAvatarUploadCallback2. A
 * successful upload continues in one of two UpLoadService dispatches, chosen by the callback's
 * groupType. A failed upload posts a failure CreateGroupAvatarEvent.
 */
package com.talvaza.forum.service;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.talvaza.forum.MyApplication;

import shared.app.core.event.group.CreateGroupAvatarEvent;

import org.json.JSONObject;

public class GroupAvatarUploadHandler implements UpCompletionHandler {

    public final GroupAvatarUploadCallback2 callback;

    public GroupAvatarUploadHandler(GroupAvatarUploadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
        if (responseInfo.isOK()) {
            // Both branches take the stored name from the response's "name" field, falling back to
            // the upload key. Only the non-zero branch also forwards groupType.
            if(callback.groupType==0){
                UpLoadService.dispatchGroupAction(callback.uploadService, callback.groupId, jsonObject.optString("name", key), callback.extraInfo);
            }else{
                UpLoadService.dispatchCreateGroupCover(callback.uploadService,callback.groupType, callback.groupId, jsonObject.optString("name", key), callback.extraInfo);
            }
        }else{
            MyApplication.getBus().post(new CreateGroupAvatarEvent(false,"上传群头像失败",callback.groupType));
        }
    }
}
