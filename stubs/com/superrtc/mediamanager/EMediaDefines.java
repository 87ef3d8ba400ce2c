// Stand-in for com.superrtc.mediamanager.EMediaDefines of the native chat engine (com.superrtc):
// the notice codes and error codes its callbacks use (called members only).
package com.superrtc.mediamanager;

public class EMediaDefines {

    public enum EMediaNoticeCode {
        EMEDIA_NOTICE_TAKE_CAMERA_PICTURE,
        EMEDIA_NOTICE_TAKE_CAMERA_PICTURE_FAILED
    }

    public enum EMediaErrorCode {
        EMEDIA_ERROR_NONE(0),
        EMEDIA_ERROR_UNKNOWN(1);

        public final int errorcode;

        EMediaErrorCode(int errorcode) {
            this.errorcode = errorcode;
        }
    }
}
