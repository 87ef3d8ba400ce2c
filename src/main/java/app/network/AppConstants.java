/*
 * Gathers app-wide constants that are computed once, when the class is initialized: resource
 * strings and numbers read through AppContext.getContext(), user-agent strings, screen size and a
 * tree of storage paths. Most paths hang off appRootDir, a folder named after app_name_pinyin
 * under external storage. A few hang off the public Pictures folder or the app's cache directory
 * instead. Because these lookups run in static initializers, the class must not be touched until
 * AppContext holds a Context. Values such as screen size stay as they were at that first access.
 */
package app.network;

import android.os.Build;
import android.os.Environment;

import com.talvaza.forum.R;

import app.common2.NavigationUtils;
import shared.toolkit.util.AppContext;

import java.io.File;

public class AppConstants {
    /**
     * Mutable and never assigned here, so it stays null until other code sets it.
     */
    public static String userDir;

    public static String tempUserDir;

    /**
     * Window in milliseconds that the click binding uses to drop repeated clicks on the same view.
     */
    public static final int clickIntervalMs = 500;


    public static final String appPinyin = AppContext.getContext().getResources().getString(R.string.app_name_pinyin);

    public static final String qiniuBucket = AppContext.getContext().getResources().getString(R.string.qiniu_bucket);
    public static final String legacyVersion = "430";
    public static final String oldVersion = "530";
    public static final String sdkVersion = "5.3.0";

    public static final String imageExtension = ".jpeg";

    public static final String webUserAgent = appPinyin + ";Android;" +
            "Mozilla/5.0;" +
            "AppleWebkit/533.1;";


    /**
     * Spaces are stripped from the joined string, and model, brand and SDK level are joined with
     * no separator between them. For example, appPinyin "app", model "AB 12", brand "xy" and SDK
     * 30 give "app;AB12xy30;".
     */
    public static final String deviceUserAgent = (appPinyin + ";" +
            android.os.Build.MODEL +
            android.os.Build.BRAND +
            android.os.Build.VERSION.SDK_INT
            + ";").replace(" ", "");

    public static final String versionName = AppContext.getContext().getResources().getString(R.string.versionName);
    public static final String versionCode = AppContext.getContext().getResources().getString(R.string.versionCode);

    public static final int siteId = AppContext.getContext().getResources().getInteger(R.integer.site_id);

    /**
     * Pixel width read once at class initialization; deviceInfo converts it to dp text at the same
     * moment, so a later resize or rotation changes neither.
     */
    public static final int screenWidth = NavigationUtils.getScreenWidthPx(AppContext.getContext());
    public static final String deviceInfo = "" + NavigationUtils.px2dp(AppContext.getContext(), screenWidth);
    public static final int screenHeight = NavigationUtils.getScreenHeightPx(AppContext.getContext());
    public static final String agreementText = AppContext.getContext().getResources().getString(R.string.tiaokuan);

    /**
     * External storage root; appRootDir and most folders below are built from it by string
     * concatenation, and nothing here creates the directories.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * Ends with a separator, so each child path appends only its own name plus a separator; for
     * example, tempDir becomes the external root, then appPinyin, then "temp/". Static fields
     * initialize in textual order, so fields that use this one must stay declared below it.
     */
    public static final String appRootDir = externalStorageRoot + File.separator + appPinyin + File.separator;

    public static final String videoImageCacheDir = appRootDir + "video_image_cache" + File.separator;

    public static final String videoRecordDir = appRootDir + "video_record" + File.separator;

    public static final String takePhotoDir = appRootDir + "take_photo" + File.separator;

    public static final String videoLocalDir = appRootDir + "video_local" + File.separator;

    /**
     * The only folder built from the app's private cache directory rather than appRootDir; the
     * File is concatenated through its string form.
     */
    public static final String videoCoverCacheDir = AppContext.getContext().getCacheDir() + "/video_cover_cache" + File.separator;

    public static final String videoCoverDir = appRootDir + "video_cover" + File.separator;

    public static final String tempDir = appRootDir + "temp" + File.separator;

    /** Where a picked video is compressed before upload. */
    public static final String tempVideoDir = tempDir + "video" + File.separator;


    public static final String imagesDir = appRootDir + "images" + File.separator;

    public static final String saveVideosDir = appRootDir + "save_videos" + File.separator;

    public static final String apkDir = appRootDir + "apk" + File.separator;


    public static final String androidJsDir = appRootDir + "android_js" + File.separator;

    public static final String baseDir = appRootDir + "" + File.separator;

    public static final String loginDir = appRootDir + "" + File.separator + "login" + File.separator;

    public static final String httpErrorDir = appRootDir + "http_error" + File.separator;


    /**
     * Public Pictures folder; picturesAppDir, picturesTempDir and the single-image paths below
     * derive from it, not from appRootDir.
     */
    public static final String publicPicturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppDir = publicPicturesDir + File.separator + appPinyin + File.separator;
    public static final String picturesTempDir = picturesAppDir + "temp" + File.separator;
    /**
     * Uses a literal '/' rather than File.separator, which is the same character on Android.
     */
    public static final String voiceDir = appRootDir + "voice/";

    /**
     * Fixed file paths inside picturesTempDir, each named appPinyin plus a suffix, so each kind of
     * image has one fixed file name.
     */
    public static final String faceImagePath = picturesTempDir + AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";
    public static final String zxingImagePath = picturesTempDir + AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_zxing.jpg";

    public static final String liveCoverPath = picturesTempDir + AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_liveCover.jpg";

    public static final String forumCompressVideosDir = appRootDir + "forum_compress_videos" + File.separator;
    public static final String commentCompressVideosDir = appRootDir + "comment_compress_videos" + File.separator;
    public static final String editCompressVideosDir = appRootDir + "edit_compress_videos" + File.separator;

    public static final String startVideoDir = appRootDir + "startVideo" + File.separator;

    /**
     * These names come from another package's R class rather than this app's; appending "" leaves
     * the string unchanged.
     */
    public static final String qqAppName = AppContext.getContext().getResources().getString(com.qq.e.R.string.app_name) + "";

    /**
     * chatName and notificationName append fixed suffixes to the app_name_pinyin string.
     */
    public static final String chatName = AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_chat";

    public static final String appName = AppContext.getContext().getResources().getString(com.qq.e.R.string.app_name);

    public static final String appNameText = AppContext.getContext().getResources().getString(com.qq.e.R.string.app_name) + "";


    public static final String notificationName = AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_notification";


    public static final String adAppName = AppContext.getContext().getResources().getString(com.qq.e.R.string.app_name);



    /** Upload service folders: compressed images and videos, forum temp files, upload error logs. */
    public static final String IMAGE_COMPRESS_DIR = appRootDir + "image_compress" + File.separator;
    public static final String VIDEO_COMPRESS_DIR = appRootDir + "video_compress" + File.separator;
    /**
     * Nests under tempDir, giving appRootDir then "temp/forum/".
     */
    public static final String FORUM_TEMP_DIR = tempDir + "forum" + File.separator;
    public static final String UPLOAD_LOG_DIR = appRootDir + "upload_log" + File.separator;
    /** Where the avatar picked or shot for upload is saved. */
    public static final String AVATAR_PATH = picturesTempDir + AppContext.getContext().getResources().getString(R.string.app_name_pinyin) + "_avatar.jpg";
}
