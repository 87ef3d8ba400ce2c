/*
 * Runs background upload and publish jobs. onHandleIntent copies each intent's extras into fields
 * and switches on its type to start one job: a forum post, a pai post with images or video, an
 * avatar, a group cover, an audio clip, classify or company images, or a live cover. Most jobs ask
 * ToolService for an upload token, send files through the UploadManager built in onCreate, and
 * handle each result in a completion callback class. Callbacks gather results in shared fields
 * until an expected count is reached, then publish or post a bus event. Failures and toasts go
 * through the handler's message codes.
 */
package com.talvaza.forum.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.entity.forum.ForumPublishEntity;
import com.talvaza.forum.entity.forum.ResultPublishForumEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.js.UploadTokenEntity;
import com.talvaza.forum.entity.my.AudioInfoEntity;
import com.talvaza.forum.entity.my.PhotoInfoEntity;
import com.talvaza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talvaza.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.talvaza.forum.entity.pai.Pai_Upload_Parmer_Entity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talvaza.forum.entity.umeng.event.UmengPublishEventEntity;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.base.data.DbManager;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import app.base.utils.FileNameChecker;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;
import app.network.api.ChatApi;
import app.network.api.ForumApi;
import app.network.api.SideService;
import app.network.api.ToolService;
import app.network.AppConstants;
import app.ui.ConfirmDialog;
import app.forum.main.dialog.share.ShareRedPacketDialog;
import app.forum.core.manager.DiscoverViewStateManager;
import app.forum.main.event.chat.GroupActionEvent;
import app.forum.main.event.chat.GroupCoverEvent;
import app.forum.main.event.pai.PaiDraftRefreshEvent;
import app.chat.UserProfile;
import shared.forum.app.event.login.AvatarUploadEvent;
import app.forum.main.event.publish.AvatarUploadFailEvent;
import app.forum.main.event.publish.LiveCoverUploadEvent;
import app.forum.main.event.publish.PaiPublishFailEvent;
import app.forum.main.event.publish.PublishDetailEvent;
import app.forum.main.event.publish.PublishStatusEvent;
import app.forum.core.event.forum.PublishSuccessEvent;
import app.forum.core.event.select.SelectEvent;
import app.forum.main.image.codec.BitmapCodec;
import app.forum.main.util.AtUserParser;
import app.common2.DeviceInfo;
import app.forum.main.util.FileNameUtils;
import app.common2.FilePathUtils2;
import app.forum.main.util.FileUtils;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.MediaLauncher;
import app.common2.NavigationUtils;
import app.forum.main.util.UmengEventReporter;
import app.common2.VideoMetadataUtils;
import app.forum.main.util.VideoUrlHelper;
import app.forum.main.util.upload.PaiPublishCallback;
import app.forum.main.util.upload.PaiPublishRequest;
import app.risk.core.device.BlackBoxHelper;
import app.sdk.core.stats.StatisticsManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time. The jobs it starts
 * mostly enqueue network calls and uploads whose callbacks run after it has returned. Those
 * callbacks read fields such as postId, sendingIndex and fromType again, so they see whatever the
 * most recent intent wrote.
 */
public class UpLoadService extends IntentService {
    /**
     * Built once in onCreate with a 30-second connect timeout and a 120-second response timeout.
     * It stays null if building throws. Every upload reaches it through getUploadManager.
     */
    private UploadManager uploadManager;
    private Configuration uploadConfiguration;
    /**
     * Read from preferences under audio_record_path on every intent, not from the intent itself,
     * and used only by the type 6 audio job.
     */
    private String audioRecordPath;
    private String pendingFilePath;
    private String avatarFilePath;
    /**
     * Copied into the position of the result entity by ClassifyImageUploadCallback, so a listener
     * can tell which option the classify image belongs to.
     */
    private int optionId;
    /**
     * Local path of the image uploaded by the type 10 job. uploadClassifyImage does nothing after
     * the token arrives when this is empty.
     */
    private String classifyImage;
    /**
     * Echoed back in every AvatarUploadEvent, success or failure, so the receiver can tell which
     * screen started the upload.
     */
    private String fromType;
    /**
     * Reloaded from the classify_list_json preference on each forum publish and sent as both
     * typeoption and typeexpiration.
     */
    private String typeOption;
    /**
     * JSON array of the forum text blocks with their uploaded media. setImageTextJson fills it,
     * and publishForumPost then sends it as the post content.
     */
    private String content;
    /**
     * Id of the Forum_PublishEntity draft row being sent. It is -1 when the postid extra is
     * missing, which matches no row, so the forum paths then log and stop.
     */
    private Long postId;
    /**
     * When true, uploadForumFiles replaces the global block list with the blocks stored for the
     * draft before uploading. This is how a failed draft is resent.
     */
    private boolean editPublishFailedForum;
    /**
     * Default to 0.0 when the extras are absent, and are sent as strings in both the forum request
     * and the pai request.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Filled by uploadForumFiles from the @-mentions in every block before any media upload
     * starts, and sent as at_uid.
     */
    private int[] atUserIds;
    /**
     * Set by a bound client through LocalBinder and may be null. Every call site in this class
     * checks it before calling.
     */
    private PublishListener publishListener;
    /**
     * Attachment list for the type 19 company-image job, taken from a serializable extra with an
     * unchecked cast.
     */
    private ArrayList<CommonAttachEntity> companyParams;
    private final String logTag = UpLoadService.class.getSimpleName();
    /**
     * Id of the pai draft row for type 3. It is -1 when the extra is missing or reading the extras
     * throws.
     */
    private long uploadEntityId = -1;
    private String uploadImgUrl = NavigationUtils.getStringById(R.string.upload_img_url);
    private String attachmentFileKey = "attachment_file";
    /**
     * Shared result list for forum media uploads. It is cleared when a new token arrives, and
     * ForumMediaUploadCallback compares its size with the expected count to decide when to
     * publish.
     */
    private List<ForumQiNiuKeyEntity> forumImageKeys = new ArrayList<>();
    /**
     * Paths ending in comp.mp4 found during uploadForumFiles. publishForumPost deletes these files
     * after the post succeeds.
     */
    private List<String> compressedVideoPaths = new ArrayList<>();
    /**
     * When true, a pai video is transcoded by compressAndPublishVideo first and then uploaded.
     * Otherwise the original file is uploaded as it is.
     */
    private boolean uploadAfterComp = false;
    private LocalBinder binder = new LocalBinder();
    /**
     * Results from AttachUploadCallback. Once its size equals the batch count, a single
     * SelectEvent carries the whole list.
     */
    private List<CommonAttachEntity> attachEntities = new ArrayList<>();
    /**
     * The item's position in the client's sending queue. It is echoed in PublishStatusEvent,
     * PublishSuccessEvent and the pai failure messages so the client can update the right row.
     */
    private int sendingIndex = 0;
    /**
     * The pai video upload's progress as last reported (0 to 1), for a screen opened
     * mid-upload.
     */
    public double uploadProgress;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs it. The service object
     * is created on the main thread, so handleMessage runs there and can show toasts. Codes: 2 and
     * 3 are forum and pai failures, 4 an avatar event, 9 a debug notice, 12 and 13 fixed toasts,
     * 14 a rejected forum post, 1101 and 1102 delete drafts, 1103 and 1104 mark drafts failed,
     * 1110 a success toast, and 2104 a server tip.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Logger.e("UploadServiceHandler", "msg===>" + message.toString());
            switch (message.what) {
                // Forum publish failure: posts PublishStatusEvent with the sending index in arg1,
                // then shows obj as a toast, or a fixed failure text when obj is empty.
                case 2: {
                    MyApplication.getBus().post(new PublishStatusEvent(message.arg1));
                    String result = (String) message.obj;
                    Logger.e("uploadServiceHandler", "result===>" + result);
                    String text = StringUtils.isEmpty(result) ? "发布帖子失败！" : result;
                    Toast.makeText(UpLoadService.this.getApplicationContext(), "" + text, Toast.LENGTH_LONG).show();
                    break;
                }
                // Pai publish failure: the toast shows obj, or falls back to the configured pai
                // name when obj is empty. PaiPublishFailEvent then carries the sending index from
                // arg1.
                case 3: {
                    String result = (String) message.obj;
                    String text = StringUtils.isEmpty(result)
                            ? "" + ConfigHelper.getPaiName(AppContext.getContext()) + "" : result;
                    Toast.makeText(UpLoadService.this.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new PaiPublishFailEvent(message.arg1));
                    break;
                }
                case 4:
                    MyApplication.getBus().post(new AvatarUploadEvent());
                    break;
                // Sent by the forum failure paths in uploadForumFiles and publishForumPost, just
                // before the draft is marked failed.
                case 9:
                    NavigationUtils.showDebugInfo("");
                    break;
                case 12:
                    Toast.makeText(UpLoadService.this.getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(UpLoadService.this.getApplicationContext(),
                            UpLoadService.this.getResources().getString(R.string.forum_message_publish_success),
                            Toast.LENGTH_LONG).show();
                    break;
                case 14: {
                    // Sent with a one-second delay when the server rejects a forum post.
                    // publishForumPost sets no arg1, so the index comes from the sendingIndex
                    // field instead.
                    MyApplication.getBus().post(new PublishStatusEvent(getSendingIndex(UpLoadService.this)));
                    String errorText = (String) message.obj;
                    break;
                }
                case 1030: {
                    String result = (String) message.obj;
                    String text = StringUtils.isEmpty(result) ? "回复帖子失败" : result;
                    Toast.makeText(UpLoadService.this.getApplicationContext(), "" + text, Toast.LENGTH_LONG).show();
                    break;
                }
                // Sent after a pai publish succeeds, delayed by timeDelaySeconds. obj must be a
                // boxed Long; a wrong type or a database error is caught and printed.
                case 1101:
                    try {
                        long id = (Long) message.obj;
                        Logger.e("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + id);
                        // Kind 1 addresses pai drafts and kind 0 forum drafts, the same split used
                        // by markSendFailed in cases 1103 and 1104.
                        DiscoverViewStateManager.deleteDraft(1, id);
                        List<Pai_PublishEntity> list = DbManager.getPaiPublishDao().queryBuilder()
                                .where(Pai_PublishEntityDao.Properties.Id.eq(id)).list();
                        if (list != null && !list.isEmpty()) {
                            // For each matching row, its image path rows and its video row are
                            // deleted before the row itself, so no child rows point at a removed
                            // draft.
                            for (int i = 0; i < list.size(); i++) {
                                DbManager.getImagePathDao().queryBuilder()
                                        .where(ImagePathEntityDao.Properties.PaiPublish.eq(list.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DbManager.getPublishVideoDao().queryBuilder()
                                        .where(PublishVideoEntityDao.Properties.Id.eq(list.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                                DbManager.getPaiPublishDao().delete(list.get(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Forum draft cleanup by id: clears the view-state draft and then bulk-deletes the
                // Forum_PublishEntity row.
                case 1102:
                    try {
                        long id = (Long) message.obj;
                        DiscoverViewStateManager.deleteDraft(0, id);
                        DbManager.getForumPublishDao().queryBuilder()
                                .where(Forum_PublishEntityDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
                        Logger.e("UploadService", "Publish_Forum_Success===>>delete db data" + id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Marks a forum draft as failed in view state. The id must arrive as a Long in
                // obj.
                case 1103:
                    try {
                        long id = (Long) message.obj;
                        DiscoverViewStateManager.markSendFailed(0, id);
                        String idText = "" + id + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Marks a pai draft as failed, then posts PaiDraftRefreshEvent so the draft list
                // reloads. The pai failure paths send this one second after code 3.
                case 1104:
                    try {
                        long id = (Long) message.obj;
                        DiscoverViewStateManager.markSendFailed(1, id);
                        MyApplication.getBus().post(new PaiDraftRefreshEvent());
                        String idText = "" + id + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1110:
                    // The pai success path sends arg1 = 3, so it does not trigger this toast. Only
                    // a message with arg1 == 2 and arg2 == 0 shows it.
                    if (message.arg1 == 2 && message.arg2 == 0) {
                        Toast.makeText(UpLoadService.this.getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Shows the tips text a successful forum publish returns from the server.
                case 2104: {
                    String tips = (String) message.obj;
                    Toast.makeText(UpLoadService.this.getApplicationContext(), tips, Toast.LENGTH_LONG).show();
                    break;
                }
                default:
                    break;
            }
            // Returning false makes Handler also call its own handleMessage, which does nothing on
            // a plain Handler.
            return false;
        }
    });
    private HashMap<Long, List<ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    private Map<Long, List<ForumPublishEntity>> forumPublishMap = new HashMap<>();
    private Map<Long, List<String>> forumImageUrlMap = new HashMap<>();
    /**
     * Index-to-result map for one pai image batch. Keys run from 0 to size-1, so the loops that
     * read paiImages.get(i) keep the user's order however the uploads finish. It is cleared before
     * each batch and after the array is built.
     */
    public HashMap<Integer, Pai_Publish_ImagesEntity> paiImages = new HashMap<>();

    /**
     * Returned from onBind, so a client bound in the same process gets this instance and can call
     * setPublishListener to follow video progress.
     */
    public class LocalBinder extends Binder {
        public UpLoadService getService() {
            return UpLoadService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.e(logTag, "onBind");
        return binder;
    }

    /**
     * Static accessors like this one take the service explicitly and forward to its fields or
     * private methods. The anonymous callbacks use them instead of reaching the fields directly.
     */
    public static List<String> getCompressedVideoPaths(UpLoadService upLoadService) {
        return upLoadService.compressedVideoPaths;
    }

    /**
     * Forwards to extractImageKey, which reduces a remote image url to its file name.
     */
    public static String getImageKey(UpLoadService upLoadService, String imageUrl) {
        return upLoadService.extractImageKey(imageUrl);
    }

    public static int getSendingIndex(UpLoadService upLoadService) {
        return upLoadService.sendingIndex;
    }

    public UpLoadService() {
        // The name passed to IntentService labels its worker thread.
        super("UpLoadIntentService");
    }

    /**
     * Builds the upload configuration before super.onCreate. If building throws, the exception is
     * only printed and uploadManager stays null.
     */
    @Override
    public void onCreate() {
        Logger.e(logTag, "onCreate");
        try {
            uploadConfiguration = new Configuration.Builder().connectTimeout(30)
                    .responseTimeout(120).zone(MediaLauncher.storageZone()).build();
            uploadManager = new UploadManager(uploadConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Logger.e(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.e(logTag, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * IntentService calls stopSelf after each intent, and the service is destroyed once no intents
     * remain and no client is bound. Uploads still pending at that point leave their drafts in
     * mid-flight states, which this method resets.
     */
    @Override
    public void onDestroy() {
        Logger.e(logTag, "upLoadService onDestroy");
        // Loads every pai row for the current user, newest first. Rows in state 1, or in state 2
        // (set after compression finishes), become state 4, the state the failure paths here set.
        // The list then shows them as failed rather than in progress.
        List<Pai_PublishEntity> list = DbManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUserId())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
        if (list != null) {
            for (Pai_PublishEntity pai_publishEntity : list) {
                if (pai_publishEntity.getState() == 1 || pai_publishEntity.getState() == 2) {
                    pai_publishEntity.setState(4);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                }
            }
        }
        super.onDestroy();
    }

    public static PublishListener getPublishListener(UpLoadService upLoadService) {
        return upLoadService.publishListener;
    }

    /**
     * Progress contract for a pai video job, where ids are the pai draft row id. The order is
     * onVideoCompressStart, onVideoCompressProgress, onVideoCompressFinish, then
     * onVideoUploadStart, followed by onPublishSuccess or onPublishFailure. onDataReturn comes
     * later, once fetchPublishedVideoDetail has loaded the published item.
     */
    public interface PublishListener {
        void onVideoCompressStart(long id);

        void onVideoCompressProgress(long id, double progress);

        void onVideoCompressFinish(long id);

        void onVideoUploadStart(long id, double progress);

        void onVideoUploadProgress(long id, double progress);

        void onVideoUploadFinish(long id);

        void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity dataEntity);

        void onPublishFailure();

        void onDataReturn(ModuleDataEntity.DataEntity dataEntity);
    }

    /**
     * Replaces any earlier listener. One listener is held, so the most recently bound client
     * receives every callback.
     */
    public void setPublishListener(PublishListener listener) {
        Logger.d("成功设置了上传的监听");
        this.publishListener = listener;
    }

    public static String getFromType(UpLoadService upLoadService) {
        return upLoadService.fromType;
    }

    public static String getTag(UpLoadService upLoadService) {
        return upLoadService.logTag;
    }

    /**
     * Forwards to deleteLocalFile, which ignores empty paths and swallows errors, so callbacks can
     * call it unconditionally.
     */
    public static void removeTempFile(UpLoadService upLoadService, @Nullable String localPath) {
        upLoadService.deleteLocalFile(localPath);
    }

    public static ArrayList<CommonAttachEntity> getCompanyParams(UpLoadService upLoadService) {
        return upLoadService.companyParams;
    }

    public static List<ForumQiNiuKeyEntity> getForumImageKeys(UpLoadService upLoadService) {
        return upLoadService.forumImageKeys;
    }

    public static List<CommonAttachEntity> getAttachEntities(UpLoadService upLoadService) {
        return upLoadService.attachEntities;
    }

    public static String getImageTextJson(UpLoadService upLoadService) {
        return upLoadService.content;
    }

    /**
     * Returns its argument unchanged so callers can set and use the JSON in one expression.
     */
    public static String setImageTextJson(UpLoadService upLoadService, String imageTextJson) {
        upLoadService.content = imageTextJson;
        return imageTextJson;
    }

    /**
     * Extras are copied into fields first. If that throws, for example on a null intent, the outer
     * catch resets the ids and sets type 0, which matches no case, so the intent is dropped. The
     * switch then starts one job, and most jobs return as soon as their network call is enqueued.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        Logger.e(logTag, "onHandleIntent");
        int type = -1;
        int avatarType = -1;
        try {
            // The inner try isolates reading the type. If it throws, type stays -1 and the rest of
            // the extras can still be read.
            try {
                int intExtra = intent.getIntExtra("type", -1);
                avatarType = intent.getIntExtra("INIT_AVATAR", -1);
                // The audio path comes from preferences, so the screen that records audio must
                // save it there before starting type 6.
                audioRecordPath = PrefsStore.getInstance().getString("audio_record_path", "");
                pendingFilePath = intent.getStringExtra("");
                intent.getBooleanExtra("", false);
                type = intExtra;
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadEntityId = intent.getLongExtra("upload_entity_id", -1);
            // Default 0 means the first queue position when the sender gives no index.
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImage = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editPublishFailedForum = intent.getBooleanExtra("editPublishFailedForum", false);
            // Read for every intent but used only by the type 3 video branch.
            uploadAfterComp = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0.0);
            longitude = intent.getDoubleExtra("longitude", 0.0);
            // Default -1 matches no draft row, so the forum paths then log and stop.
            postId = intent.getLongExtra("postid", -1);
            // Unchecked cast; a list of another type would fail only later, when its elements are
            // read as CommonAttachEntity.
            companyParams = (ArrayList<CommonAttachEntity>) intent.getSerializableExtra("company_params");
        } catch (Exception e) {
            e.printStackTrace();
            uploadEntityId = -1;
            sendingIndex = 0;
            type = 0;
        }
        switch (type) {
            // Pai post, with three routes. A video path with uploadAfterComp transcodes and then
            // uploads. A video path without it uploads the file as it is. No video path publishes
            // the images if there are any, or otherwise publishes the text alone.
            case 3: {
                uploadProgress = 0;
                String upload_video_path;
                try {
                    // Read again from the intent so this branch has its own fallback: on error
                    // both the index and the path reset, and the text or image route is taken.
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    upload_video_path = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 0;
                    upload_video_path = "";
                }
                try {
                    // The draft row is looked up by uploadEntityId. If it is missing, the calls
                    // below throw and the catch only prints the exception.
                    final Pai_PublishEntity pai_publishEntity = DbManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Id.eq(uploadEntityId)).unique();
                    if (!TextUtils.isEmpty(upload_video_path)) {
                        Logger.d("uploadItemDBId:" + uploadEntityId);
                        if (uploadAfterComp) {
                            compressAndPublishVideo(pai_publishEntity, uploadEntityId,
                                    upload_video_path, sendingIndex);
                        } else {
                            uploadPaiVideo(pai_publishEntity, uploadEntityId, upload_video_path, sendingIndex);
                        }
                    } else {
                        if (pai_publishEntity.getImagePath() != null & pai_publishEntity.getImagePath().size() != 0) {
                            publishPaiImages(pai_publishEntity, uploadEntityId, sendingIndex);
                        } else {
                            // State 3 is set on the in-memory row just before publishing without
                            // uploads. publishPaiEntity saves state 4 if the request fails.
                            pai_publishEntity.setState(3);
                            // The last argument is timeDelaySeconds: the 1101 draft deletion is
                            // posted 15 seconds after success, while image posts use 3.
                            publishPaiEntity(pai_publishEntity, "", uploadEntityId, sendingIndex, new JSONArray(), 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4:
                try {
                    // avatarType 8 selects the initial-avatar path kept on MyApplication; any
                    // other value uses the fixed AVATAR_PATH. An empty path, or any exception,
                    // posts AvatarUploadFailEvent instead of uploading.
                    if (avatarType == 8) {
                        avatarFilePath = MyApplication.getInit_avatar_path();
                    } else {
                        avatarFilePath = AppConstants.AVATAR_PATH;
                    }
                    Logger.e("UploadService", "localAvatarFilePath===>" + avatarFilePath);
                    if (StringUtils.isEmpty(avatarFilePath)) {
                        MyApplication.getBus().post(new AvatarUploadFailEvent("上传头像失败"));
                        break;
                    }
                    uploadAvatar(avatarFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new AvatarUploadFailEvent("上传头像失败"));
                }
                break;
            case 5:
                try {
                    // A throw while starting the job posts UserProfile type 19, the same failure
                    // event the upload callbacks use.
                    uploadSelectedImages();
                } catch (Exception e) {
                    UserProfile event = new UserProfile();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                break;
            case 6:
                try {
                    // Errors are printed only; no failure event is posted for the audio job.
                    uploadAudioRecord(audioRecordPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    // The sync avatar path is taken from MyApplication rather than from the
                    // intent.
                    String sync_avatar_path = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(sync_avatar_path)) {
                        uploadAvatar(sync_avatar_path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    // Full forum publish: uploads the media of every block and then publishes the
                    // post.
                    uploadForumFiles();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    // Uploads the forum blocks' media only. Each result goes out as its own event,
                    // and nothing is published here.
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    int groupId = intent.getIntExtra("", 0);
                    String groupName = intent.getStringExtra("name");
                    String groupCover = intent.getStringExtra("cover");
                    String groupDesc = intent.getStringExtra("desc");
                    if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupCover) || TextUtils.isEmpty(groupDesc)) {
                        Logger.e("UploadService", "上传群头像失败，name=" + groupName + ",cover=" + groupCover + ",desc=" + groupDesc);
                        return;
                    }
                    if (groupCover.startsWith("http://") || groupCover.startsWith("https://")) {//线上的路径
                        createGroupCoverRemote(groupId, groupName, groupCover, groupDesc);
                    } else {
                        uploadGroupCover(groupId, groupName, groupCover, groupDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16:
                try {
                    // Same checks as type 15, but an existing group is updated: a remote cover
                    // goes straight to modifyGroup, and a local one is uploaded first.
                    int groupId = intent.getIntExtra("", 0);
                    String groupName = intent.getStringExtra("name");
                    String groupCover = intent.getStringExtra("cover");
                    String groupDesc = intent.getStringExtra("desc");
                    if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupCover) || TextUtils.isEmpty(groupDesc)) {
                        Logger.e("UploadService", "上传群头像失败，name=" + groupName + ",cover=" + groupCover + ",desc=" + groupDesc);
                        return;
                    }
                    if (groupCover.startsWith("http://") || groupCover.startsWith("https://")) {//线上的路径
                        updateGroupCoverRemote(groupId, groupName, groupCover, groupDesc);
                    } else {
                        uploadGroupCoverLocal(groupId, groupName, groupCover, groupDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                // Video and attachment uploads are handed to MediaLauncher along with this service
                // and the intent.
                MediaLauncher.uploadVideo(this, intent, null);
                break;
            case 19:
                try {
                    uploadCompanyImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                MediaLauncher.uploadAttachment(this, intent, null);
                break;
            case 24:
                // The live cover path comes from AppConstants, not from the intent.
                uploadLiveCover(AppConstants.liveCoverPath);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the single classify image. It requests an image token; when ret is 0 and a path is
     * set, it picks a remote name, compresses the image and swaps in a renamed copy if needed. It
     * then puts the file with ClassifyImageUploadCallback. A failed request or another return code
     * posts qiniu_image_fail.
     */
    private void uploadClassifyImage() {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                if (bean != null && bean.getRet() == 0) {
                    String imgToken = "" + bean.getData().getImg();
                    if (!StringUtils.isEmpty(getClassifyImage(UpLoadService.this))) {
                        String localPath = getClassifyImage(UpLoadService.this);
                        // rename 1 means the client chooses the remote name: a generated name plus
                        // .gif for gifs, or the source suffix otherwise. For example, /a/b.png
                        // becomes createFileName() followed by the suffix getFileSuffix returns.
                        // With any other value, s stays null and put receives a null key.
                        int rename = bean.getData().getRename();
                        File filePath = null;
                        String s = null;
                        if (rename == 1) {
                            if (localPath.endsWith(".gif")) {
                                s = MediaLauncher.createFileName() + ".gif";
                            } else {
                                s = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(localPath);
                            }
                        }
                        String compressImagePath;
                        try {
                            // Compresses into IMAGE_COMPRESS_DIR with the classify-specific
                            // quality. On failure compressImagePath is null, new File(null) throws
                            // a NullPointerException that is caught below, and filePath stays
                            // null.
                            compressImagePath = FileNameUtils.compressImage(localPath, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getClassifyImageQuality()), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            compressImagePath = null;
                        }
                        try {
                            filePath = new File(compressImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (filePath == null || !filePath.exists()) {
                            Logger.debug("");
                        } else {
                            Logger.debug("");
                            String nameNoType = filePath.getName();
                            // copy to a timestamp-named file when the name fails the check
                            if (FileNameChecker.INSTANCE.hasSpecialChars(nameNoType)) {
                                // The copy is made from the original localPath, not from the
                                // compressed file, into the compressed file's folder under a
                                // millisecond timestamp name. If the copy fails, the compressed
                                // file is kept.
                                String oldPath = filePath.getParent() + "/" + System.currentTimeMillis() + "";
                                boolean splitSuccess = FileUtils.copyFile(localPath, oldPath);
                                if (splitSuccess) {
                                    filePath = new File(oldPath);
                                }
                            }
                        }
                        // The callback receives the compressed path so it can delete that temp
                        // file once the upload ends.
                        ClassifyImageUploadCallback imageUploadCallback = new ClassifyImageUploadCallback(compressImagePath, localPath);
                        getUploadManager(UpLoadService.this).put(filePath, s, imgToken, imageUploadCallback, null);
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Only the token request happens here. AvatarUploadCallback2 receives the response along with
     * the local path and the group data to finish the cover change.
     */
    private void uploadGroupCoverLocal(int groupId, String groupName, String avatarLocalPath, String desc) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new AvatarUploadCallback2(this, avatarLocalPath, groupId, groupName, desc));
    }

    /**
     * The remote cover url is sent to modifyGroup as it is. The result is posted as
     * GroupCoverEvent with a success flag, the server text on another return code, and the group
     * id.
     */
    private void updateGroupCoverRemote(final int groupId, final String groupName, String avatarRemotePath, final String desc) {
        RetrofitClient.getInstance().create(ChatApi.class).modifyGroup(groupId, groupName, avatarRemotePath, desc)
                .enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> entity) {
                MyApplication.getBus().post(new GroupCoverEvent(true, "", groupId));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int id) {
                MyApplication.getBus().post(new GroupCoverEvent(false, "", groupId));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> entity, int id) {
                MyApplication.getBus().post(new GroupCoverEvent(false, entity.getText(), groupId));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Like updateGroupCoverRemote but calls recreateGroup and posts GroupActionEvent with the same
     * three outcomes.
     */
    private void createGroupCoverRemote(final int groupId, final String groupName, String avatarRemotePath, final String desc) {
        RetrofitClient.getInstance().create(ChatApi.class).recreateGroup(groupId, groupName, avatarRemotePath, desc)
                .enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> entity) {
                MyApplication.getBus().post(new GroupActionEvent(true, "", groupId));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int id) {
                MyApplication.getBus().post(new GroupActionEvent(false, "", groupId));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> entity, int id) {
                MyApplication.getBus().post(new GroupActionEvent(false, entity.getText(), groupId));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * A null or empty list ends the job before any request. Otherwise each attachment url is
     * compressed and put with an AttachUploadCallback that knows the batch size.
     */
    private void uploadCompanyImages() {
        ArrayList<CommonAttachEntity> params = companyParams;
        if (params == null || params.size() == 0) return;
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                // Clears the shared forum key list when the token arrives. A non-zero ret then
                // returns quietly without posting a failure event.
                getForumImageKeys(UpLoadService.this).clear();
                if (bean != null) {
                    try {
                        if (bean.getRet() != 0) {
                            return;
                        }
                        String imgToken = "" + bean.getData().getImg();
                        for (int i = 0; i < getCompanyParams(UpLoadService.this).size(); i++) {
                            String localPath = getCompanyParams(UpLoadService.this).get(i).getUrl();
                            String filename = null;
                            // Same naming rule as the classify upload: with rename 1 a generated
                            // name keeps .gif or the source suffix; otherwise the key is null.
                            if (bean.getData().getRename() == 1) {
                                if (localPath.endsWith(".gif")) {
                                    filename = MediaLauncher.createFileName() + ".gif";
                                } else {
                                    filename = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(localPath);
                                }
                            }
                            String compressImagePath;
                            try {
                                compressImagePath = FileNameUtils.compressImage(localPath, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getImageQuality()), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                compressImagePath = null;
                            }
                            File filePath;
                            try {
                                filePath = new File(compressImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                filePath = null;
                            }
                            // Each callback gets the total count, so whichever upload finishes
                            // last can send the whole list.
                            AttachUploadCallback imageUploadCallback = new AttachUploadCallback(compressImagePath, getCompanyParams(UpLoadService.this).size());
                            getUploadManager(UpLoadService.this).put(filePath, filename, imgToken, imageUploadCallback, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Completion handler for company images. Each success appends an entity with the remote name,
     * width and height to attachEntities. When the list reaches imageCount, one SelectEvent of
     * type classify_qiniu_key carries it. Each failure posts image_upload_fail, and the compressed
     * temp file is removed in every case.
     */
    public class AttachUploadCallback implements UpCompletionHandler {

        private String localPath;
        private int imageCount;// number of images expected in this batch

        public AttachUploadCallback(String saveUrl, int curImageCount) {
            localPath = saveUrl;
            this.imageCount = curImageCount;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        CommonAttachEntity entity = new CommonAttachEntity();
                        // The name field of the upload response is preferred, falling back to the
                        // key that complete received.
                        entity.setUrl(res.optString("name", key));
                        entity.setHeight(res.getInt(""));
                        entity.setWidth(res.getInt(""));
                        getAttachEntities(UpLoadService.this).add(entity);
                        // Example: with 3 images, the third success makes the size 3 and fires the
                        // event. If one upload fails, the size stops at 2 and no list event is
                        // sent for this batch.
                        if (getAttachEntities(UpLoadService.this).size() == imageCount) {
                            SelectEvent selectEvent = new SelectEvent();
                            selectEvent.setType("classify_qiniu_key");
                            selectEvent.setAttachList(getAttachEntities(UpLoadService.this));
                            MyApplication.getBus().post(selectEvent);
                        }
                    } catch (Exception e) {
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("image_upload_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    SelectEvent selectEvent = new SelectEvent();
                    selectEvent.setType("image_upload_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                //upload has complete whether success or fail ,delete temp file ,release disk space.
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }

    /**
     * Uploads the media of every block in MyApplication's forum list, one put per file. Each file
     * reports through ForumImageUploadCallback as its own qiniu_image_key event carrying the block
     * index. Token failures post qiniu_image_fail.
     */
    private void uploadForumImages() {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                if (bean != null && bean.getRet() == 0) {
                    String commentToken = "" + bean.getData().getUpload_token();
                    String imgToken = "" + bean.getData().getImg();
                    String videoToken = "" + bean.getData().getVideo();
                    for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                        List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();
                        if (imagePath != null && imagePath.size() > 0) {
                            for (int ii = 0; ii < imagePath.size(); ii++) {
                                String imgPath = imagePath.get(ii).getUrl();
                                int forumImageWidth = imagePath.get(ii).getWidth();
                                int forumImageHeight = imagePath.get(ii).getHeight();
                                File filePath;
                                String s;
                                if (imgPath.endsWith("")) {
                                    s = bean.getData().getRename() == 1 ? MediaLauncher.createFileName() + "" : null;
                                    if (imgPath.startsWith("file://")) {
                                        imgPath = imgPath.replace("file://", "");
                                    }
                                    filePath = new File(imgPath);
                                    if (!filePath.exists()) {
                                        Logger.debug("");
                                    } else {
                                        Logger.debug("");
                                    }
                                } else {
                                    if (bean.getData().getRename() == 1) {
                                        if (imgPath.endsWith(".gif")) {
                                            s = MediaLauncher.createFileName() + ".gif";
                                        } else {
                                            s = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(imgPath);
                                        }
                                    } else {
                                        s = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(imgPath);
                                    }
                                    String compressImagePath;
                                    try {
                                        compressImagePath = FileNameUtils.compressImage(imgPath, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getImageQuality()), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        compressImagePath = null;
                                    }
                                    try {
                                        filePath = new File(compressImagePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        filePath = null;
                                    }
                                }
                                // Same special-character check as the other jobs: a
                                // timestamp-named copy of the source replaces the compressed file
                                // when the copy succeeds.
                                if (filePath == null || !filePath.exists()) {
                                    Logger.debug("");
                                } else {
                                    Logger.debug("");
                                    String nameNoType = filePath.getName();
                                    // copy to a timestamp-named file when the name fails the check
                                    if (FileNameChecker.INSTANCE.hasSpecialChars(nameNoType)) {
                                        String oldPath = filePath.getParent() + "/" + System.currentTimeMillis() + "";
                                        boolean splitSuccess = FileUtils.copyFile(imgPath, oldPath);
                                        if (splitSuccess) {
                                            filePath = new File(oldPath);
                                        }
                                    }
                                }
                                // The callback carries the block index and the size the caller
                                // recorded, which it uses for files whose size is not read from
                                // the response.
                                ForumImageUploadCallback imageUploadCallback = new ForumImageUploadCallback(imgPath, i, forumImageWidth, forumImageHeight);
                                // Files that pass the path check use the video token; the rest use
                                // the image token.
                                if (filePath != null && filePath.getPath().endsWith("")) {
                                    getUploadManager(UpLoadService.this).put(filePath, s, videoToken, imageUploadCallback, null);
                                } else {
                                    getUploadManager(UpLoadService.this).put(filePath, s, imgToken, imageUploadCallback, null);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Main forum publish path. It fetches tokens, reloads a failed draft's blocks when asked,
     * collects mention ids and counts media, then uploads each file with ForumMediaUploadCallback.
     * With media, the callback that completes the count builds the content and publishes. Without
     * media, the text is published at once.
     */
    private void uploadForumFiles() {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
                Forum_PublishEntity publishEntity = DbManager.getForumPublishDao().queryBuilder()
                        .where(Forum_PublishEntityDao.Properties.Id.eq(getPostId(UpLoadService.this))).unique();
                if (publishEntity == null) {
                    Logger.e("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }
                // cid is stored as text, and an empty value maps to 0.
                Long postCid = StringUtils.isEmpty(publishEntity.getCid()) ? 0L : Long.valueOf(publishEntity.getCid()).longValue();
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                DiscoverViewStateManager.markSendFailed(0, postCid);
                MyApplication.getBus().post(new PublishStatusEvent(getSendingIndex(UpLoadService.this)));
            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                SelectEvent selectEvent = new SelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
                Forum_PublishEntity publishEntity = DbManager.getForumPublishDao().queryBuilder()
                        .where(Forum_PublishEntityDao.Properties.Id.eq(getPostId(UpLoadService.this))).unique();
                if (publishEntity == null) {
                    Logger.e("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }
                Long postCid = StringUtils.isEmpty(publishEntity.getCid()) ? 0L : Long.valueOf(publishEntity.getCid()).longValue();
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                DiscoverViewStateManager.markSendFailed(0, postCid);
                MyApplication.getBus().post(new PublishStatusEvent(getSendingIndex(UpLoadService.this)));
            }

            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                // Resets the shared result list before new uploads add to it, so the count
                // ForumMediaUploadCallback compares starts at zero.
                getForumImageKeys(UpLoadService.this).clear();
                if (bean != null) {
                    try {
                        if (bean.getRet() != 0) {
                            return;
                        }
                        String uploadToken = "" + bean.getData().getUpload_token();
                        String imgToken = "" + bean.getData().getImg();
                        String videoToken = "" + bean.getData().getVideo();
                        // When a failed draft is resent, the in-memory list is replaced with the
                        // stored blocks, each with its image paths reattached from view state.
                        if (isEditPublishFailedForum(UpLoadService.this)) {
                            Forum_PublishEntity publishEntity = DbManager.getForumPublishDao().queryBuilder()
                                    .where(Forum_PublishEntityDao.Properties.Id.eq(getPostId(UpLoadService.this))).unique();
                            if (publishEntity != null) {
                                List<AddImgTextEntity> imgTextList = DiscoverViewStateManager.getImgTextList(publishEntity.getId());
                                if (imgTextList != null && imgTextList.size() > 0) {
                                    for (int i = 0; i < imgTextList.size(); i++) {
                                        AddImgTextEntity imgTextEntity = imgTextList.get(i);
                                        imgTextEntity.setImagePath(DiscoverViewStateManager.getImagePaths(imgTextEntity.getId()));
                                    }
                                }
                                MyApplication.getForumPTList().clear();
                                MyApplication.getForumPTList().addAll(imgTextList);
                            }
                        }
                        // The first pass totals the media files over all blocks so each callback
                        // knows its target, and gathers @-mentioned user ids. For example, blocks
                        // with 2, 0 and 1 files give forumImageCount 3.
                        int count = MyApplication.getForumPTList().size();
                        List<String> atUserIdList = new ArrayList<>();
                        int forumImageCount = 0;
                        for (int i = 0; i < count; i++) {
                            List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();
                            if (imagePath != null && imagePath.size() > 0) {
                                forumImageCount += imagePath.size();
                            }
                            atUserIdList.addAll(AtUserParser.parseAtUserIds(MyApplication.getForumPTList().get(i).getAtContent()));
                        }
                        // The ids arrive as strings and are parsed with Integer.valueOf. A
                        // non-numeric id throws, and the outer catch ends the job before any
                        // upload.
                        setAtUserIds(UpLoadService.this, new int[atUserIdList.size()]);
                        if (atUserIdList.size() > 0) {
                            for (int i = 0; i < atUserIdList.size(); i++) {
                                getAtUserIds(UpLoadService.this)[i] = Integer.valueOf(atUserIdList.get(i));
                            }
                        }
                        // The second pass uploads; blocks without media are skipped.
                        for (int i = 0; i < count; i++) {
                            List<ForumQiNiuKeyEntity> imagePath = MyApplication.getForumPTList().get(i).getImagePath();
                            if (imagePath == null || imagePath.size() <= 0) {
                                continue;
                            }
                            for (int ii = 0; ii < imagePath.size(); ii++) {
                                SimpleDateFormat format = new SimpleDateFormat("");
                                String url = imagePath.get(ii).getUrl();
                                format.format(new Date());
                                int forumImageWidth = imagePath.get(ii).getWidth();
                                int forumImageHeight = imagePath.get(ii).getHeight();
                                File filePath;
                                String compressImagePath;
                                String fileName;
                                if (url.endsWith("")) {
                                    // comp.mp4 paths are remembered for deletion after a
                                    // successful post. In this branch the file goes up as it is
                                    // and compressImagePath is null, so the callback has no temp
                                    // file to delete. In the other branch the image is compressed
                                    // first and its temp copy is deleted afterwards.
                                    if (url.endsWith("comp.mp4")) {
                                        getCompressedVideoPaths(UpLoadService.this).add(url);
                                    }
                                    fileName = bean.getData().getRename() == 1 ? MediaLauncher.createFileName() + "" : null;
                                    if (url.startsWith("file://")) {
                                        url = url.replace("file://", "");
                                    }
                                    filePath = new File(url);
                                    compressImagePath = null;
                                } else {
                                    if (url.endsWith(".gif")) {
                                        // A gif keeps .gif and other images keep their suffix, but
                                        // only with rename 1; otherwise the key is null.
                                        fileName = bean.getData().getRename() == 1 ? MediaLauncher.createFileName() + ".gif" : null;
                                    } else {
                                        fileName = bean.getData().getRename() == 1 ? MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(url) : null;
                                    }
                                    try {
                                        compressImagePath = FileNameUtils.compressImage(url, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getImageQuality()), 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        compressImagePath = null;
                                    }
                                    try {
                                        filePath = new File(compressImagePath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        filePath = null;
                                    }
                                }
                                if (filePath == null || !filePath.exists()) {
                                    Logger.debug("");
                                } else {
                                    Logger.debug("");
                                    String nameNoType = filePath.getName();
                                    // copy to a timestamp-named file when the name fails the check
                                    if (FileNameChecker.INSTANCE.hasSpecialChars(nameNoType)) {
                                        String oldPath = filePath.getParent() + "/" + System.currentTimeMillis() + "";
                                        // The copy is taken from the source url into the
                                        // compressed file's folder, and it replaces the file to
                                        // upload only when copying succeeds.
                                        if (FileUtils.copyFile(url, oldPath)) {
                                            filePath = new File(oldPath);
                                        }
                                    }
                                }
                                // ii is the file's order within its block, and the callback sorts
                                // the results by it before building the JSON.
                                ForumMediaUploadCallback mediaUploadCallback = new ForumMediaUploadCallback(compressImagePath, url, i, forumImageCount, forumImageWidth, forumImageHeight, ii);
                                if (filePath != null && filePath.getPath().endsWith("")) {
                                    getUploadManager(UpLoadService.this).put(filePath, fileName, videoToken, mediaUploadCallback, null);
                                } else {
                                    getUploadManager(UpLoadService.this).put(filePath, fileName, imgToken, mediaUploadCallback, null);
                                }
                            }
                        }
                        // With media present, publishing is left to the callback that completes
                        // the count, so the method ends here.
                        if (forumImageCount != 0) {
                            return;
                        }
                        // nothing to upload: publish the text content directly
                        List<AddImgTextEntity> forumPTBeanList = new ArrayList<>();
                        // Each block's text prefers the mention-encoded atContent and falls back
                        // to the plain input.
                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            AddImgTextEntity forumPTBean = new AddImgTextEntity();
                            String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                            if (!StringUtils.isEmpty(atContent)) {
                                forumPTBean.setInputContent(atContent);
                            } else {
                                forumPTBean.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                            }
                            forumPTBean.setPosition(i);
                            forumPTBeanList.add(forumPTBean);
                        }
                        for (int i = 0; i < getForumImageKeys(UpLoadService.this).size(); i++) {
                            ForumQiNiuKeyEntity keyEntity = getForumImageKeys(UpLoadService.this).get(i);
                            for (int ii = 0; ii < forumPTBeanList.size(); ii++) {
                                AddImgTextEntity forumPTBean = forumPTBeanList.get(ii);
                                forumPTBean.setPosition(ii);
                                if (keyEntity.getPosition() == ii) {
                                    forumPTBean.addImage(keyEntity);
                                }
                            }
                        }
                        // The JSON goes into content, which publishForumPost reads when it builds
                        // the request.
                        setImageTextJson(UpLoadService.this, JSON.toJSONString(forumPTBeanList));
                        startForumPublish(UpLoadService.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Per-file handler for uploadForumImages. It builds a key entity with the block index. Results
     * passing the key check get the caller's width and height and type 1; the rest get their size
     * from the response and type 0. Success posts qiniu_image_key, and failure posts
     * comment_image_fail.
     */
    public class ForumImageUploadCallback implements UpCompletionHandler {

        private int position;
        private String url;
        private int width;
        private int height;

        public ForumImageUploadCallback(String saveUrl, int position, int forumImageWidth, int forumImageHeight) {
            this.url = saveUrl;
            this.position = position;
            this.width = forumImageWidth;
            this.height = forumImageHeight;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        String imgKey = res.optString("name", key);
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(position);
                        entity.setUrl(imgKey);
                        if (imgKey.endsWith("")) {
                            entity.setHeight(height);
                            entity.setWidth(width);
                            entity.setType(1);
                        } else {
                            entity.setHeight(res.getInt(""));
                            entity.setWidth(res.getInt(""));
                            entity.setType(0);
                        }

                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("qiniu_image_key");
                        selectEvent.setQiNiuKey(entity);
                        MyApplication.getBus().post(selectEvent);
                        // After each success the whole forum temp folder is deleted, not just this
                        // file.
                        FileUtils.deleteDirectory(new File(AppConstants.FORUM_TEMP_DIR));
                    } catch (Exception e) {
                        e.printStackTrace();
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("comment_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    SelectEvent selectEvent = new SelectEvent();
                    selectEvent.setType("comment_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                //upload has complete whether success or fail ,delete temp file ,release disk space
                removeTempFile(UpLoadService.this, url);
            }
        }
    }

    /**
     * Uploads the images in MyApplication's selected list with the image token, one put per image,
     * each reported by PhotoUploadCallback. A failed token request posts UserProfile type 19.
     */
    private void uploadSelectedImages() {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                if (bean != null) {
                    try {
                        String imgToken = "" + bean.getData().getImg();
                        for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                            String sourcePath = MyApplication.getmSeletedImg().get(i);
                            String filename = null;
                            String localPath;
                            File filePath;
                            if (sourcePath.endsWith("")) {
                                if (bean.getData().getRename() == 1) {
                                    filename = MediaLauncher.createFileName() + "";
                                }
                                if (sourcePath.startsWith("file://")) {
                                    localPath = sourcePath.replace("file://", "");
                                } else {
                                    localPath = sourcePath;
                                }
                                filePath = new File(localPath);
                                if (!filePath.exists()) {
                                    Logger.debug("");
                                } else {
                                    Logger.debug("");
                                }
                            } else {
                                if (bean.getData().getRename() == 1) {
                                    if (sourcePath.endsWith(".gif")) {
                                        filename = MediaLauncher.createFileName() + ".gif";
                                    } else {
                                        filename = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(sourcePath);
                                    }
                                } else {
                                    filename = null;
                                }
                                try {
                                    localPath = FileNameUtils.compressImage(sourcePath, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getImageQuality()), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    localPath = null;
                                }
                                try {
                                    filePath = new File(localPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    filePath = null;
                                }
                            }
                            // localPath is the file actually uploaded, either the compressed copy
                            // or the unprefixed source. sourcePath is the original selection and
                            // is echoed back as the local url.
                            PhotoUploadCallback photoUploadCallback = new PhotoUploadCallback(localPath, sourcePath);
                            getUploadManager(UpLoadService.this).put(filePath, filename, imgToken, photoUploadCallback, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {
                UserProfile event = new UserProfile();
                event.setType(19);
                MyApplication.getBus().post(event);
            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                UserProfile event = new UserProfile();
                event.setType(19);
                MyApplication.getBus().post(event);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Success posts UserProfile type 12 with a PhotoInfoEntity whose url and key are both the
     * remote name, whose local url is the original selection, and whose id is 0. Any failure posts
     * type 19.
     */
    public class PhotoUploadCallback implements UpCompletionHandler {
        private String localPath;
        private String sourcePath;

        public PhotoUploadCallback(String saveUrl, String searchUrl) {
            this.localPath = saveUrl;
            this.sourcePath = searchUrl;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    String imgKey = res.optString("name", key);
                    try {
                        PhotoInfoEntity entity = new PhotoInfoEntity();
                        entity.setUrl(imgKey);
                        entity.setLoaclUrl(sourcePath);
                        entity.setKey(imgKey);
                        entity.setId(0);
                        // Width and height are read from the response only for keys that fail the
                        // suffix check; other keys keep the entity's defaults.
                        if (!imgKey.endsWith("")) {
                            entity.setWidth(res.getInt(""));
                            entity.setHeight(res.getInt(""));
                        }
                        UserProfile event = new UserProfile();
                        event.setType(12);
                        event.setPhotoInfo(entity);
                        MyApplication.getBus().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UserProfile event = new UserProfile();
                        event.setType(19);
                        MyApplication.getBus().post(event);
                    }
                } else {
                    UserProfile event = new UserProfile();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                //upload has complete whether success or fail ,delete temp file ,release disk space
                if (!localPath.endsWith("")) {
                    removeTempFile(UpLoadService.this, localPath);
                }
            }
        }
    }

    /**
     * Per-file handler for uploadForumFiles. It adds each result to forumImageKeys, and the upload
     * that brings the list to forumImageCount builds the post content and starts publishing.
     * Failures post qiniu_image_fail, and the compressed temp file is removed in every case.
     */
    public class ForumMediaUploadCallback implements UpCompletionHandler {

        private String localPath;
        private String url;
        private int position;
        private int forumImageCount;// number of files expected for this post
        private int height;
        private int width;
        private int urlIndex;

        public ForumMediaUploadCallback(String saveUrl, String url, int position, int forumImageCount,
                                        int forumImageWidth, int forumImageHeight, int urlIndex) {
            this.localPath = saveUrl;
            this.url = url;
            this.position = position;
            this.forumImageCount = forumImageCount;
            this.height = forumImageHeight;
            this.width = forumImageWidth;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        String imgKey = res.optString("name", key);
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(position);
                        entity.setUrl(imgKey);
                        entity.setUrlIndex(urlIndex);
                        // Keys passing this check are stored as type 1 with the caller's size and
                        // a duration read from the local file. The rest are type 0, with their
                        // size taken from the upload response.
                        if (imgKey.endsWith("")) {
                            entity.setHeight(height);
                            entity.setWidth(width);
                            entity.setDuration(VideoMetadataUtils.getVideoDuration(url));
                            entity.setType(1);
                        } else {
                            entity.setHeight(res.getInt(""));
                            entity.setWidth(res.getInt(""));
                            entity.setType(0);
                        }
                        getForumImageKeys(UpLoadService.this).add(entity);
                        Logger.debug("key:" + imgKey + "---Height:" + entity.getHeight() + "---Width:" + entity.getWidth());
                        String str = "" + forumImageCount + "： 已上传的图片数量：" + getForumImageKeys(UpLoadService.this).size();
                        // The forumImageCount > 0 guard leaves the no-media case to
                        // uploadForumFiles. Example: with a target of 3, the third success makes
                        // the size 3 and the post is built. A failed upload leaves the size at 2,
                        // so this path does not publish.
                        if (forumImageCount > 0 && getForumImageKeys(UpLoadService.this).size() == forumImageCount) {
                            List<AddImgTextEntity> forumPTBeanList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity bean = new AddImgTextEntity();
                                String inputContent = MyApplication.getForumPTList().get(i).getAtContent();
                                if (!StringUtils.isEmpty(inputContent)) {
                                    bean.setInputContent(inputContent);
                                } else {
                                    bean.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                bean.setPosition(i);
                                forumPTBeanList.add(bean);
                            }
                            // Sorting by urlIndex puts files back in the order they had within
                            // their block.
                            Collections.sort(getForumImageKeys(UpLoadService.this), new Comparator<ForumQiNiuKeyEntity>() {
                                @Override
                                public int compare(ForumQiNiuKeyEntity o1, ForumQiNiuKeyEntity o2) {
                                    return o1.getUrlIndex() > o2.getUrlIndex() ? 1 : -1;
                                }
                            });
                            // Each key is attached to the block whose index equals its position.
                            // setPosition(ii) runs for every pair but always writes that block's
                            // own index.
                            for (int i = 0; i < getForumImageKeys(UpLoadService.this).size(); i++) {
                                ForumQiNiuKeyEntity bean = getForumImageKeys(UpLoadService.this).get(i);
                                for (int ii = 0; ii < forumPTBeanList.size(); ii++) {
                                    AddImgTextEntity forumPTBean = forumPTBeanList.get(ii);
                                    forumPTBean.setPosition(ii);
                                    if (bean.getPosition() == ii) {
                                        forumPTBean.addImage(bean);
                                    }
                                }
                            }
                            String imageTextJson = JSON.toJSONString(forumPTBeanList);
                            setImageTextJson(UpLoadService.this, imageTextJson);
                            startForumPublish(UpLoadService.this);
                            Logger.debug("===imageTextJson====" + getImageTextJson(UpLoadService.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("qiniu_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    SelectEvent selectEvent = new SelectEvent();
                    selectEvent.setType("qiniu_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                // For files sent as they are, localPath is null and deleteLocalFile ignores it.
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }

    /**
     * Completion handler for the classify image. On success it posts classify_qiniu_image_key with
     * the remote name, the size from the response, and optionId as the position. On failure it
     * posts qiniu_image_fail. The compressed temp file is removed in both cases.
     */
    public class ClassifyImageUploadCallback implements UpCompletionHandler {
        private String localPath;
        private String sourcePath;

        public ClassifyImageUploadCallback(String saveUrl, String searchUrl) {
            localPath = saveUrl;
            sourcePath = searchUrl;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
                        entity.setPosition(getOptionId(UpLoadService.this));
                        entity.setUrl(res.optString("name", key));
                        entity.setHeight(res.getInt(""));
                        entity.setWidth(res.getInt(""));
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("classify_qiniu_image_key");
                        selectEvent.setQiNiuKey(entity);
                        MyApplication.getBus().post(selectEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SelectEvent selectEvent = new SelectEvent();
                        selectEvent.setType("qiniu_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    SelectEvent selectEvent = new SelectEvent();
                    selectEvent.setType("qiniu_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                //upload has complete whether success or fail ,delete temp file ,release disk space
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }

    /**
     * Parses the text after the first height/ up to the end of the string. For example,
     * .../width/640/height/480 gives 480. Any text after the number makes parseInt throw
     * NumberFormatException.
     */
    private static int getImageHeight(String imgPath) {
        return Integer.parseInt(imgPath.substring(imgPath.indexOf("height/") + 7, imgPath.length()));
    }

    private String encodeImageFile(String imagePath) {
        try {
            return BitmapCodec.encodeBitmap(BitmapFactory.decodeFile(imagePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // takes the file name (up to .jpg/.png/.gif) from the last path segment
    private String extractImageKey(String imgPath) {
        if (imgPath == null) {
            return "";
        }
        int endIndex;
        if (imgPath.contains(".jpg")) {
            endIndex = imgPath.indexOf(".jpg") + 4;
        } else if (imgPath.contains(".png")) {
            endIndex = imgPath.indexOf(".png") + 4;
        } else if (!imgPath.contains(".gif")) {
            endIndex = 0;
        } else {
            endIndex = imgPath.indexOf(".gif") + 4;
        }
        return imgPath.substring(imgPath.substring(0, endIndex).lastIndexOf("/") + 1, endIndex);
    }

    /**
     * Parses the text between width/ and /height. For example, .../width/640/height/480 gives 640.
     */
    private static int getImageWidth(String imgPath) {
        return Integer.parseInt(imgPath.substring(imgPath.indexOf("width/") + 6, imgPath.indexOf("/height")));
    }

    public static String getClassifyImage(UpLoadService upLoadService) {
        return upLoadService.classifyImage;
    }

    public static int getOptionId(UpLoadService upLoadService) {
        return upLoadService.optionId;
    }

    /**
     * Posts AvatarUploadEvent with the success flag and fromType; a success also adds the size and
     * the remote name. A response without the expected size fields counts as a failure.
     */
    public class AvatarUploadCallback implements UpCompletionHandler {

        private String uploadKey;
        private String localPath;

        public AvatarUploadCallback(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
                try {
                    AvatarUploadEvent event = new AvatarUploadEvent();
                    event.setWidth(res.getInt(""));
                    event.setHeight(res.getInt(""));
                    event.setFromType(getFromType(UpLoadService.this));
                    event.setKey(res.optString("name", key));
                    event.setSuccess(true);
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    AvatarUploadEvent event = new AvatarUploadEvent();
                    event.setSuccess(false);
                    event.setFromType(getFromType(UpLoadService.this));
                    MyApplication.getBus().post(event);
                }
            } else {
                AvatarUploadEvent event = new AvatarUploadEvent();
                event.setSuccess(false);
                event.setFromType(getFromType(UpLoadService.this));
                MyApplication.getBus().post(event);
            }
            // Only local files ending _crop.jpg or _download.jpg are deleted; other avatar paths
            // are left on disk.
            if (!StringUtils.isEmpty(localPath) && (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg"))) {
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }

    /**
     * Same pattern as AvatarUploadCallback, but it posts LiveCoverUploadEvent without a fromType.
     */
    public class LiveCoverUploadCallback implements UpCompletionHandler {

        private String localPath;
        private String fileName;

        public LiveCoverUploadCallback(String localPath, String fileName) {
            this.localPath = localPath;
            this.fileName = fileName;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
                try {
                    LiveCoverUploadEvent event = new LiveCoverUploadEvent();
                    event.setWidth(res.getInt(""));
                    event.setHeight(res.getInt(""));
                    event.setKey(res.optString("name", key));
                    event.setSuccess(true);
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCoverUploadEvent event = new LiveCoverUploadEvent();
                    event.setSuccess(false);
                    MyApplication.getBus().post(event);
                }
            } else {
                LiveCoverUploadEvent event = new LiveCoverUploadEvent();
                event.setSuccess(false);
                MyApplication.getBus().post(event);
            }
            if (!StringUtils.isEmpty(localPath) && (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg"))) {
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }

    /**
     * Requests an image token, names the file when rename is 1, and puts it with
     * AvatarUploadCallback. If building the upload throws, the local file is deleted here.
     * onOtherRet also deletes it, while onFail leaves it and posts nothing.
     */
    private void uploadAvatar(final String localAvatarPath) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> entity) {
                Logger.e("" + getTag(UpLoadService.this), "request qiniu bucket response===>" + entity.getText());
                if (entity != null) {
                    String token = "" + entity.getData().getImg();
                    Logger.e("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
                    String avatarFileName = null;
                    if (entity.getData().getRename() == 1) {
                        if (localAvatarPath.endsWith(".gif")) {
                            avatarFileName = MediaLauncher.createFileName() + ".gif";
                        } else {
                            avatarFileName = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(localAvatarPath);
                        }
                    }
                    Logger.e("remoteAvatar", "remoteAvatar==>" + avatarFileName);
                    try {
                        File avatarFile = new File(localAvatarPath);
                        AvatarUploadCallback callback = new AvatarUploadCallback(localAvatarPath);
                        getUploadManager(UpLoadService.this).put(avatarFile, avatarFileName, token, callback, null);
                    } catch (Exception e) {
                        // This deletion happens whatever the file's suffix, unlike the
                        // suffix-limited cleanup in AvatarUploadCallback.
                        removeTempFile(UpLoadService.this, localAvatarPath);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {

            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                //upload has complete whether success or fail ,delete temp file ,release disk space
                removeTempFile(UpLoadService.this, localAvatarPath);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Only the token request happens here; GroupAvatarUploadCallback2 receives the response along
     * with the local cover and the group data.
     */
    private void uploadGroupCover(int groupId, String groupName, String avatarLocalPath, String desc) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new GroupAvatarUploadCallback2(this, avatarLocalPath, groupId, groupName, desc));
    }

    /**
     * Per-image handler for a pai post. Each result is stored at its original index in paiImages.
     * The completion that fills the map builds the array in index order, clears the map and
     * publishes with a 3-second draft-deletion delay. Failures notify the listener and show a
     * dialog, and codes 3 and 1104 follow one second later.
     */
    public class PaiImageUploadCallback implements UpCompletionHandler {

        private int uploadIndex;
        private int size;
        private long postId;
        private Pai_PublishEntity pai_publishEntity;
        private String localPath;

        public PaiImageUploadCallback(int i, int size, long postId, Pai_PublishEntity pai_publishEntity, String localFile) {
            this.uploadIndex = i;
            this.size = size;
            this.postId = postId;
            this.pai_publishEntity = pai_publishEntity;
            this.localPath = localFile;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        Logger.e("MyUpCompletionHandler", "response==>" + res.toString());
                        Pai_Publish_ImagesEntity publish_imagesEntity = new Pai_Publish_ImagesEntity();
                        publish_imagesEntity.setUrl(res.optString("name", key));
                        publish_imagesEntity.setW(res.getInt(""));
                        publish_imagesEntity.setH(res.getInt(""));
                        paiImages.put(uploadIndex, publish_imagesEntity);
                        // Example: with size 3, results for 2, 0 and 1 can arrive in any order.
                        // The third put makes the size 3, and the loop reads indexes 0, 1 and 2.
                        if (paiImages.size() == size) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < paiImages.size(); i++) {
                                jsonArray.add(paiImages.get(i));
                            }
                            paiImages.clear();
                            UpLoadService service = UpLoadService.this;
                            publishPaiWithImages(service, pai_publishEntity, "", postId, getSendingIndex(service), jsonArray, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = getSendingIndex(UpLoadService.this);
                        message.obj = "";
                        handler.sendMessageDelayed(message, 1000L);
                        Logger.e("complete", "上传图片失败");
                        Message message2 = new Message();
                        message2.what = 1104;
                        message2.obj = postId;
                        handler.sendMessageDelayed(message2, 1000L);
                    }
                } else {
                    // Writes the error, host, ip, path, duration and request id to a text file in
                    // UPLOAD_LOG_DIR before reporting the failure.
                    String fileName = "" + new SimpleDateFormat("", Locale.CHINA).format(new Date()) + ".txt";
                    FileUtils.writeToFile("七牛上传报错：\nerror:" + info.error +
                            "\nhost:" + info.host + "" + info.ip +
                            "\npath:" + info.path +
                            "\nduration:" + info.duration + "" + info.id + "\n", AppConstants.UPLOAD_LOG_DIR, fileName);
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onPublishFailure();
                    }
                    notifyPublishFailed(UpLoadService.this);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = getSendingIndex(UpLoadService.this);
                    message.obj = "";
                    handler.sendMessageDelayed(message, 1000L);
                    Logger.e("complete", "上传图片失败");
                    Message message2 = new Message();
                    message2.what = 1104;
                    message2.obj = postId;
                    handler.sendMessageDelayed(message2, 1000L);
                }
                //upload has complete whether success or fail ,delete temp file ,release disk space
                removeTempFile(UpLoadService.this, localPath);
            }
        }
    }


    // 发布帖子
    private void publishForumPost() {
        // Requires content to be set already. It loads the draft by postId and returns silently if
        // the row is missing. The request map holds the draft's forum, title, type, sort and
        // anonymity, the content JSON, the classify options, coordinates, device data, mentions
        // and a risk-check token.
        final Forum_PublishEntity publishEntity = DbManager.getForumPublishDao().queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Id.eq(postId)).unique();
        if (publishEntity == null) {
            Logger.e("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        // The forum draft's cid, or 0 when empty, is what the failure and rejection paths use to
        // mark the draft.
        final Long postCid = StringUtils.isEmpty(publishEntity.getCid()) ? 0L : Long.valueOf(publishEntity.getCid()).longValue();
        final String forumId = String.valueOf(publishEntity.getFid());
        final String postTitle = publishEntity.getForumTitle();
        int anonmous = publishEntity.getAnonymous();
        typeOption = PrefsStore.getInstance().getString("classify_list_json", "");
        String black_box = BlackBoxHelper.getBlackBox(getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("", forumId);
        map.put("title", postTitle);
        map.put("content", content);
        map.put("typeid", publishEntity.getTypeid());
        map.put("sortid", publishEntity.getSortid());
        map.put("typeoption", typeOption);
        map.put("typeexpiration", typeOption);
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("mac", DeviceInfo.getMacAddress());
        map.put("device", DeviceInfo.getDeviceModel());
        map.put("net", MyApplication.getNetworkName());
        map.put("product_code", "430");
        // The array set by uploadForumFiles before any media upload begins.
        map.put("at_uid", atUserIds);
        map.put("black_box", black_box);
        map.put("anonymous", anonmous);
        RetrofitClient.getInstance().create(ForumApi.class).postNewThread(map)
                .enqueue(new QfCallback<BaseEntity<ResultPublishForumEntity.ResultForumEntity>>() {
            @Override
            public void onSuc(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity) {
                StatisticsManager.getInstance().recordPublish(String.valueOf(UserManager.getInstance().getUserId()), forumId, postTitle);
                reportForumPublish(UpLoadService.this, entity.getData().getTid(), publishEntity, getImageTextJson(UpLoadService.this));
                List<AddImgTextEntity> addImgTextEntities = DiscoverViewStateManager.getImgTextListByCid(postCid);
                if (addImgTextEntities != null && addImgTextEntities.size() > 0) {
                    for (int i = 0; i < addImgTextEntities.size(); i++) {
                        DiscoverViewStateManager.deleteImagePaths(addImgTextEntities.get(i).getId());
                    }
                }
                PublishSuccessEvent publishSuccessEvent = new PublishSuccessEvent("" + entity.getData().getTid(), getSendingIndex(UpLoadService.this));
                Logger.e("onResponse", "发布帖子成功");
                publishSuccessEvent.setFid(forumId);
                publishSuccessEvent.setTitle(postTitle);
                MyApplication.getBus().post(publishSuccessEvent);
                // 删除相关草稿
                DiscoverViewStateManager.deleteForumPublish(getPostId(UpLoadService.this));
                DiscoverViewStateManager.deleteImgTextByCid(postCid);
                DiscoverViewStateManager.deleteDraftByCid(postCid);
                DiscoverViewStateManager.deleteForumDraft(forumId, String.valueOf(getPostId(UpLoadService.this)));
                PrefsStore.getInstance().putString("classify_json", "");
                MyApplication.getAllImageList().clear();

                for (int i = 0; i < getCompressedVideoPaths(UpLoadService.this).size(); i++) {
                    FileUtils.deleteFile(getCompressedVideoPaths(UpLoadService.this).get(i).replace("file://", ""));
                }
                if (entity.getData() != null && !StringUtils.isEmpty(entity.getData().getTips())) {
                    Message message = new Message();
                    message.what = 2104;
                    message.obj = entity.getData().getTips();
                    handler.sendMessage(message);
                }

                AppContext.getTopActivity();
                checkRedPacketHint(UpLoadService.this);
            }

            @Override
            public void onFail(Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> call, Throwable t, int id) {
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                DiscoverViewStateManager.markSendFailed(0, postCid);
                MyApplication.getBus().post(new PublishStatusEvent(getSendingIndex(UpLoadService.this)));
            }

            @Override
            public void onOtherRet(BaseEntity<ResultPublishForumEntity.ResultForumEntity> entity, int id) {
                DiscoverViewStateManager.markSendRejected(0, postCid);
                Message message = new Message();
                message.what = 14;
                message.obj = entity.getText();
                handler.sendMessageDelayed(message, 1000L);
                NavigationUtils.showDebugInfo("\n" + entity.getText());
            }

            @Override
            public void onAfter() {
            }
        });

    }

    /**
     * Returns its argument so the caller can keep the array it just stored.
     */
    public static int[] setAtUserIds(UpLoadService upLoadService, int[] atUserIds) {
        upLoadService.atUserIds = atUserIds;
        return atUserIds;
    }

    public static int[] getAtUserIds(UpLoadService upLoadService) {
        return upLoadService.atUserIds;
    }


    public static void dispatchGroupAction(UpLoadService upLoadService, String gid, String uids, String actionType) {
        upLoadService.requestGroupAction(gid, uids, actionType);
    }

    /**
     * Asks ChatApi.createGroup to act on the group. The outcome is posted as GroupActionEvent with
     * group id 0, carrying the server text when another return code comes back.
     */
    private void requestGroupAction(String gid, String uids, String actionType) {
        RetrofitClient.getInstance().create(ChatApi.class).createGroup(gid, uids, actionType)
                .enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> groupCreationResponse) {
                MyApplication.getBus().post(new GroupActionEvent(true, "", 0));
            }

            @Override
            public void onOtherRet(BaseEntity<Void> groupCreationResponse, int id) {
                MyApplication.getBus().post(new GroupActionEvent(false, groupCreationResponse.getText(), 0));
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int id) {
                MyApplication.getBus().post(new GroupActionEvent(false, "", 0));
            }

            @Override
            public void onAfter() {

            }
        });
    }

    public static void dispatchCreateGroupCover(UpLoadService upLoadService, int groupId, String groupName, String groupCover, String groupDesc) {
        upLoadService.createGroupCoverRemote(groupId, groupName, groupCover, groupDesc);
    }

    public static void dispatchUpdateGroupCover(UpLoadService upLoadService, int groupId, String groupName, String groupCover, String groupDesc) {
        upLoadService.updateGroupCoverRemote(groupId, groupName, groupCover, groupDesc);
    }

    /**
     * Shown at most once: it returns when the hint flag is already set or the red packet switch is
     * not 1. The flag is saved only after the dialog is set up on an existing top activity, so
     * with no activity the hint can show later.
     */
    private void showRedPacketHint() {
        if (PrefsStore.getInstance().getBoolean("share_red_packet_hint", false) || InitDataManager.getInstance().getRedPacketSwitch() != 1) {
            return;
        }
        final Activity topActivity = AppContext.getTopActivity();
        if (topActivity != null) {
            final ShareRedPacketDialog dialog = new ShareRedPacketDialog(topActivity);
            dialog.showContent("", "在发布的内容中，设置红包促进内容分享", "", "");
            dialog.getTitleView().getPaint().setFakeBoldText(true);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm opens the explanation page built from the host string resource, then
                    // closes the dialog.
                    SessionNavigator.openLinkWithBundle(topActivity, NavigationUtils.getStringById(R.string.host) + "html/package_explain.php", null);
                    dialog.dismiss();
                }
            });
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            PrefsStore.getInstance().putBoolean("share_red_packet_hint", true);
        }
    }

    /**
     * Shows the failure dialog with just the default message.
     */
    private void showDefaultPublishFailed() {
        showPublishFailedDialog("");
    }

    /**
     * Builds the message, prefixing errorMessage when one is given, then shows a ConfirmDialog on
     * the top activity's UI thread. runOnUiThread lets it be called from any thread. With no top
     * activity, nothing is shown.
     */
    private void showPublishFailedDialog(String errorMessage) {
        final Activity topActivity = AppContext.getTopActivity();
        String content;
        if (TextUtils.isEmpty(errorMessage)) {
            content = "内容发送失败,您可前往草稿箱查看";
        } else {
            content = errorMessage + "，内容发送失败,您可前往草稿箱查看";
        }
        // A final copy is needed because the anonymous Runnable can only capture final or
        // effectively final locals.
        final String content2 = content;
        if (topActivity != null) {
            topActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ConfirmDialog dialog = new ConfirmDialog(topActivity);
                    dialog.showInfo(content2, "", "");
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirm opens the draft box so the user can retry the saved content.
                            Intent intent = new Intent(topActivity, MyDraftActivity.class);
                            topActivity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
    }


    /**
     * Uploads the recorded audio with the video token, using a generated name when rename is 1.
     * Only a successful upload posts anything: UserProfile type 15 with the remote name and the
     * recorded length from preferences. A failed request or upload posts no event.
     */
    private void uploadAudioRecord(final String audioRecordPath) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_VIDEO), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                try {
                    if (bean != null && bean.getRet() == 0) {
                        String token = "" + bean.getData().getVideo();
                        String filename = bean.getData().getRename() == 1 ? MediaLauncher.createFileName() + "" : null;
                        File oldFile;
                        try {
                            oldFile = new File(audioRecordPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            oldFile = null;
                        }

                        UpCompletionHandler audipHander = new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    AudioInfoEntity voAudioInfoEntity = new AudioInfoEntity();
                                    voAudioInfoEntity.setUrl(res.optString("name", key));
                                    voAudioInfoEntity.setAttach_time(PrefsStore.getInstance().getInt("audio_record_time", 0));
                                    UserProfile event = new UserProfile();
                                    event.setType(15);
                                    event.setAudioInfo(voAudioInfoEntity);
                                    MyApplication.getBus().post(event);
                                }
                            }
                        };

                        getUploadManager(UpLoadService.this).put(oldFile, filename, token, audipHander, null);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {

            }

            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Live cover upload. It uses the general upload token rather than the image token, and deletes
     * the local file when the server returns another code or the put cannot be set up.
     */
    private void uploadLiveCover(final String liveCoverPath) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
            @Override
            public void onOtherRet(BaseEntity<UploadTokenEntity.Data> voBaseEntity, int id) {
                removeTempFile(UpLoadService.this, liveCoverPath);
            }

            @Override
            public void onSuc(BaseEntity<UploadTokenEntity.Data> bean) {
                if (bean != null) {
                    String token = "" + bean.getData().getUpload_token();
                    Logger.e("liveCoverPath", "liveCoverPath==>" + liveCoverPath);
                    String avatarFileName = null;
                    if (bean.getData().getRename() == 1) {
                        if (liveCoverPath.endsWith(".gif")) {
                            avatarFileName = MediaLauncher.createFileName() + ".gif";
                        } else {
                            avatarFileName = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(liveCoverPath);
                        }
                    }
                    Logger.e("remoteAvatar", "remoteAvatar==>" + avatarFileName);
                    try {
                        File liveCoverFile = new File(liveCoverPath);
                        LiveCoverUploadCallback callback = new LiveCoverUploadCallback(liveCoverPath, avatarFileName);
                        getUploadManager(UpLoadService.this).put(liveCoverFile, avatarFileName, token, callback, null);
                    } catch (Exception e) {
                        removeTempFile(UpLoadService.this, liveCoverPath);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int id) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    public static UploadManager getUploadManager(UpLoadService upLoadService) {
        return upLoadService.uploadManager;
    }

    /**
     * Deletes a temp file. Empty paths and missing files are ignored, and a file whose
     * FilePathUtils2 state is 1 is left in place. Before deleting,
     * NavigationUtils.createNoMediaFile is called on the parent folder. Any exception is printed
     * and swallowed.
     */
    private void deleteLocalFile(@Nullable String localPath) {
        try {
            // delete temp file
            if (!StringUtils.isEmpty(localPath)) {
                File deleteFile = new File(localPath);
                if (deleteFile.exists()) {
                    if (FilePathUtils2.getFileState(deleteFile.getPath()) == 1) {
                        return;
                    }
                    NavigationUtils.createNoMediaFile(deleteFile.getParent());
                    deleteFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs whether a listener is set, then requests a video token. VideoUploadTokenCallback
     * receives the draft, path, row id and sending index to carry on with the upload.
     */
    private void uploadPaiVideo(Pai_PublishEntity pai_publishEntity,
                                long uploadDbItemId, String videoPath, int sendingIndex) {
        if (publishListener == null) {
            Logger.d("本地圈发布视频 uploadlistener为空");
        } else {
            Logger.d("本地圈发布视频 uploadlistener不为空");
        }
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_VIDEO), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new VideoUploadTokenCallback(this, pai_publishEntity, videoPath, uploadDbItemId, sendingIndex));

    }

    public static void startPaiVideoUpload(UpLoadService upLoadService, Pai_PublishEntity pai_publishEntity,
                                           long uploadEntityId, String url, int sendingIndex) {
        upLoadService.uploadPaiVideo(pai_publishEntity, uploadEntityId, url, sendingIndex);
    }

    /**
     * Transcodes the video into VIDEO_COMPRESS_DIR, creating the folder if needed. Output size
     * comes from calculateScaledSize and the bitrate from limitBitrate. On success the draft's
     * video url becomes the output path, the state becomes 2 and the row is saved before the
     * upload starts. Cancel, failure or a setup exception sets state 4 and sends code 3 one second
     * later.
     */
    private void compressAndPublishVideo(final Pai_PublishEntity pai_publishEntity,
                                         final long uploadDbItemId, final String videoPath,
                                         final int sendingIndex) {
        try {
            PublishListener listener = publishListener;
            if (listener != null) {
                listener.onVideoCompressStart(pai_publishEntity.getId());
            }
            new File(getApplicationInfo().dataDir);
            String compressDir = AppConstants.VIDEO_COMPRESS_DIR;
            File f = new File(compressDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            VideoMetadataUtils.getVideoDuration(videoPath);
            // The output name starts with crop_comp followed by the current milliseconds, so names
            // are unique within the folder.
            final String outputPath = compressDir + "crop_comp" + System.currentTimeMillis() + "";
            VideoMetadataUtils.getVideoOrientation(videoPath);
            PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(getApplicationContext(), videoPath, outputPath);
            PLMediaFile file = new PLMediaFile(videoPath);
            Pair<Integer, Integer> pair = VideoMetadataUtils.calculateScaledSize(file.getVideoWidth(), file.getVideoHeight());
            int targetBitrate = VideoMetadataUtils.limitBitrate(file.getVideoBitrate());
            Logger.d("targetWidth--->" + pair.first + "targetHeight--->" + pair.second + "targetBitrate" + targetBitrate);
            transcoder.transcode(pair.first, pair.second, targetBitrate, new PLVideoSaveListener() {
                @Override
                public void onProgressUpdate(float v) {
                    Logger.d("" + v);
                    // The progress value goes to the listener as it is, keyed by the draft row id.
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onVideoCompressProgress(pai_publishEntity.getId(), v);
                    }
                }

                @Override
                public void onSaveVideoSuccess(String s) {
                    NavigationUtils.createNoMediaFile(AppConstants.VIDEO_COMPRESS_DIR);
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onVideoCompressFinish(pai_publishEntity.getId());
                    }
                    // The row is saved with the new path and state 2 before the upload starts, so
                    // onDestroy can still reset it to state 4 if the service stops mid-upload.
                    pai_publishEntity.getPublishVideoEntity().setUrl(outputPath);
                    pai_publishEntity.setState(2);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                    startPaiVideoUpload(UpLoadService.this, pai_publishEntity, uploadDbItemId, outputPath, sendingIndex);
                    if (getPublishListener(UpLoadService.this) != null) {
                        // Upload start is reported after the upload call returns, with a size
                        // computed from the output file.
                        getPublishListener(UpLoadService.this).onVideoUploadStart(pai_publishEntity.getId(), VideoUrlHelper.getFileSize(outputPath, 2));
                    }
                }

                @Override
                public void onSaveVideoCanceled() {
                    pai_publishEntity.setState(4);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIndex;
                    message.obj = "";
                    handler.sendMessageDelayed(message, 1000L);
                }

                @Override
                public void onSaveVideoFailed(int i) {
                    pai_publishEntity.setState(4);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIndex;
                    message.obj = "";
                    String errorCode = "" + i;
                    handler.sendMessageDelayed(message, 1000L);
                }
            });
        } catch (Exception e) {
            pai_publishEntity.setState(4);
            DbManager.getPaiPublishDao().update(pai_publishEntity);
            Message message = new Message();
            message.what = 3;
            message.arg1 = sendingIndex;
            message.obj = "";
            handler.sendMessageDelayed(message, 1000L);
            e.printStackTrace();
        }
    }

    public static void cleanupCompressedVideo(UpLoadService upLoadService, String localPath) {
        upLoadService.deleteCompressedVideo(localPath);
    }

    // 删除路径去掉 "comp" 后对应的视频文件
    private void deleteCompressedVideo(String localPath) {
        Logger.d("--------video\u3000path:" + localPath);
        // Every occurrence of comp is removed from the path before deleting. For example,
        // /v/a_comp.mp4 deletes /v/a_.mp4.
        if (localPath != null && localPath.contains("comp")) {
            Logger.d("" + new File(localPath.replace("comp", "")).delete());
        }
    }

    public static void fetchPaiShareDetail(UpLoadService upLoadService, Pai_PublishEntity pai_publishEntity, int paiId) {
        upLoadService.fetchPublishedVideoDetail(pai_publishEntity, paiId);
    }

    /**
     * After a pai publish, loads the published item by id through SideService and reads the first
     * feed entry as PaiNewDetailEntity. That entry fills an analytics event with topics, content,
     * attachment count and video length. The listener then receives the raw data. Failures are
     * ignored.
     */
    private void fetchPublishedVideoDetail(final Pai_PublishEntity pai_publishEntity, int paiId) {
        RetrofitClient.getInstance().create(SideService.class).getSideView("" + paiId, 0, 0, 0, "video-publish")
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                PaiNewDetailEntity paiNewDetailEntity = BaseQfDelegateAdapter.getInfoFlowEntity(entity.getData().getFeed().get(0).getData(), PaiNewDetailEntity.class);
                if (paiNewDetailEntity != null) {
                    UmengPublishEventEntity publishEventEntity = new UmengPublishEventEntity();
                    publishEventEntity.setUM_Key_Content_Type("");
                    publishEventEntity.setUM_Key_Content_ID(String.valueOf(pai_publishEntity.getId()));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Topics are joined as #name# followed by a space; for example, topics A and B
                    // give "#A# #B# ".
                    for (TopicEntity.DataEntity dataEntity : paiNewDetailEntity.getTopics()) {
                        stringBuilder.append("#");
                        stringBuilder.append(dataEntity.getName());
                        stringBuilder.append("# ");
                    }
                    publishEventEntity.setUM_Key_Content_Talk(stringBuilder.toString());
                    publishEventEntity.setUM_Key_Content_Details(paiNewDetailEntity.getContent());
                    publishEventEntity.setUM_Key_Content_Picnum(paiNewDetailEntity.getAttaches() != null ? String.valueOf(paiNewDetailEntity.getAttaches().size()) : "0");
                    PublishVideoEntity publishVideoEntity = pai_publishEntity.getPublishVideoEntity();
                    publishEventEntity.setUM_Key_Content_Include_Video(publishVideoEntity == null ? "" : "");
                    if (publishVideoEntity != null) {
                        // Length comes from the local video entity, and is 0 when the draft has no
                        // video.
                        publishEventEntity.setUM_Key_Content_Video_length(String.valueOf(publishVideoEntity.getTime_length()));
                    } else {
                        publishEventEntity.setUM_Key_Content_Video_length("0");
                    }
                    publishEventEntity.setUM_Key_User_ID(String.valueOf(UserManager.getInstance().getUserId()));
                    publishEventEntity.setUM_Key_User_Level("0");
                    publishEventEntity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
                    UmengEventReporter.report(AppContext.getContext(), publishEventEntity);
                }
                if (getPublishListener(UpLoadService.this) != null) {
                    getPublishListener(UpLoadService.this).onDataReturn(entity.getData());
                }
            }

            @Override
            public void onAfter() {

            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int id) {

            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> voBaseEntity, int id) {

            }
        });
    }

    /**
     * Requests a token through PaiPublishRequest. Images whose path starts with http are kept
     * without uploading, with their key and size parsed from the url; the rest are compressed and
     * put. If every image was remote, the map is full after the loop and the post is published
     * here. Otherwise the last PaiImageUploadCallback publishes it.
     */
    private void publishPaiImages(final Pai_PublishEntity pai_publishEntity, final long postId, final int sendingIndex) {
        PaiPublishRequest.requestUploadToken(new PaiPublishCallback() {

            @Override
            public void onError(String errorMsg) {
                if (getPublishListener(UpLoadService.this) != null) {
                    getPublishListener(UpLoadService.this).onPublishFailure();
                }
                notifyPublishFailed(UpLoadService.this);
                String errorText = TextUtils.isEmpty(errorMsg) ? UpLoadService.this.getString(R.string.http_request_failed) : "" + errorMsg;
                Logger.e("onError", "publish Service onError");
                Message message = new Message();
                message.what = 3;
                message.arg1 = sendingIndex;
                message.obj = "" + ConfigHelper.getPaiName(AppContext.getContext()) + "" + errorText;
                handler.sendMessageDelayed(message, 1000L);

                Message message2 = new Message();
                message2.what = 1104;
                message2.obj = postId;
                handler.sendMessageDelayed(message2, 1000L);
            }

            @Override
            public void onResponse(BaseEntity<UploadTokenEntity.Data> entity) {
                String uploadToken;
                int size;
                try {
                    uploadToken = "" + entity.getData().getImg();
                    // A missing image list ends the job quietly here, without any failure message.
                    size = pai_publishEntity.getImagePath().size();
                    Logger.e("onResponse", "size==>" + size);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Clears results from any earlier batch so the size check counts only this
                    // post's images.
                    paiImages.clear();
                    for (int i = 0; i < size; i++) {
                        String localImagePath;
                        try {
                            // A bad image entry aborts the loop after sending failure codes 3 and
                            // 1104, but puts already made for earlier images keep running.
                            localImagePath = pai_publishEntity.getImagePath().get(i).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = sendingIndex;
                            message.obj = "";
                            handler.sendMessageDelayed(message, 1000L);
                            Logger.e("complete", "上传图片失败");
                            Message message2 = new Message();
                            message2.what = 1104;
                            message2.obj = postId;
                            handler.sendMessageDelayed(message2, 1000L);
                            return;
                        }
                        // 如果已经是上传成功的url
                        if (localImagePath.startsWith("http")) {
                            Pai_Publish_ImagesEntity publish_imagesEntity = new Pai_Publish_ImagesEntity();
                            publish_imagesEntity.setUrl(getImageKey(UpLoadService.this, localImagePath));
                            publish_imagesEntity.setH(parseImageHeight(localImagePath));
                            publish_imagesEntity.setW(parseImageWidth(localImagePath));
                            paiImages.put(i, publish_imagesEntity);
                            continue;
                        }
                        Logger.e("localFile_", "localFile_==>" + localImagePath);
                        String fileName = null;
                        if (entity.getData().getRename() == 1) {
                            if (localImagePath.endsWith(".gif")) {
                                fileName = MediaLauncher.createFileName() + ".gif";
                            } else {
                                fileName = MediaLauncher.createFileName() + FileNameUtils.getFileSuffix(localImagePath);
                            }
                        }
                        Logger.e("filename", "filename==>" + fileName);
                        String compressImagePath;
                        try {
                            compressImagePath = FileNameUtils.compressImage(localImagePath, AppConstants.IMAGE_COMPRESS_DIR, FileNameUtils.getCompressQuality(InitDataManager.getInstance().getImageQuality()), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("aaa", "lalala");
                            compressImagePath = null;
                        }
                        File oldFile;
                        try {
                            oldFile = new File(compressImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("aaa", "");
                            oldFile = null;
                        }
                        // The callback gets its index, the batch size and the compressed path, so
                        // it can place its result and delete the temp file.
                        PaiImageUploadCallback imageUploadCallback = new PaiImageUploadCallback(i, size, postId, pai_publishEntity, compressImagePath);
                        getUploadManager(UpLoadService.this).put(oldFile, fileName, uploadToken, imageUploadCallback, null);
                    }
                    // every image already had a remote url: publish right away
                    if (paiImages.size() != size) {
                        // Some uploads are still running, so publishing is left to the callback
                        // that fills the map.
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < paiImages.size(); i++) {
                        jsonArray.add(paiImages.get(i));
                    }
                    paiImages.clear();
                    publishPaiWithImages(UpLoadService.this, pai_publishEntity, "", postId, sendingIndex, jsonArray, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the pai post through createSide. On success it records statistics, fetches the detail,
     * shows the success code, and schedules the 1101 cleanup. It also deletes the draft rows at
     * once, posts PublishDetailEvent and notifies the listener. Network failure, another return
     * code or a setup error sets state 4 and sends code 3 one second later.
     */
    private void publishPaiEntity(final Pai_PublishEntity pai_publishEntity,
                                  final String video, final long uploadEntityId,
                                  final int sendingIndex, JSONArray imagesArr, final int timeDelaySeconds) {
        try {
            Pai_Upload_Parmer_Entity pai_upload_parmer_entity = new Pai_Upload_Parmer_Entity();
            pai_upload_parmer_entity.content = "" + pai_publishEntity.getContent();// 内容
            pai_upload_parmer_entity.longitude = "" + pai_publishEntity.getLongitude();// 经度
            pai_upload_parmer_entity.latitude = "" + pai_publishEntity.getLatitude();// 纬度
            pai_upload_parmer_entity.address = "" + pai_publishEntity.getAddress();// 地址
            // imagesArr is turned into JSON text and parsed back to get a typed attachment list.
            pai_upload_parmer_entity.attaches = JSON.parseArray(imagesArr.toJSONString(), Pai_Publish_ImagesEntity.class);
            pai_upload_parmer_entity.video = pai_publishEntity.getPublishVideoEntity();
            pai_upload_parmer_entity.at_uid = pai_publishEntity.getAtUserIdsList();
            // lat and lng come from the intent's coordinates, while longitude and latitude come
            // from the draft row, so both pairs are sent.
            pai_upload_parmer_entity.lat = String.valueOf(latitude);
            pai_upload_parmer_entity.lng = String.valueOf(longitude);
            pai_upload_parmer_entity.mac = DeviceInfo.getMacAddress();
            pai_upload_parmer_entity.device = DeviceInfo.getDeviceModel();
            pai_upload_parmer_entity.net = MyApplication.getNetworkName();
            pai_upload_parmer_entity.product_code = "430";
            RetrofitClient.getInstance().create(SideService.class).createSide(pai_upload_parmer_entity)
                    .enqueue(new QfCallback<BaseEntity<Pai_PublishSuccessEntity.DataEntity>>() {
                @Override
                public void onAfter() {
                    MyApplication.removemSeletedImg();
                }

                @Override
                public void onSuc(BaseEntity<Pai_PublishSuccessEntity.DataEntity> entity) {
                    StatisticsManager.getInstance().recordPublish(String.valueOf(UserManager.getInstance().getUserId()), String.valueOf(entity.getData().getId()), pai_publishEntity.getContent());
                    fetchPaiShareDetail(UpLoadService.this, pai_publishEntity, entity.getData().getId());
                    int messagdCount = MyApplication.getHasaffair();
                    Message message01 = new Message();
                    message01.what = 1110;
                    message01.arg1 = 3;
                    message01.arg2 = messagdCount;
                    handler.sendMessage(message01);
                    Message message2 = new Message();
                    message2.what = 1101;
                    message2.obj = uploadEntityId;
                    Logger.e("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                    // The delay is in milliseconds: image posts pass 3, giving 3000, and text-only
                    // posts pass 15, giving 15000.
                    handler.sendMessageDelayed(message2, timeDelaySeconds * 1000);
                    List<Pai_PublishEntity> pai_publishEntities = DbManager.getPaiPublishDao().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUserId()))
                            .orderDesc(Pai_PublishEntityDao.Properties.Id)
                            .list();
                    // Rows are ordered by id descending, so the newest draft is index 0. If the
                    // draft is not found, the index stays 0.
                    int draftIndex = 0;
                    if (pai_publishEntities != null) {
                        for (int i = 0; i < pai_publishEntities.size(); i++) {
                            if (pai_publishEntities.get(i).getId().equals(pai_publishEntity.getId())) {
                                draftIndex = i;
                                break;
                            }
                        }
                    }
                    PublishDetailEvent event = new PublishDetailEvent(entity.getData().getId(), "" + entity.getData().getShare_url(),
                            "" + entity.getData().getShare_img(), entity.getData().getDirect());
                    event.setDraftIndex(draftIndex);
                    event.setVideo(video);
                    event.setVideoCover(video.replace("", "jpg"));
                    // The draft rows are deleted here as well, so the delayed 1101 message usually
                    // finds nothing left to delete.
                    List<Pai_PublishEntity> list = DbManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(pai_publishEntity.getId())).list();
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            Logger.d("" + list.get(i).toString());
                            DbManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(list.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                            DbManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(list.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                            Logger.d("" + list.get(i).getVideo());
                            DbManager.getPaiPublishDao().delete(list.get(i));
                        }
                    }
                    Logger.d("" + pai_publishEntity.getId());
                    MyApplication.getBus().post(event);
                    if (!StringUtils.isEmpty(video)) {
                        cleanupCompressedVideo(UpLoadService.this, video);
                    }

                    checkRedPacketHint(UpLoadService.this);
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onPublishSuccess(entity.getData());
                    }
                }

                @Override
                public void onFail(Call<BaseEntity<Pai_PublishSuccessEntity.DataEntity>> call, Throwable t, int id) {
                    MyApplication.removemSeletedImg();
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIndex;
                    message.obj = "" + ConfigHelper.getPaiName(AppContext.getContext()) + "" + UpLoadService.this.getString(R.string.http_request_failed);
                    handler.sendMessageDelayed(message, 1000L);
                    Message message2 = new Message();
                    message2.what = 1104;
                    message2.obj = uploadEntityId;
                    handler.sendMessageDelayed(message2, 1000L);
                    pai_publishEntity.setState(4);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onPublishFailure();
                    }
                    notifyPublishFailed(UpLoadService.this);
                }

                @Override
                public void onOtherRet(BaseEntity<Pai_PublishSuccessEntity.DataEntity> entity, int id) {
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = sendingIndex;
                    message.obj = entity.getText();
                    handler.sendMessageDelayed(message, 1000L);
                    Message message2 = new Message();
                    message2.what = 1104;
                    message2.obj = uploadEntityId;
                    handler.sendMessageDelayed(message2, 1000L);
                    pai_publishEntity.setState(4);
                    DbManager.getPaiPublishDao().update(pai_publishEntity);
                    if (getPublishListener(UpLoadService.this) != null) {
                        getPublishListener(UpLoadService.this).onPublishFailure();
                    }
                    showPublishFailed(UpLoadService.this, entity.getText());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            Message message = new Message();
            message.what = 3;
            message.arg1 = sendingIndex;
            handler.sendMessageDelayed(message, 1000L);
            pai_publishEntity.setState(4);
            DbManager.getPaiPublishDao().update(pai_publishEntity);

        }
    }

    public static boolean isEditPublishFailedForum(UpLoadService upLoadService) {
        return upLoadService.editPublishFailedForum;
    }

    /**
     * The forum publish entry point. content and atUserIds must be set before calling it.
     */
    public static void startForumPublish(UpLoadService upLoadService) {
        upLoadService.publishForumPost();
    }

    public static Long getPostId(UpLoadService upLoadService) {
        return upLoadService.postId;
    }

    public static void reportForumPublish(UpLoadService upLoadService, int tid, Forum_PublishEntity publishEntity, String imageTextJson) {
        upLoadService.reportForumUmengEvent(tid, publishEntity, imageTextJson);
    }

    public static void checkRedPacketHint(UpLoadService upLoadService) {
        upLoadService.showRedPacketHint();
    }

    public static void notifyPublishFailed(UpLoadService upLoadService) {
        upLoadService.showDefaultPublishFailed();
    }

    /**
     * Public wrappers over the url parsers, so callbacks can read sizes from an already uploaded
     * url.
     */
    public static int parseImageHeight(String imgPath) {
        return getImageHeight(imgPath);
    }

    public static int parseImageWidth(String imgPath) {
        return getImageWidth(imgPath);
    }

    public static void publishPaiWithImages(UpLoadService upLoadService, Pai_PublishEntity pai_publishEntity, String video,
                                            long uploadEntityId, int sendingIndex, JSONArray imageArray, int timeDelaySeconds) {
        upLoadService.publishPaiEntity(pai_publishEntity, video, uploadEntityId, sendingIndex, imageArray, timeDelaySeconds);
    }

    public static void showPublishFailed(UpLoadService upLoadService, String errorMessage) {
        upLoadService.showPublishFailedDialog(errorMessage);
    }

    /**
     * Parses the content JSON back into blocks and reports an analytics event with the thread id,
     * text and forum id. Only the first block's media are counted. Nothing is reported when the
     * list is empty.
     */
    private void reportForumUmengEvent(int tid, Forum_PublishEntity publishEntity, String imageTextJson) {
        UmengPublishEventEntity publishEventEntity = new UmengPublishEventEntity();
        Logger.d("Forum_PublishEntity--->" + publishEntity.toString());
        publishEventEntity.setUM_Key_Content_Type("");
        publishEventEntity.setUM_Key_Content_ID(String.valueOf(tid));
        publishEventEntity.setUM_Key_Content_Details(publishEntity.getForumContent());
        publishEventEntity.setUM_Key_Content_Forum(String.valueOf(publishEntity.getFid()));
        List<AddImgTextEntity> list = JSON.parseArray(imageTextJson, AddImgTextEntity.class);
        Logger.printList(list);
        if (list != null && list.size() > 0) {
            int imageCount = 0;
            boolean isHasVideo = false;
            // Type 0 entries count as images, and a type 1 entry sets the video length. For
            // example, a first block with two images and one video gives a picture count of 2 and
            // that video's duration.
            for (ForumQiNiuKeyEntity photoEntity : list.get(0).getImagePath()) {
                if (photoEntity.getType() == 0) {
                    imageCount++;
                } else if (photoEntity.getType() == 1) {
                    publishEventEntity.setUM_Key_Content_Video_length(String.valueOf(photoEntity.getDuration()));
                    isHasVideo = true;
                }
            }
            publishEventEntity.setUM_Key_Content_Picnum(String.valueOf(imageCount));
            publishEventEntity.setUM_Key_Content_Include_Video(isHasVideo ? "" : "");
            publishEventEntity.setUM_Key_User_ID(String.valueOf(UserManager.getInstance().getUserId()));
            publishEventEntity.setUM_Key_User_Level("0");
            publishEventEntity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
            UmengEventReporter.report(AppContext.getContext(), publishEventEntity);
        }
    }

}
