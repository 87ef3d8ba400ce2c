/*
 * Uploads a local file in two steps: it asks the forum server's tool service for an upload token,
 * then puts the file into storage with the storage SDK's UploadManager, using a zone that points
 * at the forum host. Results reach the caller only through its completion handler. It also makes
 * timestamped storage names and reopens a web page's media request in the photo picker.
 */
package app.common2;

import android.content.Context;
import android.content.Intent;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.HostManager;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.UploadTokenEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.network.RetrofitClient;
import app.network.api.ToolService;
import retrofit2.Call;

/**
 * Upload helpers shared by the upload service and the pickers: the tool/upload-token request's
 * scene, media type and "multi" values, and unique names for the files put into storage.
 */
public class MediaLauncher {
    /** tool/upload-token "type": the scene the token is asked for. */
    public static final int UPLOAD_TOKEN_SCENE = 1;
    /** tool/upload-token "mine_type" for images. */
    public static final int TOKEN_TYPE_IMAGE = 0;
    /** tool/upload-token "mine_type" for videos and other files. */
    public static final int TOKEN_TYPE_VIDEO = 1;
    /** tool/upload-token "multi": one token for several files. */
    public static final int UPLOAD_TOKEN_EXTRA = 1;

    /**
     * One shared generator supplies the random tails of storage names.
     */
    private static final Random RANDOM = new Random();

    /**
     * The storage service's upload host: the forum server's own host and port (HostManager), where
     * the server keeps uploaded files. The SDK's usage-log upload to the storage vendor stays off.
     */
    public static Zone storageZone() {
        // This sets a static SDK flag, so it holds for the whole process from the first call on.
        com.qiniu.android.collect.Config.isUpload = false;
        return new FixedZone(new String[]{Uri.parse(HostManager.HOST).getEncodedAuthority()});
    }

    /** A unique storage name (no suffix): date, time and a random tail. */
    public static String createFileName() {
        // The name is 17 timestamp digits, an underscore and six random digits from 100000 to
        // 999999; names made in the same millisecond differ only in that tail.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + "_" + (100000 + RANDOM.nextInt(900000));
    }

    public static String generateFileName() {
        return createFileName();
    }

    /** Type 17: puts the video at extra "upload_video_path" into storage with a video token. */
    public static void uploadVideo(Context context, Intent intent, UpCompletionHandler handler) {
        upload(intent.getStringExtra("upload_video_path"), TOKEN_TYPE_VIDEO, handler);
    }

    /** Type 20: puts the file at extra "attachment_file" into storage. */
    public static void uploadAttachment(Context context, Intent intent, UpCompletionHandler handler) {
        upload(intent.getStringExtra("attachment_file"), TOKEN_TYPE_VIDEO, handler);
    }

    private static void upload(final String path, final int mediaType, final UpCompletionHandler handler) {
        // A missing path or file ends the upload without a word: the handler is never called.
        if (path == null || !new File(path).exists()) {
            return;
        }
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(UPLOAD_TOKEN_SCENE, String.valueOf(mediaType), UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> entity) {
                        // Both callers pass TOKEN_TYPE_VIDEO, so the video token is the one used.
                        String token = mediaType == TOKEN_TYPE_IMAGE ? entity.getData().getImg() : entity.getData().getVideo();
                        // The suffix is everything from the path's last dot onward: /x/clip.mp4
                        // gives .mp4.
                        String suffix = path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.')) : "";
                        // With rename 1 the key is a fresh timestamp name plus that suffix, ending
                        // in .mp4 in the example above; otherwise no key is passed.
                        String key = entity.getData().getRename() == 1 ? createFileName() + suffix : null;
                        // The storage zone is built anew for every upload.
                        new UploadManager(new Configuration.Builder().zone(storageZone()).build()).put(new File(path), key, token, handler, null);
                    }

                    // A failed token request ends here, so the handler hears nothing of it.
                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                    }

                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> entity, int id) {
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }

    /** Request code a web page's media pick comes back with (the screen's onActivityResult). */
    public static final int REQUEST_JS_MEDIA = 6321;

    /**
     * A web page's upload request (extras JSTYPE, JSCALLBACKNAME, JsUploadOptions, WEBVIEW_TAG,
     * VIDEOPATH, ISFROMJS): opens the photo picker with them, for REQUEST_JS_MEDIA. Anything else
     * (the picker's answer) is not a new request and opens nothing.
     */
    public static void launch(android.app.Activity activity, Intent intent) {
        if (activity == null || intent == null || !intent.getBooleanExtra("ISFROMJS", false)) {
            return;
        }
        // The copy carries every extra of the web page's request on to the picker.
        Intent pick = new Intent(intent);
        pick.setClass(activity, com.talvaza.forum.activity.photo.PhotoActivity.class);
        // Clearing the flag means an intent built from the picker's copy does not pass the check
        // above again.
        pick.putExtra("ISFROMJS", false);
        activity.startActivityForResult(pick, REQUEST_JS_MEDIA);
    }
}
