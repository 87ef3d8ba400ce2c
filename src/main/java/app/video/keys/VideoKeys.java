package app.video.keys;

/**
 * 视频相关
 */

public class VideoKeys {
    //视频原始路径
    public static final String ORIGIN_PATH_KEY = "video_origin_path";
}
