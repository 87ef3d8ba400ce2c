/*
 * Holds the enum of modes the camera screen can open in.
 */
package com.talvaza.forum.activity.publish.camera;

/** Camera screen settings: the mode it is opened in (extra "from_type"). */
public class CameraConfig {

    public enum CAMERA_USE_MODE {
        DEFAULT, PAI, PHOTO
    }
}
