/*
 * Reads the forbid-video flags from the shared init data and answers true when the flag for the
 * given mode is 0, or when no flags have been loaded yet.
 */
package app.common2;

import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.entity.InitIndexEntity;

/**
 * Whether the camera opened in a mode may offer video: the site can forbid video for forum posts
 * (DEFAULT), pai posts (PAI) or friend photos (PHOTO) in its init data. Callers use the answer as
 * "video may be selected".
 */
public class CameraModes {
    public static boolean isCameraModeForbidden(CameraConfig.CAMERA_USE_MODE mode) {
        InitIndexEntity.ForbidVideoBean forbid = InitDataManager.getInstance().getForbidVideo();
        if (forbid == null) {
            return true;
        }
        // PAI reads side, PHOTO reads friend, and DEFAULT or any other mode reads bbs; for
        // example, PAI with side 1 gives false and PAI with side 0 gives true.
        switch (mode) {
            case PAI:
                return forbid.getSide() == 0;
            case PHOTO:
                return forbid.getFriend() == 0;
            default:
                return forbid.getBbs() == 0;
        }
    }
}
