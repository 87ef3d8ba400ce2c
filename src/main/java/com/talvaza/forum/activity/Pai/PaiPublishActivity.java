/*
 * Composes a post of text with pictures or one video, plus an optional place, topics and
 * @-mentions, then saves it locally and hands it to the upload service. init checks login and asks
 * InitDataManager to refresh; the real setup runs in onBaseSettingReceived once that data is
 * ready. The chosen pictures live in the application-wide list behind
 * MyApplication.getmSeletedImg(), which the photo grid, draft saving and publishing all read and
 * write. A text watcher re-matches #topic# spans on each edit and keeps selectedTopics and the
 * TopicView marks in step with the text. Publishing writes a Pai_PublishEntity with its image and
 * video rows and a draft record, then builds an UpLoadService intent. Leaving with content asks
 * whether to save a draft or discard the edited rows.
 */
package com.talvaza.forum.activity.Pai;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.Pai.SeeSelectedPhotoActivity;
import com.talvaza.forum.activity.Forum.adapter.Forum_Post_EmojiPagerAdapter;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.activity.Pai.PublishViewVideoActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.BaiduEntity;
import com.talvaza.forum.entity.PublishMatchTopicEntity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.entity.photo.FileEntity;
import com.talvaza.forum.fragment.forum.Forum_Post_EmojiPageFragment;
import com.talvaza.forum.service.UpLoadService;
import com.talvaza.forum.util.SmileUtils;
import com.talvaza.forum.wedgit.CircleIndicator;
import com.talvaza.forum.wedgit.LoadingView;
import com.talvaza.forum.wedgit.MyScrollView;
import com.talvaza.forum.wedgit.SquareGridView;
import com.talvaza.forum.wedgit.pailistvideo.VideoUtils;
import com.talvaza.forum.wedgit.slideback.SwipePanel;
import com.talvaza.forum.wedgit.topicview.TopicView;
import com.wangjing.dbhelper.model.ImageEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.network.api.SideService;
import app.network.AppConstants;
import app.forum.core.manager.DiscoverViewStateManager;
import app.client.core.event.PublishDismissEvent;
import app.chat.ContactSummary;
import app.chat.SessionRef;
import app.pai.PaiPlaceholder;
import app.pai.PaiScore;
import app.pai.PaiTopicState;
import app.client.core.page.publish.adapter.PhotoGridAdapter;
import app.forum.core.callback.BaseSettingCallback;
import app.common2.CameraModes;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.LocationHelper;
import app.common2.MediaFileUtils;
import app.common2.NavigationUtils;
import app.client.core.util.TopicHelper;
import app.common2.VideoMetadataUtils;
import app.ui.ConfirmDialog;
import app.common.core.widget.listener.NoDoubleClickListener;
import lib.app.base.widget.dialog.CustomDialog;
import lib.app.core.emoji.entity.EmojiEntity;
import app.base.data.DbManager;
import app.mention.MentionMarker;
import app.user.UserManager;
import app.imageloader.ImageLoader;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives onBaseSettingReceived from InitDataManager.refresh, which performs all view and
 * listener setup; the public view fields are filled by ButterKnife.bind in init.
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener, BaseSettingCallback {

    @BindView(R.id.btn_back)
    public Button btnBack;
    @BindView(R.id.photo_gridview)
    public SquareGridView photoGrid;
    @BindView(R.id.pai_publish_et_input)
    public com.talvaza.forum.wedgit.PasteEditText paiPublishEtInput;
    @BindView(R.id.imv_face)
    public ImageView imvFace;
    @BindView(R.id.btn_publish)
    public Button btnPublish;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.scrollView)
    public MyScrollView scrollView;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.imv_del_address)
    public ImageView imvDelAddress;
    @BindView(R.id.ll_hide_keyboard)
    public LinearLayout llHideKeyBoard;
    @BindView(R.id.emoji_viewpager)
    public ViewPager emojiViewPager;
    @BindView(R.id.circleIndicator)
    public CircleIndicator circleIndicator;
    @BindView(R.id.ll_face)
    public LinearLayout llFace;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_topic)
    public LinearLayout llTopic;
    @BindView(R.id.tv_hot_topic)
    public TextView tvHotTopic;
    @BindView(R.id.tv_topic)
    public TextView tvTopic;
    @BindView(R.id.ll_at)
    public LinearLayout llAt;
    @BindView(R.id.topicView)
    public TopicView topicView;
    @BindView(R.id.rl_video)
    public RelativeLayout rlVideo;
    @BindView(R.id.sdv_video_cover)
    public SimpleDraweeView sdvCover;
    @BindView(R.id.imv_play)
    public ImageView imvPlay;

    private static final int DEFAULT_REQUEST = 1011;
    /**
     * Message code that PublishHandler answers with a "saved" toast and finish().
     */
    private static final int SAVE_SUCCESS_WHAT = 1012;

    private PhotoGridAdapter photoAdapter;
    /**
     * Backing list of the photo grid: the selected paths followed by the "add" sentinel tile,
     * which refreshPhotoGrid leaves out when exactly nine pictures are chosen.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Set only when the chosen place has both coordinates; buildPublishEntity writes latitude,
     * longitude and address only while this is true.
     */
    private boolean locationShown = false;
    private boolean fromWebview = false;
    /**
     * Device position from startLocationUpdate, sent as upload extras; distinct from
     * latitudeText/longitudeText, which come from the place picker.
     */
    private Double latitude;
    private Double longitude;
    /**
     * When non-empty, buildPublishEntity stores it as the key on the video entity.
     */
    private String shareVideoKey;
    private List<String> shareImagePaths;
    /**
     * When true, a text-only post passes the picture check and the keyboard opens 200 ms after
     * setup.
     */
    private boolean longClickPublish = false;
    private boolean editingPublish = false; // 是否是编辑已发布的动态
    private boolean needPhotoSelect = true; // 是否需要选择图片
    private boolean editingDraft = false;   //是否是从草稿进入
    private String shareText;
    private String latitudeText = "";
    private String longitudeText = "";
    private String draftContent = "";
    private String videoPath = "";
    private String coverPath = ""; // 视频的封面图
    /**
     * Filled by loadDraft from the draft's pid when that pid is positive.
     */
    public String mEditItemDbId = "";  // 被编辑的动态的数据库Id
    private MyDraftEntity draftEntity = new MyDraftEntity();
    private Pai_PublishEntity publishEntity; // 被编辑的动态
    private List<TopicEntity.DataEntity> previousTopics;// 上次匹配到的所有话题
    private List<TopicEntity.DataEntity> selectedTopics;// 已选择的话题
    private List<TopicEntity.DataEntity> allTopics;// 全部话题
    /**
     * Replaced on each text change with the topics TopicHelper finds in the text, and checked by
     * the required-topic rule at publish time.
     */
    private List<TopicEntity.DataEntity> matchedTopics = new ArrayList<>();// 已填话题的集合
    /**
     * One-shot flag set by addTopic: the next topic-matching pass (the text watcher or the
     * loadTopics callback) clears it and skips syncTopicSelection exactly once.
     */
    private boolean topicSyncSuppressed = false;
    /**
     * Null until onBaseSettingReceived(true) creates it; delayed keyboard and emoji-panel posts go
     * through it.
     */
    private PublishHandler handler;
    private CustomDialog dialog;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Saved as fromEdit 1 or 0 on the publish entity, and sent as is_from_info_edit to the upload
     * service.
     */
    private boolean shareFromExternal = false; //分享的来源
    /**
     * When true, finishActivity goes to the main screen instead of only finishing.
     */
    private boolean goToMain = false;

    private int mCurrentTopicSize = 0; //当前使用的话题数量
    /**
     * Integer.MAX_VALUE leaves topics unlimited until loadTopics receives a positive tag limit.
     */
    private int MAX_TOPIC_SIZE = Integer.MAX_VALUE; //最多可建立的话题数量
    /**
     * Zero means unknown; initVideoPreview reads both from the media file when either is 0 or
     * less.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Defaults to true; the upload is asked to compress the video only while this is true.
     */
    private boolean compress = true;

    /**
     * Shared pictures replace the whole application-wide selection and turn off the automatic
     * picker; shared text prefills the input. It runs before loadDraft, so an opened draft's text
     * and pictures replace these.
     */
    private void applyShareIntent() {
        if (shareImagePaths != null) {
            shareFromExternal = true;
            MyApplication.removemSeletedImg();
            MyApplication.setmSeletedImg(shareImagePaths);
            needPhotoSelect = false;
        }

        if (shareText != null && !TextUtils.isEmpty(shareText)) {
            paiPublishEtInput.setText(shareText);
        }
    }

    /**
     * The adapter creates the page fragments, so each emoji grid's click listener is attached from
     * a lifecycle callback once that page's view exists; false limits the callback to fragments of
     * this manager, not nested ones.
     */
    private void initEmojiPager() {
        Forum_Post_EmojiPagerAdapter adapter = new Forum_Post_EmojiPagerAdapter(getSupportFragmentManager());
        emojiViewPager.setAdapter(adapter);
        circleIndicator.setViewPager(emojiViewPager);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof Forum_Post_EmojiPageFragment) {
                    ((Forum_Post_EmojiPageFragment) f).getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            inputEmoji((EmojiEntity) parent.getItemAtPosition(position));
                        }
                    });
                }
            }
        }, false);
    }

    /** A picked emoji goes in at the cursor as its code, drawn as the picture; the delete key takes the character or emoji before the cursor. */
    private void inputEmoji(EmojiEntity emoji) {
        Editable text = paiPublishEtInput.getText();
        // getSelectionEnd returns -1 when the field has no selection, so it is clamped to 0 before
        // insert or delete.
        int cursor = Math.max(0, paiPublishEtInput.getSelectionEnd());
        if (!emoji.isDelete()) {
            text.insert(cursor, SmileUtils.getSmiledText(this, emoji.getName()));
        } else if (cursor > 0) {
            // Anchored at the end of the text before the cursor, so a trailing emoji code goes in
            // one step. Example: "hi[s:12]" with the cursor at 8 matches from 2, so chars 2..8 are
            // deleted; "hi" with the cursor at 2 has no match and loses only the "i".
            Matcher m = Pattern.compile("\\[s:\\d+\\]$").matcher(text.subSequence(0, cursor));
            text.delete(m.find() ? m.start() : cursor - 1, cursor);
        }
    }

    /**
     * Copies the launch extras into fields; init calls it before the refresh whose callback runs
     * the setup that reads them.
     */
    private void readIntentExtras() {
        if (getIntent() == null) return;
        // initViews shows this text when it is non-empty, and loadDraft replaces it when a draft
        // is opened.
        draftContent = SessionNavigator.getSharedContent(this);
        fromWebview = getIntent().getBooleanExtra("webview_publish_pai", false);
        shareVideoKey = getIntent().getStringExtra("share_video_key");
        longClickPublish = getIntent().getBooleanExtra("long_click_publish_text", false);
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        videoWidth = getIntent().getIntExtra("width", 0);
        videoHeight = getIntent().getIntExtra("height", 0);
        compress = getIntent().getBooleanExtra("compress", true);
        shareImagePaths = getIntent().getStringArrayListExtra("share_img_list");
        editingDraft = getIntent().getBooleanExtra("edit_draft_pai", false);
        needPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
        shareText = getIntent().getStringExtra("share_text");
        coverPath = getIntent().getStringExtra("COVER_PATH");
        shareFromExternal = getIntent().getBooleanExtra("share_from", false);
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // For a VIEW launch, only the extra is replaced: leaving goes to main exactly when this
        // activity is the root of its task.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                goToMain = true;
            } else {
                goToMain = false;
            }
        }
        // A non-empty preselected list turns off the automatic picker. Entries of type 2 set the
        // video and its size and cover, with a later one replacing an earlier one; all others are
        // appended to the shared picture list.
        if (getIntent().getSerializableExtra("BEFORESELECTLIST") != null) {
            List<FileEntity> beforeSelectList = (List<FileEntity>) getIntent().getSerializableExtra("BEFORESELECTLIST");
            if (beforeSelectList.size() > 0) {
                needPhotoSelect = false;
                for (FileEntity fileEntity : beforeSelectList) {
                    if (fileEntity.getType() == 2) {
                        videoPath = fileEntity.getPath();
                        videoWidth = fileEntity.getWidth();
                        videoHeight = fileEntity.getHeight();
                        coverPath = fileEntity.getCoverImage();
                    } else {
                        MyApplication.getmSeletedImg().add(fileEntity.getPath());
                    }
                }
            }
        }
    }

    /**
     * The grid starts with only the "add" tile. refreshPhotoGrid clears the list before refilling
     * it, so calling it under both conditions gives the same result as calling it once.
     */
    private void initPhotoGrid() {
        photoPaths.add("add");
        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoAdapter.setListener(() -> {
        });
        photoGrid.setAdapter(photoAdapter);
        // 检测用户是否从其他地方带入图片
        if (shareFromExternal) {
            refreshPhotoGrid();
        }
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            refreshPhotoGrid();
        }
    }

    /**
     * With a video path the grid is hidden and the cover is shown, and tapping it opens the
     * preview for request 522. Without a cover path, frame 0 is taken on a worker thread and saved
     * beside the video, so "/v/a.mp4" gets "/v/a.jpg". The cover is then loaded on the UI thread.
     */
    private void initVideoPreview() {
        if (!StringUtils.isEmpty(videoPath)) {
            sdvCover.setOnClickListener(this);
            rlVideo.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
            PLMediaFile mediaFile = new PLMediaFile(videoPath);
            if (StringUtils.isEmpty(coverPath)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String coverPath = videoPath.replace(".mp4", ".jpg");
                        PLVideoFrame videoFrame = mediaFile.getVideoFrameByIndex(0, false);
                        if (videoFrame != null) {
                            Bitmap bitmap = videoFrame.toBitmap();
                            MediaFileUtils.saveBitmap(bitmap, coverPath);
                            // The field is written on the worker thread and read by the UI-thread
                            // block posted just below; if frame 0 is null, no cover is set or
                            // shown.
                            PaiPublishActivity.this.coverPath = coverPath;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.loadStaticImage(sdvCover, "file://" + PaiPublishActivity.this.coverPath, 200, 200);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                if (coverPath.contains("http://") || coverPath.contains("https://")) {
                    ImageLoader.loadStaticImage(sdvCover, coverPath, 200, 200);
                } else {
                    ImageLoader.loadStaticImage(sdvCover, "file://" + coverPath, 200, 200);
                }
            }
            // A width or height of 0 or less from the intent is replaced by the size the media
            // file reports.
            if (videoWidth <= 0 || videoHeight <= 0) {
                videoWidth = mediaFile.getVideoWidth();
                videoHeight = mediaFile.getVideoHeight();
            }
        } else {
            photoGrid.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Topic labels use the configured topic name, so "热门" and "更多" are followed by it. The photo
     * grid is set up before the video preview, because the preview hides the grid when a video is
     * present.
     */
    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        String topicName = ConfigProvider.getInstance(this).getConfig().getOther_setting().getCopywriting().getTopic_name();
        tvHotTopic.setText("热门" + topicName);
        tvTopic.setText("更多" + topicName);

        // Clearing the address empties the picker's coordinates and locationShown, so
        // buildPublishEntity and the draft store no place.
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvDelAddress.setVisibility(View.GONE);
                Drawable img_1 = ContextCompat.getDrawable(PaiPublishActivity.this, R.mipmap.icon_address_unpress);
                img_1.setBounds(0, 0, img_1.getMinimumWidth(), img_1.getMinimumHeight());
                tvAddress.setCompoundDrawables(img_1, null, null, null);
                tvAddress.setText("显示位置");
                locationShown = false;
                latitudeText = "";
                longitudeText = "";
            }
        });
        initPhotoGrid();
        initVideoPreview();

        // The shared or launch text is run through topic matching for its spans, and the cursor is
        // put at the end.
        if (!StringUtils.isEmpty(draftContent)) {
            paiPublishEtInput.setText(TopicHelper.matchTopics(this, paiPublishEtInput, draftContent).getSpannableString());
            paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
        }
        setUniversalTitle(tvTitle);
    }

    /**
     * Runs when the user leaves without saving. It removes the draft being edited with its images.
     * For an edited published post it also removes that post's drafts, its publish row, image rows
     * and video row, and posts PaiScore with the id. An id outside int range makes parseInt throw.
     */
    private void deleteEditedEntities() {
        if (editingDraft && draftEntity != null && draftEntity.getId() != null) {
            deleteDraftAndImages(draftEntity.getId());
        }
        if (editingPublish && publishEntity != null && publishEntity.getId() != null) {
            deleteDraftById(publishEntity.getId());
            List<Pai_PublishEntity> publishedPais = DbManager.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(publishEntity.getId())).list();
            if (publishedPais != null && !publishedPais.isEmpty()) {
                for (int i = 0; i < publishedPais.size(); i++) {
                    DbManager.imagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(publishedPais.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    DbManager.publishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(publishedPais.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                    DbManager.paiPublishDao().delete(publishedPais.get(i));
                }
            }
            PaiScore event = new PaiScore();
            event.setScore(Integer.parseInt(String.valueOf(publishEntity.getId())));
            MyApplication.getBus().post(event);
        }
    }

    /**
     * An edited post reuses its entity after its old image and video rows are deleted, so the rows
     * written afterwards replace them; otherwise a new entity is made. State is 1 for a video path
     * without "comp" and 3 otherwise. For example "/v/a.mp4" gives 1, while "/v/a_comp.mp4" or a
     * post without video gives 3.
     */
    private Pai_PublishEntity buildPublishEntity() {
        Pai_PublishEntity pai_publishEntity;
        if (editingPublish && publishEntity != null) {
            pai_publishEntity = publishEntity;
            // Drops draft records tied to this id through the (1, id) overload, the same call
            // deleteDraftById makes.
            DiscoverViewStateManager.deleteDraft(1, pai_publishEntity.getId());
            // 删除数据库图片，为接下来插入数据库做好准备
            DbManager.imagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(pai_publishEntity.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            // 删除数据库视频，为接下来插入数据库做好准备
            DbManager.publishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(pai_publishEntity.getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            pai_publishEntity = new Pai_PublishEntity();
        }
        pai_publishEntity.setContent(paiPublishEtInput.getAbbContent() + "");
        pai_publishEntity.setAtContent(paiPublishEtInput.getText().toString() + "");
        pai_publishEntity.setAtUsersArray(paiPublishEtInput.getObjects());
        pai_publishEntity.setUid(UserManager.getInstance().getUserId() + "");
        if (locationShown) {
            pai_publishEntity.setLatitude(latitudeText + "");
            pai_publishEntity.setLongitude(longitudeText + "");
            pai_publishEntity.setAddress(tvAddress.getText().toString() + "");
        } else {
            pai_publishEntity.setLatitude("");
            pai_publishEntity.setLongitude("");
            pai_publishEntity.setAddress("");
        }
        // The video entity is only stored and attached when a video path exists.
        PublishVideoEntity publishVideoEntity = new PublishVideoEntity();
        if (!TextUtils.isEmpty(videoPath)) {
            publishVideoEntity.setUrl(videoPath);
            publishVideoEntity.setW(videoWidth);
            publishVideoEntity.setH(videoHeight);
            publishVideoEntity.setCover(coverPath);
            if (!StringUtils.isEmpty(shareVideoKey)) {
                publishVideoEntity.setQiNiukey(shareVideoKey);
            }
            // Duration is read only for local files; paths starting with "http" keep no length.
            if (!videoPath.startsWith("http"))
                publishVideoEntity.setTime_length(VideoMetadataUtils.getVideoDuration(videoPath));
            DbManager.publishVideoDao().insertOrReplace(publishVideoEntity);
            pai_publishEntity.setPublishVideoEntity(publishVideoEntity);
        }
        if (shareFromExternal) {
            pai_publishEntity.setFromEdit(1);
        } else {
            pai_publishEntity.setFromEdit(0);
        }
        if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
            pai_publishEntity.setState(1);
        } else {
            pai_publishEntity.setState(3);
        }
        // insertOrReplace assigns the id of a new entity, which the caller then uses for the image
        // rows, the draft pid and the upload extras.
        DbManager.paiPublishDao().insertOrReplace(pai_publishEntity);
        return pai_publishEntity;
    }

    /**
     * Rebuilds the grid list from the shared selection; addAll at index 0 puts the pictures in
     * front of the "add" tile. Example: three pictures give [a, b, c, "add"], and nine give just
     * the nine paths.
     */
    private void refreshPhotoGrid() {
        photoPaths.clear();
        photoAdapter.refresh();

        if (MyApplication.getmSeletedImg().size() == 9) {
            photoPaths.addAll(0, MyApplication.getmSeletedImg());
        } else {
            photoPaths.add("add");
            photoPaths.addAll(0, MyApplication.getmSeletedImg());
        }
    }

    private void showInputKeyboard() {
        paiPublishEtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the soft keyboard even when the input was not focused by a touch.
        imm.showSoftInput(paiPublishEtInput, InputMethodManager.SHOW_FORCED);
    }

    private void showEmojiPanel() {
        emojiViewPager.setVisibility(View.VISIBLE);
        imvFace.setImageResource(R.mipmap.ic_text_on);
        circleIndicator.setVisibility(View.VISIBLE);
    }

    private void finishActivity() {
        if (goToMain) {
            finishAndGoToMain();
        } else {
            finish();
        }
    }

    private void initListeners() {
        // Mirrors onBackPressed: empty content finishes at once, otherwise a draft is offered. The
        // discard path here also removes compressed video files.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Counts as empty only if the trimmed text is blank, no pictures are selected and
                // there is no video.
                if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                        && TextUtils.isEmpty(videoPath)) {
                    finishActivity();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.showInfo(mContext.getString(R.string.publish_finish_remind_draft), mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            saveDraft();
                            finishActivity();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteEditedEntities();
                            // Only a video whose path ends in "comp.mp4" is removed, together with
                            // the shared temp video folder and its .jpg cover. The parent folder
                            // goes too when the file name contains the folder name:
                            // "/t/abc/abc_comp.mp4" sits in "abc", so "/t/abc" is deleted.
                            if (!StringUtils.isEmpty(videoPath) && videoPath.endsWith("comp.mp4")) { //删除已经压缩过的文件
                                MediaFileUtils.deleteFile(videoPath);
                                File file = new File(videoPath);
                                MediaFileUtils.deleteDirectory(AppConstants.tempVideoDir);
                                MediaFileUtils.deleteFile(videoPath.replace(".mp4", ".jpg"));
                                String folder = file.getParentFile().getName();
                                if (file.getName().contains(folder)) {
                                    MediaFileUtils.deleteFile(file.getParentFile().getPath());
                                }
                            }

                            dialog.dismiss();
                            finishActivity();
                        }
                    });
                }
            }
        });

        // The checks run in this order and any one can stop publishing: login, topic count, empty
        // content, pictures needed unless long-click text or a video, and a required topic when
        // configured. Any exception is printed and the screen stays open.
        btnPublish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // 检查用户是否登陆
                    if (!UserManager.getInstance().isLoggedIn()) {
                        Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }

                    // 检查话题是否超出上限
                    if (isTopicOverLimit()) {
                        Toast.makeText(mContext, "最多可添加" + MAX_TOPIC_SIZE + "个话题", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 检查动态内容是否为空
                    if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim()) && MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty() && TextUtils.isEmpty(videoPath)) {
                        Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!longClickPublish && StringUtils.isEmpty(videoPath)) {
                        Logger.log("PaiPublishActivity","Publish_Operate_longClickPublishText: "+longClickPublish);
                        if (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) {
                            Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // 未选择话题无法发表的情况下，检查话题选择状态
                    if (InitDataManager.getInstance().getCreateSideNeedTag() == 1) {
                        if (selectedTopics.size() <= 0 && matchedTopics.size() <= 0) {
                            if (dialog == null) {
                                String topicName = ConfigProvider.getInstance(PaiPublishActivity.this).getConfig().getOther_setting().getCopywriting().getTopic_name();
                                dialog = new CustomDialog.Builder(mContext).setLayout(R.layout.dialog_custom_one_button)
                                        .setCancelable(true)
                                        .setTitle(R.id.title, "注意")
                                        .setContent(R.id.content, "请至少选择一个" + topicName + "才可发布")
                                        .setButton(R.id.ok, "知道了", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                            }
                            dialog.show();
                            return;
                        }
                    }
                    hideSoftKeyboard();
                    Pai_PublishEntity pai_publishEntity = buildPublishEntity();
                    // Publish flag 1 records this draft as a publish attempt linked to the new
                    // entity's id; saveDraft writes 0.
                    insertDraftRecord(pai_publishEntity.getId(), 1);

                    for (String imgPath : MyApplication.getmSeletedImg()) {
                        ImagePathEntity imageEntity = new ImagePathEntity();
                        if (imgPath.startsWith("file://")) {
                            imgPath = imgPath.replace("file://", "");
                        }
                        imageEntity.setPath(imgPath);
                        imageEntity.setPaiPublish(pai_publishEntity.getId());
                        DbManager.imagePathDao().insertOrReplace(imageEntity);
                    }

                    Intent intent = new Intent(PaiPublishActivity.this, UpLoadService.class);
                    // type 3 and upload_entity_id tell UpLoadService what to upload.
                    intent.putExtra("type", 3);
                    long upload_entity_id = pai_publishEntity.getId();
                    intent.putExtra("upload_entity_id", upload_entity_id);
                    int currentSendingPosition = 0;
                    // Finds where the new entity sits in this user's entities, newest id first.
                    // For ids [12, 9, 5] with the new id 9 the index is 1. A
                    // publish_item_sending_index extra on the launch intent replaces this value.
                    List<Pai_PublishEntity> mPaiPublishEntity = DbManager.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUserId())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
                    for (int i = 0; i < mPaiPublishEntity.size(); i++) {
                        Pai_PublishEntity mPai_PublishEntity = mPaiPublishEntity.get(i);
                        if (mPai_PublishEntity.getId().equals(pai_publishEntity.getId())) {
                            currentSendingPosition = i;
                            break;
                        }
                    }
                    Logger.log("currentSendingPosition====>" + currentSendingPosition);
                    currentSendingPosition = getIntent().getIntExtra("publish_item_sending_index", currentSendingPosition);
                    intent.putExtra("publish_item_sending_index", currentSendingPosition);
                    intent.putExtra("upload_video_path", videoPath);
                    intent.putExtra("is_from_info_edit", shareFromExternal);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    if (!StringUtils.isEmpty(videoPath)) {
                        // Compression is requested only if the path contains none of "comp",
                        // "edit" or "camera", VideoUtils.canCompress accepts it and the compress
                        // flag is set.
                        if (!videoPath.contains("comp") && !videoPath.contains("edit") && !videoPath.contains("camera") && VideoUtils.canCompress(videoPath) && compress) {
                            intent.putExtra("upload_after_comp", true);
                            Logger.log("upload video--> 进行压缩");
                        } else {
                            intent.putExtra("upload_after_comp", false);
                            Logger.log("upload video--> 不进行压缩");
                        }
                    }
                    // Outside the webview flow the service intent is not started here; it travels
                    // to PaiDetailActivity as the serviceIntent extra. From the webview the
                    // service starts directly.
                    if (!fromWebview) {
                        Intent intent_forward = new Intent(PaiPublishActivity.this, PaiDetailActivity.class);
                        intent_forward.putExtra("upload_entity_id", upload_entity_id);
                        intent_forward.putExtra("serviceIntent", intent);
                        startActivity(intent_forward);
                    } else {
                        startService(intent);
                    }
                    MyApplication.getBus().post(new PaiPlaceholder());
                    PaiPublishActivity.this.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The "add" tile opens photo taking, and the video option is hidden once any picture is
        // chosen, because the list then holds more than the tile. Any other tile opens the
        // selected-photo viewer at that position for request 520.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyboard();
                try {
                    if (photoPaths.get(position) != null && photoPaths.get(position).equals("add")) {
                        Bundle bundle = new Bundle();
                        if (photoPaths.size() > 1)
                            bundle.putBoolean("show_video", false);
                        SessionNavigator.openTakePhotoWithBundle(PaiPublishActivity.this, bundle);
                    } else {
                        Intent intent = new Intent(PaiPublishActivity.this, SeeSelectedPhotoActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 520);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, 1314);
            }
        });

        // Toggles between the emoji panel and the keyboard; the panel appears 100 ms after the
        // request to hide the keyboard.
        llFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiViewPager.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                    showInputKeyboard();
                } else {
                    hideSoftKeyboard();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    }, 100);

                }
            }
        });

        paiPublishEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Logger.log("selection position===>" + paiPublishEtInput.getSelectionStart());
                int position = paiPublishEtInput.getSelectionStart();

                for (TopicEntity.DataEntity topic : matchedTopics) {
                    if (position > topic.getStartPosition() && position < topic.getEndPosition()) {
                        break;
                    }
                }
                hideEmojiPanel();
                showInputKeyboard();
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class);
                // The static listener is cleared before launching, so the place comes back only
                // through onActivityResult request 521.
                PaiPublishChoosePoiActivity.dataListener = null;
                startActivityForResult(intent, 521);
            }
        });

        paiPublishEtInput.addTextChangedListener(topicTextWatcher);

        llHideKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                hideSoftKeyboard();
            }
        });

        // The bar is hidden when the scroll view's bottom edge moves down while the emoji panel is
        // gone. It is shown when the bottom edge moves up.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Logger.log("oldBottom----->" + oldBottom + "bottom------->" + bottom);
                if (oldBottom < bottom && emojiViewPager.getVisibility() == View.GONE) {
                    llHideKeyBoard.setVisibility(View.GONE);
                } else if (oldBottom > bottom) {
                    llHideKeyBoard.setVisibility(View.VISIBLE);
                }
            }
        });

        llAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionNavigator.startSelectContacts(PaiPublishActivity.this, PaiPublishActivity.this.getClass().getName());
            }
        });

    }

    /**
     * Posted 300 ms after a contact pick or a dismiss event to bring the keyboard back.
     */
    private Runnable topicSyncRunnable = new Runnable() {
        @Override
        public void run() {
            showInputKeyboard();
        }
    };

    /**
     * Re-matches topics on each edit and keeps the topic lists, the TopicView marks and the cursor
     * consistent with the text.
     */
    private TextWatcher topicTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.log("onTextChanged", "start=>" + start + "==before==>" + before + "==count==>" + count);
            // Detached while it works because setText and setSelection below would call it again;
            // it is re-attached as the last step.
            paiPublishEtInput.removeTextChangedListener(PaiPublishActivity.this.topicTextWatcher);
            PublishMatchTopicEntity publishMatchTopicEntity = TopicHelper.matchTopics(mContext, paiPublishEtInput, "" + s.toString());
            List<TopicEntity.DataEntity> currentTopics = publishMatchTopicEntity.getTopics();
            mCurrentTopicSize = currentTopics.size();
            matchedTopics = currentTopics;
            topicView.setmCurrentTopicSize(mCurrentTopicSize);
            // 用于提示话题数量过多
            boolean remindTag = false;

            // The first pass only records the topics. Later the text is rewritten with the matched
            // spans when the count or members differ from the previous pass. For example [#a#]
            // followed by [#a#, #b#] differs in size, so it is rewritten.
            if (previousTopics == null) {
                previousTopics = currentTopics;
            } else {
                if (!previousTopics.containsAll(currentTopics) || previousTopics.size() != currentTopics.size()) {
                    remindTag = true;
                }
            }
            // Text that ends with "]" is also rewritten with the matched spannable.
            boolean replaceSpecial = s.toString().endsWith("]");
            if (remindTag || replaceSpecial) {
                paiPublishEtInput.setText(publishMatchTopicEntity.getSpannableString());
            }
            // The toast appears only when the topic set changed and the count is above the limit;
            // publishing is blocked separately by isTopicOverLimit.
            if (remindTag && currentTopics.size() > MAX_TOPIC_SIZE) {
                Toast.makeText(mContext, "最多可添加" + MAX_TOPIC_SIZE + "个话题", Toast.LENGTH_SHORT).show();
            }
            previousTopics = currentTopics;
            if (topicSyncSuppressed) {
                topicSyncSuppressed = false;
            } else {
                syncTopicSelection(currentTopics);
            }
            Logger.log("start+count:" + (start + count));
            Logger.log("length:" + paiPublishEtInput.getText().length());
            // A rewrite can leave the text shorter than start+count, so the cursor is clamped to
            // the end instead of being set past it.
            if ((start + count) > paiPublishEtInput.getText().length()) {
                paiPublishEtInput.setSelection(paiPublishEtInput.length());
            } else {
                paiPublishEtInput.setSelection(start + count);
            }
            String charSequence = s.toString();
            // A single typed '@' at the edit position opens the contact picker;
            // onEvent(ContactSummary) later swaps that '@' for a mention.
            if (!StringUtils.isEmpty(charSequence) && start >= 0 && start < paiPublishEtInput.getText().length() && charSequence.charAt(start) == '@' && count == 1) {
                SessionNavigator.startSelectContacts(mContext, PaiPublishActivity.this.getClass().getName());
            }
            paiPublishEtInput.addTextChangedListener(PaiPublishActivity.this.topicTextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are only logged, so cancelling a picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The grid is rebuilt from the shared list the picker or viewer changed, and the
                // keyboard is reopened after 200 ms.
                case 520:
                    Logger.log("PaiPublishActivity", "requestCode==520");
                    refreshPhotoGrid();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputKeyboard();
                        }
                    }, 200);
                    break;
                case 521:
                    String address = data.getExtras().getString("poi_name");
                    latitudeText = data.getExtras().getString("latitude", "");
                    // The picker returns the longitude under the key "lontitude", spelled as
                    // written here.
                    longitudeText = data.getExtras().getString("lontitude", "");
                    // The two branches differ only in whether the clear-address button shows: it
                    // is hidden when the label "显示位置" comes back.
                    if (address.equals("显示位置")) {
                        imvDelAddress.setVisibility(View.GONE);
                        Drawable img_1 = ContextCompat.getDrawable(this, R.mipmap.icon_address);
                        img_1.setBounds(0, 0, img_1.getMinimumWidth(), img_1.getMinimumHeight());
                        tvAddress.setCompoundDrawables(img_1, null, null, null);
                        tvAddress.setText(address + "");
                    } else {
                        imvDelAddress.setVisibility(View.VISIBLE);
                        Drawable img_1 = ContextCompat.getDrawable(this, R.mipmap.icon_address);
                        img_1.setBounds(0, 0, img_1.getMinimumWidth(), img_1.getMinimumHeight());
                        tvAddress.setCompoundDrawables(img_1, null, null, null);
                        tvAddress.setText(address + "");
                    }
                    // A place counts as shown only if both coordinates are non-empty.
                    if (StringUtils.isEmpty(latitudeText) || StringUtils.isEmpty(longitudeText)) {
                        locationShown = false;
                    } else {
                        locationShown = true;
                    }
                    break;
                // The chosen name has its # marks removed for the duplicate check against
                // selectedTopics. The name as returned is appended to the text, which is then
                // re-matched and the cursor put at the end.
                case 1314:
                    Logger.log("PaiPublishActivity", "requestCode==1314");
                    try {
                        String topicName = data.getExtras().getString("pai_name");
                        TopicEntity.DataEntity choosedTopic = new TopicEntity.DataEntity();
                        choosedTopic.setName(topicName.replace("#", ""));
                        // Rejects only when the current count already exceeds the limit, not when
                        // it equals it.
                        if (mCurrentTopicSize > MAX_TOPIC_SIZE) {
                            Toast.makeText(mContext, "最多可添加" + MAX_TOPIC_SIZE + "个话题", Toast.LENGTH_SHORT).show();
                        } else if (selectedTopics.contains(choosedTopic)) {
                            Toast.makeText(mContext, "已添加", Toast.LENGTH_SHORT).show();
                        } else {

                            paiPublishEtInput.setText(TopicHelper.matchTopics(this, paiPublishEtInput, paiPublishEtInput.getText().toString() + topicName).getSpannableString());
                            paiPublishEtInput.setSelection(paiPublishEtInput.getText().toString().length());
                            paiPublishEtInput.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The preview returns the path of the video to remove; only a match with the
                // current video clears it and brings the photo grid back.
                case 522:
                    String videoPath = data.getStringExtra("video_path");
                    if (this.videoPath != null) {
                        if (this.videoPath.equals(videoPath)) {
                            this.videoPath = "";
                            coverPath = "";
                            photoGrid.setVisibility(View.VISIBLE);
                            rlVideo.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } else {
            Logger.log("PaiPublishActivity", "resultCode!=RESULT_OK");
        }
    }

    /**
     * Strips every occurrence of #name# before re-matching. Example: "hi #a# x #a#" becomes "hi  x
     * " after two passes. setText then triggers the text watcher.
     */
    private void removeTopic(TopicEntity.DataEntity topic) {
        String currentContent = paiPublishEtInput.getText().toString();
        String topicName = "#" + topic.getName() + "#";
        while (currentContent.contains(topicName)) {
            int position = currentContent.indexOf(topicName);
            Logger.log("start position:" + position);
            currentContent = currentContent.substring(0, position) + currentContent.substring(position + topicName.length(), currentContent.length());
        }

        selectedTopics.remove(topic);

        paiPublishEtInput.setText(TopicHelper.matchTopics(this, paiPublishEtInput, currentContent).getSpannableString());
    }

    /**
     * Adds the topic once. The text gets #name# appended only if it is not already there, and that
     * append suppresses the next topic sync.
     */
    private void addTopic(TopicEntity.DataEntity topic) {
        String currentContent = paiPublishEtInput.getText().toString();

        if (!selectedTopics.contains(topic)) {
            selectedTopics.add(topic);
            if (paiPublishEtInput.getText().toString().contains("#" + topic.getName() + "#")) {
            } else {
                topicSyncSuppressed = true;  // 设置抑制标志
                paiPublishEtInput.setText(currentContent + "#" + topic.getName() + "#");
            }
        }
    }

    /**
     * While UpLoadService is not running, this user's entities in state 1 or 2 are rewritten to
     * state 4.
     */
    private void initPublishingState() {
        if (!NavigationUtils.isServiceRunning(this, UpLoadService.class.getName())) {
            List<Pai_PublishEntity> data = DbManager.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq(UserManager.getInstance().getUserId())).orderDesc(Pai_PublishEntityDao.Properties.Id).list();
            if (data != null) {
                for (Pai_PublishEntity entity : data) {
                    if (entity.getState() == 1 || entity.getState() == 2) {
                        entity.setState(4);
                        DbManager.paiPublishDao().insertOrReplace(entity);
                    }
                }
            }
        }
    }


    /**
     * Binds views and registers on the event bus before anything else. A logged-in user gets a
     * loading view while InitDataManager refreshes, and the refresh calls onBaseSettingReceived. A
     * logged-out user is sent to login and this screen closes.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paipublish);
        setSlideBack(new SwipePanel.OnSwipeListener() {
            @Override
            public void onSwipe(SwipePanel panel, int direction) {
                panel.close(true);
                onBackPressed();
            }
        });
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        if (UserManager.getInstance().isLoggedIn()) {
            readIntentExtras();
            LoadingView mLoadingView1 = mLoadingView;
            if (mLoadingView1 != null) {
                mLoadingView1.showLoading(false);
                if (!UserManager.getInstance().isLoggedIn()) {
                    mLoadingView.showFailed(1122);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
            }
            InitDataManager.getInstance().refresh(this);
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    /**
     * A failed loading view is retried once the user is logged in, for example after returning
     * from login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString()) && MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().isEmpty() && videoPath != null) {
            // result is not used
            StringUtils.isEmpty(videoPath);
        }
        if (mLoadingView != null) {
            if (mLoadingView.isFailedShowing()) {
                if (UserManager.getInstance().isLoggedIn()) {
                    mLoadingView.showLoading(false);
                    InitDataManager.getInstance().refresh(this);
                }
            }
        }

    }


    /**
     * Clears the application-wide picture list so the next compose screen does not inherit it, and
     * stops the location client.
     */
    @Override
    public void onDestroy() {
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Empty content finishes at once; otherwise saving a draft or discarding the edited rows is
     * offered before leaving.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim()) && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) && TextUtils.isEmpty(videoPath)) {
            finishActivity();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.showInfo(this.mContext.getString(R.string.publish_finish_remind_draft), "保存", "不保存");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveDraft(); //保存草稿
                    finishActivity();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteEditedEntities(); //  不保存
                    dialog.dismiss();
                    finishActivity();
                }
            });
        }
    }

    @Override
    public void setAppTheme() {

    }

    @Override
    public void onStop() {
        hideSoftKeyboard();
        super.onStop();
    }

    @Override
    public void onPause() {
        hideSoftKeyboard();
        super.onPause();
    }

    /**
     * Created in onBaseSettingReceived, so its messages run on the thread that created it.
     */
    public class PublishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SAVE_SUCCESS_WHAT) {
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
    }

    /**
     * The order matters. The handler and selectedTopics exist before the listeners and watcher
     * that use them. Shared content is applied before loadDraft so a draft replaces it.
     * initListeners adds the text watcher after the texts set by loadDraft and initViews.
     * loadTopics runs last because its callback syncs topics into the view.
     */
    @Override
    public void onBaseSettingReceived(boolean initialized) {
        if (initialized) {
            initPublishingState();
            startLocationUpdate();
            handler = new PublishHandler();
            selectedTopics = new ArrayList<>();
            applyShareIntent();
            loadDraft();
            initViews();
            initEmojiPager();
            initListeners();
            loadTopics();
            if (longClickPublish) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputKeyboard();
                    }
                }, 200);
            }

            // After 300 ms the picker opens if still needed. The video tab is hidden once pictures
            // are chosen; otherwise SHOW_VIDEO follows the camera-mode check.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserManager.getInstance().isLoggedIn()) {
                        if (needPhotoSelect) {
                            Intent intent = new Intent(PaiPublishActivity.this, PhotoActivity.class);
                            intent.putExtra("show_take_photo", false);
                            if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                                intent.putExtra("SHOW_VIDEO", false);
                            } else {
                                if (CameraModes.isCameraModeForbidden(CameraConfig.CAMERA_USE_MODE.PAI)) {
                                    intent.putExtra("SHOW_VIDEO", true);
                                } else {
                                    intent.putExtra("SHOW_VIDEO", false);
                                }
                            }
                            startActivityForResult(intent, 520);
                        }
                    }
                }
            }, 300);
            if (mLoadingView != null) {
                mLoadingView.dismissLoadingView();
            }
        } else {
            // When init data fails, the loading view offers a retry that repeats the refresh.
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InitDataManager.getInstance().refresh(PaiPublishActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Matched topics not yet selected get their id from allTopics, which also marks them. Selected
     * topics no longer in the text are dropped and unmarked. Example: selected [a, b] and text
     * holding only #a# leaves [a], with b's index cleared.
     */
    private void syncTopicSelection(List<TopicEntity.DataEntity> currentTopics) {
        for (int i = 0; i < currentTopics.size(); i++) {
            TopicEntity.DataEntity topicEntity = currentTopics.get(i);
            if (!selectedTopics.contains(topicEntity)) {
                int id = resolveTopicId(topicEntity);
                topicEntity.setId(id);
            }
        }

        List<TopicEntity.DataEntity> toRemove = new ArrayList<>();
        for (int i = 0; i < selectedTopics.size(); i++) {
            TopicEntity.DataEntity topicEntity = selectedTopics.get(i);
            if (!currentTopics.contains(topicEntity)) {
                toRemove.add(topicEntity);
                int indexOf = allTopics.indexOf(topicEntity);
                topicView.setTopicSelected(indexOf, false);
            }
        }
        selectedTopics.removeAll(toRemove);
    }

    /**
     * 根据话题实体查找对应的ID
     */
    private int resolveTopicId(TopicEntity.DataEntity entity) {
        int id = 0;
        if (allTopics == null) {
            allTopics = new ArrayList<>();
        }

        if (allTopics.contains(entity)) {
            int indexOf = allTopics.indexOf(entity);

            // 检查是否超过话题数量上限
            if (mCurrentTopicSize > MAX_TOPIC_SIZE) {
                addTopic(entity);
            } else {
                topicView.setTopicSelected(indexOf, true);
            }
            id = (int) allTopics.get(indexOf).getId();
        }
        return id;
    }

    /**
     * 启动定位更新
     */
    private void startLocationUpdate() {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            if (locationHelper == null) {
                locationHelper = new LocationHelper();
            }
            if (locationClient == null) {
                locationClient = new LocationClient(this);
            }

            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity r) {
                    try {
                        if (r.getErrorCode() == 61 || r.getErrorCode() == 161) {
                            latitude = r.getLatitude();
                            longitude = r.getLongitude();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 加载所有话题数据
     */
    private void loadTopics() {
        SideService service = RetrofitClient.getInstance().create(SideService.class);
        service.getPublishTagList().enqueue(new QfCallback<BaseEntity<List<TopicEntity.DataEntity>>>() {
            @Override
            public void onSuc(BaseEntity<List<TopicEntity.DataEntity>> response) {
                if (allTopics == null) {
                    allTopics = new ArrayList<TopicEntity.DataEntity>();
                }

                int maxTagCount = InitDataManager.getInstance().getTagLimit();

                allTopics = response.getData();

                if (allTopics == null || allTopics.size() == 0) {
                    llTopic.setVisibility(View.GONE);
                } else {
                    llTopic.setVisibility(View.VISIBLE);
                }
                topicView.setTopic(allTopics);

                if (maxTagCount > 0) {
                    topicView.setMaxSize(maxTagCount);
                    MAX_TOPIC_SIZE = maxTagCount;
                }
                paiPublishEtInput.removeTextChangedListener(topicTextWatcher);
                PublishMatchTopicEntity publishMatchTopicEntity =
                        TopicHelper.matchTopics(mContext, paiPublishEtInput, "" + paiPublishEtInput.getText());
                paiPublishEtInput.setText(publishMatchTopicEntity.getSpannableString());
                paiPublishEtInput.setSelection(publishMatchTopicEntity.getSpannableString().length());
                paiPublishEtInput.addTextChangedListener(topicTextWatcher);
                List<TopicEntity.DataEntity> currentTopics = publishMatchTopicEntity.getTopics();
                if (topicSyncSuppressed) {
                    topicSyncSuppressed = false;  // 恢复同步
                } else {
                    syncTopicSelection(currentTopics);
                }
            }

            @Override
            public void onOtherRet(BaseEntity<List<TopicEntity.DataEntity>> resultBean, int err_code) {
                // A non-success reply still leaves allTopics non-null.
                if (allTopics == null) {
                    allTopics = new ArrayList<TopicEntity.DataEntity>();
                }
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onFail(retrofit2.Call<BaseEntity<List<TopicEntity.DataEntity>>> call, Throwable t, int errCode) {

            }
        });
    }


    /**
     * Runs only for a draft launch; a missing id extra becomes 0. The draft's text, pictures and
     * mentions replace what is on screen, and its images replace the shared list. A positive pid
     * loads the published entity it edits and sets editingPublish.
     */
    private void loadDraft() {
        long draft_id;
        if (editingDraft) {
            draft_id = getIntent().getLongExtra("edit_draft_database_id", 0);
            draftEntity = DiscoverViewStateManager.getDraft(draft_id);
            if (draftEntity != null) {
                draftContent = draftEntity.getAtContent();
                paiPublishEtInput.setText(TopicHelper.matchTopics(this, paiPublishEtInput, draftContent).getSpannableString());
                paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
                MyApplication.getmSeletedImg().clear();
                List<ImageEntity> res = DiscoverViewStateManager.getDraftImages(draftEntity.getId());
                for (ImageEntity entity : res) {
                    MyApplication.getmSeletedImg().add(entity.getImageUrl());
                }
                if (draftEntity.getPid() > 0) { // 如果被编辑的有数据库Id
                    mEditItemDbId = String.valueOf(draftEntity.getPid());
                    publishEntity = (Pai_PublishEntity) DbManager.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(mEditItemDbId)).unique();
                    editingPublish = true;
                }
                shareFromExternal = draftEntity.isJoinMeet();
                List<MentionMarker> users = draftEntity.getAtUsersList();
                for (MentionMarker user : users) {
                    paiPublishEtInput.setObject(user);
                }
            }
        }
    }

    /**
     * True when there is no original entity, when the text differs from its stored atContent, or
     * when the picture set changed.
     */
    private boolean hasUnsavedChanges() {
        if (publishEntity == null) return true;

        if (!publishEntity.getAtContent().equals(paiPublishEtInput.getText().toString())) {
            return true;
        }

        if (imagesChanged()) {
            return true;
        }

        return false;
    }

    /**
     * Checks membership both ways, so order and duplicate counts are not compared: original [a, a]
     * and current [a] count as unchanged.
     */
    private boolean imagesChanged() {
        List<ImagePathEntity> originalImages = publishEntity.getImagePath();
        List<String> currentImages = MyApplication.getmSeletedImg();

        for (ImagePathEntity entity : originalImages) {
            if (!currentImages.contains(entity.getPath())) {
                return true;
            }
        }

        for (String imgPath : currentImages) {
            boolean found = false;
            for (ImagePathEntity entity : originalImages) {
                if (entity.getPath().equals(imgPath)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return true;
            }
        }

        return false;
    }

    /**
     * For an edited published post, a change replaces its drafts with a new one pointing at it
     * (publish 0). It also deletes the stored post with its image and video rows and posts
     * PaiScore. Otherwise a new draft with pid -1 is stored.
     */
    private void saveDraft() {
        if (editingPublish && publishEntity != null) {
            if (this.hasUnsavedChanges()) {
                deleteDraftById(publishEntity.getId());
                insertDraftRecord(publishEntity.getId(), 0);
                List<Pai_PublishEntity> publishedPais = DbManager.paiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(publishEntity.getId())).list();
                if (publishedPais != null && !publishedPais.isEmpty()) {
                    for (int i = 0; i < publishedPais.size(); i++) {
                        DbManager.imagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(publishedPais.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        DbManager.publishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(publishedPais.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                        DbManager.paiPublishDao().delete(publishedPais.get(i));
                    }
                }
                PaiScore event = new PaiScore();
                event.setScore(Integer.parseInt(String.valueOf(publishEntity.getId())));
                MyApplication.getBus().post(event);
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            insertDraftRecord(Long.parseLong("-1"), 0);
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void insertDraftRecord(Long id, int publish) {
        try {
            Logger.log("insertIntoMyDraft", "pid==>" + id);
            if (editingDraft && draftEntity.getId() != null) {
                deleteDraftAndImages(draftEntity.getId());
            }
            String path = "";
            if (MyApplication.getmSeletedImg().size() > 0) {
                path = MyApplication.getmSeletedImg().get(0);
                if (path.startsWith("file://")) {
                    path = path.replace("file://", "");
                }
            }
            int type = 0;
            if (!TextUtils.isEmpty(videoPath)) {
                type = 1;
                path = coverPath;
                if (!new File(path).exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = VideoMetadataUtils.extractVideoFrame(videoPath);
                            MediaFileUtils.saveBitmap(bitmap, videoPath.replace("mp4", "jpg"));
                        }
                    }).start();
                }
            }

            // The id insertDraft returns links the draft image rows written next; SessionRef is
            // posted after they are stored.
            Long mDraftId = DiscoverViewStateManager.insertDraft(String.valueOf(UserManager.getInstance().getUserId()), "",
                    paiPublishEtInput.getAbbContent(), paiPublishEtInput.getText().toString(), 1, "",
                    ConfigHelper.getPaiName(mContext), path, type, publish, id, 0,
                    tvAddress.getText().toString(), longitudeText, latitudeText, longClickPublish, shareFromExternal, paiPublishEtInput.getObjects(), 0); //存pid

            for (String imagePath : MyApplication.getmSeletedImg()) {
                if (imagePath.startsWith("file://")) {
                    imagePath = imagePath.replace("file://", "");
                }
                DiscoverViewStateManager.insertDraftImage(imagePath, mDraftId);
            }
            MyApplication.getBus().post(new SessionRef());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-matches the text at publish time; exactly MAX_TOPIC_SIZE topics is still allowed.
     */
    private boolean isTopicOverLimit() {
        return TopicHelper.matchTopics(mContext, paiPublishEtInput, "" + paiPublishEtInput.getText().toString())
                .getTopics().size() > MAX_TOPIC_SIZE;
    }

    private void hideEmojiPanel() {
        emojiViewPager.setVisibility(View.GONE);
        imvFace.setImageResource(R.mipmap.ic_posting_expression);
        circleIndicator.setVisibility(View.GONE);
    }

    private void deleteDraftById(long draftId) {
        DiscoverViewStateManager.deleteDraft(draftId);
        DiscoverViewStateManager.deleteDraft(1, draftId);
    }

    private void deleteDraftAndImages(long draftId) {
        DiscoverViewStateManager.deleteDraft(draftId);
        DiscoverViewStateManager.deleteDraftImages(draftId);
    }

    /**
     * Acts only when the event's remark ends this class's name. The '@' just before the cursor,
     * which opened the picker, is deleted so the mention marker replaces it. The panel is hidden
     * and the keyboard reopened after 300 ms whether or not a contact came back.
     */
    public void onEvent(ContactSummary entity) {
        if (PaiPublishActivity.this.getClass().getName().endsWith(entity.getRemark())) {
            if (entity.getContact() != null) {
                int position = paiPublishEtInput.getSelectionStart() - 1;
                String content = paiPublishEtInput.getText().toString();
                if (position >= 0 && position < content.length()) {
                    if (content.charAt(position) == '@') {
                        paiPublishEtInput.getText().delete(position, position + 1);
                    }
                }
                MentionMarker user = new MentionMarker();
                user.setMarker("@");
                user.setValue(entity.getContact().getNickname());
                user.setIndex(entity.getContact().getUser_id());
                paiPublishEtInput.setObject(user);
            }
        }
        hideEmojiPanel();
        handler.postDelayed(topicSyncRunnable, 300);
    }

    public void onEvent(PublishDismissEvent event) {
        hideEmojiPanel();
        handler.postDelayed(topicSyncRunnable, 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_video_cover:
                Intent intent = new Intent(this, PublishViewVideoActivity.class);
                intent.putExtra("video_path", videoPath);
                intent.putExtra("cover_url", coverPath);
                startActivityForResult(intent, 522);
                break;
            default:
                break;
        }
    }

    /**
     * isHot true adds the topic to the text and selection; false removes every #name# from the
     * text.
     */
    public void onEvent(PaiTopicState entity) {
        if (entity.isHot()) {
            addTopic(entity.getData());
        } else {
            removeTopic(entity.getData());
        }
    }

    /**
     * A new launch replaces only the video fields. A non-empty path redraws the video preview;
     * otherwise the photo grid is rebuilt from the shared list.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("VIDEO_PATH");
        coverPath = intent.getStringExtra("COVER_PATH");
        videoWidth = intent.getIntExtra("width", 0);
        videoHeight = intent.getIntExtra("height", 0);
        compress = intent.getBooleanExtra("compress", true);
        if (!StringUtils.isEmpty(videoPath)) {
            initVideoPreview();
        } else {
            refreshPhotoGrid();
        }
    }
}
