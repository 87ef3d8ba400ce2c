package shared.app.core.entity.media;

import java.io.Serializable;

/** A video chosen in a picker, handed to a PictureSelectCallBack. */
public class VideoEntity implements Serializable {
}
