/*
 * Reports the outcome of taking a camera picture: each result is logged through EMediaManager and
 * then posted as a notice through the owner's noticeHandler, with the owner as the first argument.
 */
package media.callback;

import com.superrtc.mediamanager.EMediaDefines;
import com.superrtc.mediamanager.EMediaManager;

import media.result.ResultCallback;

public class PictureCallback implements ResultCallback {
    public final EMediaManager.f listener;
    public final ReportSocketHolder owner;

    public PictureCallback(EMediaManager.f parent, ReportSocketHolder reportSocketHolder) {
        this.listener = parent;
        this.owner = reportSocketHolder;
    }

    @Override
    public void onSuccess(Object objectFilePath) {
        // On success, the file path object is passed as the notice's last argument, with no
        // message.
        EMediaManager.access$200().a(
                EMediaManager.logLevel.LS_DEBUG.ordinal(),
                "Take picture -- success --"+objectFilePath);
        final ReportSocketHolder holder = owner;
        holder.noticeHandler.postNotice(holder, EMediaDefines.EMediaNoticeCode.EMEDIA_NOTICE_TAKE_CAMERA_PICTURE, null, null, objectFilePath);
    }

    @Override
    public void onError(int errorCode, String strMsg) {
        EMediaManager.access$200().a(
                EMediaManager.logLevel.LS_ERROR.ordinal(),
                "Take picture -- failed, error:" + errorCode + ", errorMsg:" + strMsg);
        final ReportSocketHolder holder = owner;
        // On failure, the message goes in the message slot and the error code in the last slot,
        // under the failure notice code.
        holder.noticeHandler.postNotice(holder, EMediaDefines.EMediaNoticeCode.EMEDIA_NOTICE_TAKE_CAMERA_PICTURE_FAILED, strMsg,null,errorCode);
    }
}
