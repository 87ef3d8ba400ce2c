/*
 * Shows one forum thread as server-rendered HTML inside a WebView, with native toolbar and
 * bottom-bar controls for liking, favoriting, commenting, sharing, paging and red packets. init
 * reads the thread id, initView wires listeners and registers on the app bus, and initWebview
 * configures the WebView and starts ensureSettingsThenLoad, which refreshes base settings when
 * cookie data is missing before loadPostContent fetches the page. Page scripts reach native code
 * through the injected interfaces and come back as bus events; each onEvent handler compares the
 * event tag with jsTag and answers by calling a named JavaScript function. fid stays 0 until the
 * first successful load, and actions needing it refuse until then.
 */
package com.talvaza.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qianfan.DisplayRules;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.adapter.Forum_Post_EmojiPagerAdapter;
import com.talvaza.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.CusShareEntity;
import com.talvaza.forum.entity.RedPacketJsEntity;
import com.talvaza.forum.entity.WxParams;
import com.talvaza.forum.entity.forum.Params;
import com.talvaza.forum.entity.forum.PostData;
import com.talvaza.forum.entity.gift.GiftSourceEntity;
import com.talvaza.forum.entity.packet.PackageConfigEntity;
import com.talvaza.forum.entity.packet.SendPacketEntity;
import com.talvaza.forum.entity.umeng.event.UmengContentDetailEntity;
import com.talvaza.forum.entity.webview.LocalShareEntity;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.js.FunctionCallback;
import com.talvaza.forum.js.WapAppInterface;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.talvaza.forum.wedgit.dialog.PhotoDialog;
import com.talvaza.forum.wedgit.dialog.gift.GiftDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldInterceptRequestInterface;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.callback.OnShowFileChooser;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import app.network.api.ForumApi;
import app.network.api.PackageService;
import app.network.api.UserApi;
import app.forum.core.callback.BaseSettingCallback;
import app.network.ApiNavigator;
import app.network.AppConstants;
import com.talvaza.forum.base.retrofit.HostManager;
import app.core.base.common.url.UrlConfig;
import lib.app.core.emoji.entity.EmojiEntity;
import common.forum.core.event.CaptureEvent;
import app.forum.core.event.LoginEvent;
import app.core.base.event.RedPacketSentEvent;
import app.core.base.event.RewardJumpEvent;
import app.core.base.event.SortOptionEvent;
import common.forum.core.event.WebviewLoginEvent;
import app.core.base.event.forum.CloseEvent;
import app.core.base.event.forum.CurrentPageEvent;
import app.core.base.event.forum.FollowUserEvent;
import app.core.base.event.forum.ForumDeprecatedEvent;
import app.core.base.event.forum.ForumReplySuccessEvent;
import app.core.base.event.forum.PingThreadEvent;
import app.core.base.event.forum.ReplyThreadEvent;
import app.core.base.event.forum.ReplyUserEvent;
import app.core.base.event.forum.RewardListEvent;
import app.core.base.event.forum.ShowGiftEvent;
import app.core.base.event.forum.ShowRewardEvent;
import app.core.base.event.forum.TotalPageEvent;
import app.core.base.event.gift.GiftSendEvent;
import common.forum.core.event.js.CusShareEvent;
import app.core.base.event.js.FullVideoSizeEvent;
import app.core.base.event.js.JsNoticeEvent;
import common.forum.core.event.js.JsUploadEvent;
import app.core.base.event.js.JsUploadRequestEvent;
import common.forum.core.event.js.H5JumpBindMobileEvent;
import app.core.base.event.js.JumpNewWebviewEvent;
import common.forum.core.event.js.OpenShareDialogEvent;
import common.forum.core.event.js.H5OpenShareEvent;
import common.forum.core.event.js.H5RefreshEvent;
import common.forum.core.event.js.SelectAddressEvent;
import app.core.base.event.js.SetHeaderEvent;
import common.forum.core.event.js.H5SetOutOpenEvent;
import common.forum.core.event.js.H5SetSharableEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import common.forum.core.event.js.H5SetShareWordEvent;
import common.forum.core.event.js.H5ShareFailedEvent;
import common.forum.core.event.js.H5ShareSuccessEvent;
import common.forum.core.event.js.JumpPostThreadEvent;
import common.forum.core.event.js.JumpPaiEvent;
import app.pai.PaiRedPacketTarget;
import app.pai.PaiSortOption;
import app.core.base.event.packet.RedPacketPayEvent;
import app.core.base.event.pay.PayResultEvent;
import app.core.base.event.pay.RedPacketListEvent;
import app.core.base.event.reply.OpenReplyEditorEvent;
import app.core.base.event.reply.ReplySuccessEvent;
import app.core.base.event.reward.RewardResultEvent;
import common.forum.core.event.upload.UploadForumFailedEvent;
import common.forum.core.event.upload.UploadPaiFailedEvent;
import common.forum.core.event.upload.UploadPaiSuccessEvent;
import common.forum.core.event.upload.UploadPublishForumSuccessEvent;
import app.core.base.image.codec.BitmapBase64;
import app.mime.OfflineH5Manager;
import app.forum.core.manager.DiscoverViewStateManager;
import app.common2.ContextUtils;
import app.common2.FileUriUtils;
import app.common2.FrescoInitHelper;
import app.common2.ImageUtil;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.MediaLauncher;
import app.common2.NavigationUtils;
import lib.app.core.util.UmengReporter;
import app.core.base.widget.dialog.DialogStyleHelper;
import app.share.dialog2.ImageLongClickHelper;
import app.core.base.widget.dialog.PageJumpDialog;
import app.core.base.widget.dialog.PageSelectPopup;
import app.share.dialog2.ShareDialog;
import app.share.dialog.ShareCallback;
import app.base.data.DbManager;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.image.DrawableTinter;
import app.prefs.PrefsStore;
import app.track.sdk.core.BehaviorTracker;

import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;


public class SystemPostActivity extends BaseActivity {

    /**
     * Public request code; onActivityResult answers it by appending the shared selected-image list
     * to albumAdapter.
     */
    public static final int REQUEST_CODE_PHOTO = 520;

    private static final int TYPE_POST = 1;
    private static final int TYPE_REPLY = 2;
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 2;
    private static final int STATE_PENDING = 3;
    /**
     * Thread id kept as decimal text. When init finds none it returns before any setup, and
     * saveViewState, collectPost, likePost and getForumViewState parse it with Integer.parseInt,
     * so it must be numeric once loading starts.
     */
    private String tid = null;
    /**
     * Reply to open the thread at, with "0" meaning none. It goes into every page request, is
     * reset to "0" when a page is picked from the popup, and post_comment uses it to choose
     * between scrolling in place and opening a fresh instance.
     */
    private String replyId = "0";
    private StaggeredGridLayoutManager layoutManager;
    /**
     * 1-based page of replies requested by loadPostContent; the popup and jump dialog only ever
     * set values from 1 to totalPages.
     */
    private int currentPage = 1;
    private int shareFlag;
    private int point = 0;
    private WxParams wxParams;
    private ImageLongClickHelper longClickHelper;
    /**
     * When true, onBackPressed calls finishAndGoToMain instead of the plain finish path; a deep
     * link sets it only when this activity is the task root, otherwise the isGoToMain extra
     * decides.
     */
    private boolean goToMainOnExit = false;
    /**
     * Marks a request to land on the comments; the next successful load consumes it by clearing it
     * and skipping the reply-badge update that one time.
     */
    private boolean toComment = false;
    /**
     * Makes the full-screen loading view appear only for the first request; later reloads run
     * without it.
     */
    private boolean firstLoad = true;
    /**
     * While true, toolbar taps are ignored; the double-tap scroll-to-top in initView only runs
     * when it is false.
     */
    private boolean toolbarScrollEnabled = true;
    private boolean writeCommentEnabled = false;
    /**
     * Page count from the server, replaced by TotalPageEvent and recomputed with
     * calculatePageCount after a reply; upper bound for page selection and part of the
     * "current/total" label.
     */
    private int totalPages = 1;
    /**
     * Single guard shared by likePost and the FollowUserEvent handler, so a like and a follow
     * request can never run at the same time; their callbacks clear it.
     */
    private boolean requestInFlight = false;
    private int authorId;
    private String threadtitle;
    private String sharelink;
    /**
     * 1 when the current user has liked the thread, 0 otherwise; loaded from the server and
     * flipped only after a like request succeeds.
     */
    private int isLiked;
    private int isFavorite;
    private int packageId = 0;
    /**
     * Red-packet state from the server: 0 hides the red-packet button, 1 shows the full icon plus
     * a one-time hint, 2 shows the empty icon.
     */
    private int packageStatus = 0;
    private String direct;
    /**
     * Tells the photo dialog's dismiss listener whether to cancel the pending file callback; item
     * handlers clear it first so their own dismissal does not cancel a pick still waiting for
     * onActivityResult.
     */
    private boolean needResetFileCallback = true;
    private boolean toolbarTapHandled;
    private String shareImage;
    private String shareContent;
    private String shareWord;
    private String shareWordCallback;
    private int totalReplies;
    private int fid;
    private String allowEditUrl;
    /**
     * Order sent with each page request; resetPageState restores 2, and choosing filter 1 forces
     * it back to 2.
     */
    private int orderType = 2;
    private String replyCount;
    private int isAnonymous;
    private int sortType = 0;
    private int filterType = 0;
    /**
     * Target, amount and order id saved from a type-3 reward result, later matched against
     * PayResultEvent to report the reward to the page.
     */
    private int rewardTargetId;
    private float rewardAmount;
    private String rewardOrder;
    /**
     * Keeps the red-packet hint to one showing per screen, even though every reload re-runs the
     * packageStatus branch.
     */
    private boolean redPacketHintShown = false;
    /**
     * Chooses how likePost reports back: a script-triggered PingThreadEvent sets it so the
     * script's own callback is called, the native like button clears it so the page's
     * client_ping_thread function is called instead.
     */
    private boolean useJsCallback = false;
    /**
     * Main-thread handler for the delayed hint hide; onDestroy clears its queue so the runnable
     * cannot touch views after teardown.
     */
    private Handler handler = new Handler();
    private int canDelete;
    /**
     * Time of the first toolbar tap in a possible pair, 0 when no pair is open; lastTapEnd holds
     * the second tap's time.
     */
    private long lastTapStart = 0;
    private long lastTapEnd = 0;
    /**
     * Tag unique to this screen, built in init from the current time plus tid; the WebView,
     * wapAppInterface and the reply editor carry it, and event handlers drop events whose tag
     * differs.
     */
    private String jsTag;

    /**
     * Where the next successful reply is shown: true after a floor reply from ReplyUserEvent, so
     * replyTargetId is passed to the page, false after a reply to the thread author, so "0" is
     * passed.
     */
    private boolean replyToMain = true;
    private String replyTargetId = "";
    private String draftText = "";
    private boolean pageLoaded = false;
    /**
     * Set by the comment button before asking the page to show replies; read and cleared through
     * isNeedViewReply and setNeedViewReply.
     */
    private boolean commentScrollPending = false;
    private PostAlbumAdapter albumAdapter;
    /**
     * WebView file-chooser callback waiting for an answer; it is answered exactly once, either
     * with results in onActivityResult or with null on cancel, dismissal or a newer request, and
     * then set to null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ShareDialog shareDialog;
    private PhotoDialog photoDialog;
    private PageJumpDialog pageJumpDialog;
    private ProgressDialog progressDialog;
    private Forum_Post_EmojiPagerAdapter emojiAdapter;
    private PageSelectPopup pagePopup;
    /**
     * Reply text prepared for embedding in a single-quoted JavaScript string by the
     * ForumReplySuccessEvent handler.
     */
    private String escapedReply;
    /**
     * Time the screen was created, used by reportContentDetail to compute how long the thread was
     * open.
     */
    private long pageOpenTime;

    /**
     * Script callback names saved by JumpPaiEvent and JumpPostThreadEvent; the upload success and
     * failure handlers answer them without a tag check and do nothing while they are empty.
     */
    private String uploadPaiCallback;
    private String uploadForumCallback;
    /**
     * Script callback named by H5SetShareInfoEvent; share results and share-platform errors go to
     * it, and only when fromNewJs is set for the success and failure events.
     */
    private String shareFunctionName;
    private boolean fromNewJs = false;

    /**
     * Read by initShareDialog when building the share sheet and set from the package config's
     * share_status; together with other checks it decides whether the add-share-packet entry
     * appears.
     */
    public boolean shareEnabled = false;
    /**
     * Time of the last write-comment tap, updated on every call to isFastDoubleClick.
     */
    public long lastClickTime = 0;

    /**
     * Kept as a field so loadPostContent can hand it the forum id after each successful load.
     */
    private WapAppInterface wapAppInterface;

    /**
     * Routes the close button to onBackPressed, so closing also leaves full-screen video first.
     */
    @OnClick({R.id.rl_finish})
    public void onClick(View view) {

        if (view.getId() == R.id.rl_finish) {

            onBackPressed();
        }
    }

    @BindView(R.id.tv_page)
    public TextView tvPage;
    @BindView(R.id.fl_all)
    public FrameLayout fl_all;
    @BindView(R.id.frame_full_video)
    public FrameLayout frame_full_video;
    @BindView(R.id.lin_poi_detail_bottom)
    public LinearLayout linBottom;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.imv_collect)
    public ImageView imvCollect;
    @BindView(R.id.imv_comment)
    public ImageView imvComment;
    @BindView(R.id.imv_like)
    public ImageView imvLike;
    @BindView(R.id.imv_share_new)
    public ImageView imvShareNew;
    @BindView(R.id.imv_red_packet)
    public ImageView imvRedPacket;
    @BindView(R.id.rl_collect)
    public RelativeLayout rlCollect;
    @BindView(R.id.rl_red_packet)
    public RelativeLayout rlRedPacket;
    @BindView(R.id.rl_red_packet_hint)
    public RelativeLayout rlRedPacketHint;
    @BindView(R.id.img_write_comment)
    public ImageView imgWriteComment;
    /**
     * Looked up again in initView from R.id.imv_like, so it refers to the same view as imvLike.
     */
    public ImageView likeIcon;
    @BindView(R.id.cover)
    public View cover;

    /**
     * Found in init before the tid check, so it is set even when no thread is loaded.
     */
    public CustomWebview webView;
    @BindView(R.id.tool_bar)
    public Toolbar toolbar;

    @BindView(R.id.rel_root)
    public LinearLayout rel_root;

    @BindView(R.id.post_share)
    public RelativeLayout post_share;
    @BindView(R.id.post_comment)
    public RelativeLayout post_comment;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.rl_forum_detail_like)
    public RelativeLayout rl_forum_detail_like;
    @BindView(R.id.icon_share)
    public RelativeLayout icon_share;
    @BindView(R.id.tv_reply_num)
    public TextView tv_reply_num;
    @BindView(R.id.post_zan_num)
    public TextView post_zan_num;
    @BindView(R.id.ll_novideo)
    public LinearLayout ll_novideo;
    /**
     * Callback of the full-screen video view, stored through setCustomViewCallback; onBackPressed
     * tells it the view was hidden and FullVideoSizeEvent only acts while it is set.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Runs before the content view is set, because requestWindowFeature must be called before
     * setContentView; it also makes the window translucent and hardware accelerated.
     */
    @Override
    public void setAppTheme() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    // Number of pages for a reply count, 10 replies per page
    private int calculatePageCount(int replyCount) {
        // Worked numbers: 23 replies give 2 full pages plus 1 for the remaining 3, so 3; 20 gives
        // exactly 2; 0 is treated as one empty page instead of none.
        if (replyCount == 0) {
            return 1;
        }

        return replyCount / 10 + (replyCount % 10 > 0 ? 1 : 0);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Captured first so the reported duration covers setup and loading too.
        pageOpenTime = System.currentTimeMillis();

        setContentView(R.layout.activity_systempost);
        ButterKnife.bind(this);


        setSlideBack();
        longClickHelper = new ImageLongClickHelper(mContext);


        // A VIEW intent comes from a deep link and carries the ids as query parameters; any other
        // intent carries them as extras.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // Opened straight from a link with nothing beneath it in the task, the screen
                    // should fall back to the main screen on exit.
                    if (isTaskRoot()) {
                        goToMainOnExit = true;
                    } else {
                        goToMainOnExit = false;
                    }

                    // Missing parameters leave tid empty and replyId at "0"; any exception also
                    // empties tid so init stops before loading.
                    tid = uri.getQueryParameter("tid") != null ? uri.getQueryParameter("tid") : "";
                    replyId = uri.getQueryParameter("replyid") != null ? uri.getQueryParameter("replyid") : "0";
                } catch (Exception e) {
                    e.printStackTrace();
                    tid = "";
                }
            }

        } else {
            try {
                // A missing extras bundle throws here and is swallowed, leaving tid at its initial
                // null so init returns at the empty check below.
                tid = getIntent().getExtras().getString("tid", "") + "";
                replyId = getIntent().getExtras().getString("reply_id", "0") + "";
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                Logger.e("reply_id", replyId + "");
                Logger.e("reply_id", "reply_id==>" + replyId);
                goToMainOnExit = getIntent().getBooleanExtra("isGoToMain", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView = (CustomWebview) findViewById(R.id.webview);

        // Without a thread id the screen stays an empty shell: no listeners, no bus registration
        // and no request.
        if (StringUtils.isEmpty(tid)) {
            return;
        }
        // Computed once per instance so two open copies of this screen on the same thread still
        // get different tags.
        jsTag = System.currentTimeMillis() + tid;



        // initView must run first: it registers this activity on the bus and creates the popup,
        // jump dialog and albumAdapter that later responses and events use, while initWebview ends
        // by starting the first load.
        initView();
        initWebview();


    }

    /**
     * Hides the soft keyboard using the focused view's window token, or the page jump dialog
     * input's token when nothing has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(pageJumpDialog.getPageInput().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }


        }
    }

    /**
     * Builds the photo dialog lazily, on the first file request from the page; album and camera
     * hand off to other activities with request codes 2 and 3, and onActivityResult finishes the
     * callback.
     */
    private void initFileChooseDialog() {

        photoDialog = new PhotoDialog(mContext);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onCancel(View view) {
                // Cancel answers the callback with null right away, and clearing the flag keeps
                // the dismiss listener from answering a second time.
                needResetFileCallback = false;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                photoDialog.dismiss();
            }

            @Override
            public void onAlbum(View view) {
                needResetFileCallback = false;
                // Opens the picker for up to 9 photos without the camera tile; onActivityResult
                // uses only the first selected image for the callback.
                Intent intent = new Intent(SystemPostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCamera(View view) {
                needResetFileCallback = false;
                // Request code 3 is matched in onActivityResult, which reads the photo_path extra.
                SessionNavigator.jumpToCamera(SystemPostActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, 3);
                photoDialog.dismiss();
            }
        });
        // Back press or an outside tap reaches this listener with the flag still set, so the page
        // is told that nothing was chosen.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String message = "isNeedToSetNull:" + needResetFileCallback;

                if (filePathCallback != null && needResetFileCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });


    }

    /**
     * Landscape hides the status bar with the full-screen flag and portrait restores it; each case
     * clears the opposite flag first so the two never apply together.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }


    /**
     * Returns true when under a second passed since the previous call, for example taps at 4300 ms
     * and 5000 ms give 700, so the second is ignored. The time is stored even for ignored taps, so
     * steady rapid tapping keeps being rejected.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    /**
     * Sets up toolbar, paging controls, pull-to-refresh, favorite and share buttons and the
     * toolbar double tap, creates the page popup and jump dialog, and registers this activity on
     * the bus.
     */
    private void initView() {
        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        likeIcon = (ImageView) findViewById(R.id.imv_like);
        pagePopup = new PageSelectPopup(mContext);
        pageJumpDialog = new PageJumpDialog(mContext);
        StoreHouseHeader header = new StoreHouseHeader(this);

        header.setPadding(0, NavigationUtils.dp2px(this, 20), 0, NavigationUtils.dp2px(this, 20));
        String post_string = NavigationUtils.getString(R.string.post_string);
        header.initWithString(post_string);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh saves the current scroll, returns paging, sort and filter to defaults
        // and reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ll_bottom.setVisibility(View.VISIBLE);


                // Saved before the reset so the stored scroll position can be read back through
                // getSavedScrollY when the page renders again.
                saveViewState();
                resetPageState();

                ensureSettingsThenLoad();



            }
        });

        // Opens the page popup anchored to the toolbar with the current and total page counts.
        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagePopup.show(totalPages, currentPage, toolbar);
            }
        });

        // The popup's show and dismiss callbacks fade the dim cover in or out and swap the page
        // label's arrow icon between up and down.
        pagePopup.setOnPageListener(new PageSelectPopup.OnPageListener() {

            @Override
            public void onDismiss() {

                cover.startAnimation(pagePopup.getHideAnimation(mContext));
                cover.setVisibility(View.GONE);
                Drawable downDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_down);
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, downDrawable, null);
            }

            @Override
            public void onPageSelected(int page) {
                // Choosing a page clears replyId so the request is no longer pinned to a single
                // reply.
                currentPage = page;
                replyId = "0";
                ensureSettingsThenLoad();
            }

            @Override
            public void onShow() {

                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pagePopup.getShowAnimation(mContext));
                Drawable upDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_up);
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, upDrawable, null);
            }
        });



        // Toggles the favorite: when isFavorite is 1 it asks the server to remove it (0),
        // otherwise to add it (1); the behavior tracker is told only about additions.
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavorite == 1) {
                    showProgressDialog("正在取消收藏...");

                    collectPost(Integer.parseInt(tid), 0);
                } else {
                    showProgressDialog("正在收藏...");

                    BehaviorTracker.getInstance().onCollect(UserManager.getInstance().getUid() + "", tid, threadtitle, "0");
                    collectPost(Integer.parseInt(tid), 1);
                }
            }
        });
        emojiAdapter = new Forum_Post_EmojiPagerAdapter(getSupportFragmentManager());
        // Paired with the unregister in onDestroy; the onEvent methods below are the handlers for
        // events posted on this bus.
        MyApplication.getBus().register(this);

        // Opening the share sheet from the icon also hides the new-feature dot and records that in
        // preferences, so later loads never show it again.
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                PrefsStore.getInstance().putBoolean("forum_has_show_share_red_point", true);
            }
        });

        initBottomBar();
        initListener();
        // A second tap within 200 ms scrolls the page to the top; for example taps at 1000 and
        // 1150 ms scroll and reset lastTapStart to 0 so a third tap starts a new pair, while taps
        // 300 ms apart make the second one the new first tap.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarScrollEnabled) {
                } else {
                    // A second tap within 200 ms scrolls the page back to the top
                    if (lastTapStart > 0) {
                        lastTapEnd = System.currentTimeMillis();
                        if ((lastTapEnd - lastTapStart) < 200) {
                            webView.scrollTo(0, 0);
                            lastTapStart = 0;
                            toolbarTapHandled = true;
                            return;
                        }
                    }
                    lastTapStart = System.currentTimeMillis();
                    toolbarTapHandled = false;
                }
            }
        });



    }

    /**
     * Wires the write-comment and like buttons and the page jump dialog's confirm and cancel
     * buttons.
     */
    private void initListener() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps within a second so one press cannot open the editor twice.
                if (isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    // fid is 0 until a load has succeeded, and the editor needs it, so the user
                    // only gets a please-wait toast.
                    if (fid == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marks the coming reply as one to the thread author, so
                    // ForumReplySuccessEvent passes "0" as the target to the page.
                    replyToMain = false;
                    // Returns early whenever checkPostPermission refuses.
                    if (!NavigationUtils.checkPostPermission(mContext, 3)) {
                        return;
                    }
                    // Opens the reply editor aimed at the thread author, using authorId for both
                    // reply ids and the fixed author label as the name.
                    Intent intent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", tid);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", "" + fid);
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", Integer.toString(authorId));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", "" + threadtitle);
                    intent.putExtra("is_anonymous", isAnonymous);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
                }
            }
        });
        // Native like path: clears useJsCallback, disables the button while the click animation
        // runs, then on its end switches the icon ahead of the answer and sends the request with
        // likePost.
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useJsCallback = false;
                if (UserManager.getInstance().isLogin()) {
                    if (fid == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                    set.setTarget(likeIcon);
                    set.start();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                // isLiked still holds the state before the toggle, so 0 means the
                                // thread is about to become liked and gets the tinted icon.
                                if (isLiked == 0) {
                                    likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ConfigHelper.getColorMainInt(mContext)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }
                                likePost(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Accepts only whole numbers from 1 to totalPages; with 5 pages, "3" loads page 3, while
        // "7" or "abc" (parsed as 0) show an invalid-page toast and keep the dialog open.
        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = pageJumpDialog.getPageInput().getText().toString();
                if (StringUtils.isEmpty(input.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                int page;
                try {
                    page = Integer.valueOf(input);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    page = 0;
                }
                if (page >= 1 && page <= totalPages) {
                    currentPage = page;
                    hideKeyboard();
                    pageJumpDialog.dismiss();
                    ensureSettingsThenLoad();
                    return;
                }
                Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
            }
        });
        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pageJumpDialog.dismiss();
            }
        });
    }

    /**
     * Configures cookies, user agent, text zoom, downloads, the injected script interfaces, file
     * choosing, link routing and request interception, then starts the first load.
     */
    private void initWebview() {
        webView.setTag(jsTag);
        // The leading dot makes the cookie domain cover subdomains of the site as well.
        SystemCookieUtil.syncBBSCookie(this, "." + NavigationUtils.getString(R.string.site_domain), webView);
        WebSettings settings = webView.getSettings();

        String userAgentString1 = settings.getUserAgentString();
        final String userAgent = AppConstants.webUserAgent;
        // Appends the app's marker to the system user agent so the server can tell requests from
        // this app; the same string is passed to the builder below.
        settings.setUserAgentString(userAgentString1 + ";" + " " + userAgent);


        // Fixed at 100 so the system font-size setting does not rescale the server-rendered page.
        settings.setTextZoom(100);
        // Downloads are not handled in place; the URL goes to whichever app can view it, and
        // nothing happens when none can.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.print("download url--->" + url +
                        " userAgent--->" + userAgent +
                        " contentDisposition-->" + contentDisposition +
                        " mimetype-->" + mimetype +
                        " contentLength-->" + contentLength);
                Uri uri = Uri.parse("" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        SystemCookieUtil.setAcceptThirdPartyCookies(webView);
        // The tag lets events raised from this interface be matched to this screen.
        wapAppInterface = new WapAppInterface(this, webView);
        wapAppInterface.setTag(jsTag);
        // The same WebAppInterface type is injected twice under QFNew and QFH5, and
        // wapAppInterface under QFNewPost; onDestroy removes the first two by name.
        webView.setDebug(MyApplication.isWebViewDebug())
                .setShowSSLDialog(FrescoInitHelper.isShowSslDialog())
                .setUserAgent(
                        settings.getUserAgentString() + ";" + " " + userAgent)
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .addJSInterface(new WebAppInterface(this, webView, false, tid), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, false, tid), "QFH5")
                .addJSInterface(wapAppInterface, "QFNewPost")
                .setOnShowFileChooser(new OnShowFileChooser() {
                    @Override
                    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        Logger.e("onShowFileChooser==>", "执行了");
                        if (SystemPostActivity.this.filePathCallback != null) {
                            SystemPostActivity.this.filePathCallback.onReceiveValue(null);
                        }
                        SystemPostActivity.this.filePathCallback = filePathCallback;
                        needResetFileCallback = true;
                        if (photoDialog == null) {
                            initFileChooseDialog();
                        }
                        photoDialog.show();

                        needResetFileCallback = true;
                        // Clears the shared selection so the album result read in onActivityResult
                        // holds only this pick.
                        MyApplication.getmSeletedImg().clear();

                        return true;
                    }
                })
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                        Logger.e("bbbbb", "" + url);
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openScheme(mContext, url, false);
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            Intent intent = new Intent(mContext, SystemWebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        } else {

                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        int versionCode = Build.VERSION.SDK_INT;
                        Logger.e("aaaa", "" + request.getUrl().toString());
                        String s = "" + request.getUrl().toString();
                        if (s.startsWith("tel:")) {
                            Uri uri = Uri.parse(s);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else if (s.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openScheme(mContext, s, false);
                            return true;
                        } else if (s.startsWith("http") || s.startsWith("https")) {
                            Intent intent = new Intent(mContext, SystemWebviewActivity.class);
                            intent.putExtra("url", "" + s);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            return true;
                        } else {
                            try {
                                if (!TextUtils.isEmpty(s)) {
                                    Uri uri = Uri.parse(s);
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Only the fall-through branch depends on the platform: below API 26 the
                        // navigation is consumed, from 26 on the WebView is also left to handle
                        // it.
                        return versionCode < 26;
                    }
                })

                .setWebiewCallBack(new WebCallback(this))
                .setShouldInterceptRequestInterface(new ShouldInterceptRequestInterface() {


                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    String url = "" + request.getUrl().toString();
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, url, webView);
                                }
                            }
                        });
                        return OfflineH5Manager.INSTANCE.interceptRequest(request);
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT < 21) {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);

                                }
                            }
                        });
                        return null;
                    }
                }).build();


        // Keeps a drawing cache so the share paths can pass a bitmap of the page via
        // getDrawingCache.
        webView.setDrawingCacheEnabled(true);

        // A long press on an image or image link hands its URL to longClickHelper; returning false
        // lets the WebView's own long-press handling continue.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView.HitTestResult htr = webView.getHitTestResult();
                Logger.print("长按事件触发,type=====>" + htr.getType() + "extra=====>" + htr.getExtra());
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        htr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    longClickHelper.showForUrl(htr.getExtra());
                }


                return false;
            }
        });

        ensureSettingsThenLoad();
    }


    // Loads the base settings first when the cookie data is missing, then loads the post
    private void ensureSettingsThenLoad() {
        // Cookie domain, cookie value and allowed domains all have to be present first; if any is
        // missing the base settings are refreshed before the thread is fetched.
        if (TextUtils.isEmpty(InitDataManager.getInstance().getCookieDomain())
                || TextUtils.isEmpty(InitDataManager.getInstance().getCookieValue())
                || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            // On success the load runs inside the settings callback, and exceptions from it are
            // only logged.
            InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean isSuc) {
                    if (isSuc) {
                        try {
                            loadPostContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Code 9999 is shown on the failure view, and tapping it repeats the whole
                        // check, not only the thread request.
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(9999);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    ensureSettingsThenLoad();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            loadPostContent();
        }

    }



    /**
     * Fetches the rendered thread page for the current page, sort, filter, order and reply, loads
     * its HTML into the WebView, and copies the returned parameters into fields and the bottom
     * bar.
     */
    private void loadPostContent() {
        try {
            if (firstLoad) {
                if (mLoadingView != null)
                    mLoadingView.showLoading(true);
                firstLoad = false;
            }
            // The admin flag is sent as 0 or 1 whatever value the settings hold.
            int admin = InitDataManager.getInstance().getIsAdmin() == 0 ? 0 : 1;


            Map<String, String> q = new HashMap<>();
            q.put("screen-width", AppConstants.deviceInfo);
            RetrofitClient.getInstance().create(ForumApi.class).getThreadAdvanced(q, tid, currentPage, sortType, filterType, orderType, admin, replyId)
                    .enqueue(new QfCallback<BaseEntity<PostData>>() {

                        // Dismisses the loading view once the request is over; onSuc and onFail
                        // handle the content and failure states.
                        @Override
                        public void onAfter() {
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onSuc(BaseEntity<PostData> entity) {
                            // An empty HTML body leaves the WebView and all fields as they were.
                            if (!TextUtils.isEmpty(entity.getData().getData())) {

                                if (webView == null) {
                                    return;
                                }
                                // The base URL makes relative links and assets in the returned
                                // HTML resolve against the API host's v5_0 path.
                                webView.loadDataWithBaseURL(HostManager.HOST + "v5_0/", "" + entity.getData().getData(), "text/html", "utf-8", null);


                                Params params = entity.getData().getParams();


                                // A deleted thread keeps its HTML but loses the share, favorite
                                // and bottom-bar controls, and its parameters are not copied.
                                if (params.getIs_delete() == 1) {
                                    icon_share.setVisibility(View.GONE);
                                    rlCollect.setVisibility(View.GONE);
                                    ll_bottom.setVisibility(View.GONE);

                                } else {
                                    icon_share.setVisibility(View.VISIBLE);
                                    rlCollect.setVisibility(View.VISIBLE);
                                    ll_bottom.setVisibility(View.VISIBLE);

                                    // Fields are copied only when the response is for the thread
                                    // currently shown, compared as text.
                                    if (tid.equals(params.getTid() + "")) {
                                        tid = "" + params.getTid();
                                        fid = params.getFid();
                                        isAnonymous = params.getIs_anonymous();

                                        // The interface gets the forum id as soon as it is known.
                                        wapAppInterface.setFid(fid);
                                        authorId = params.getTouid();
                                        threadtitle = params.getThreadTitle();
                                        isLiked = params.getIsping();
                                        isFavorite = params.getIsfavor();
                                        sharelink = params.getSharelink();
                                        shareImage = params.getShareimg();
                                        shareContent = params.getSharecontent();
                                        wxParams = params.getWxMiniProgram();

                                        replyCount = "" + params.getReplies();
                                        totalReplies = params.getTotalReplies();
                                        totalPages = params.getTotalpages();
                                        canDelete = params.getIs_can_del();

                                        packageId = params.getPackage_id();
                                        packageStatus = params.getPackage_status();


                                        direct = params.getDirect();
                                        allowEditUrl = params.getAllow_edit_url();
                                        // Writes a view-history record for this thread on every
                                        // successful load.
                                        applyParams(params);

                                        // A pending comment jump consumes the flag here and skips
                                        // the reply badge for this response.
                                        if (toComment) {
                                            toComment = false;
                                        } else {
                                            if (totalReplies == 0) {
                                                tv_reply_num.setVisibility(View.INVISIBLE);
                                            } else {
                                                tv_reply_num.setVisibility(View.VISIBLE);

                                                tv_reply_num.setText(String.valueOf(totalReplies));
                                                observeCountViews();
                                            }


                                        }

                                        Logger.e("Client_get_paramsEvent", "totalPages==>" + totalPages);


                                        // Values other than 0 and 1 leave the like icon as it was.
                                        if (isLiked == 1) {
                                            likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ConfigHelper.getColorMainInt(mContext)));
                                        } else if (isLiked == 0) {
                                            likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                                        }
                                        updatePageText(totalPages, currentPage);


                                        if (isFavorite == 1) {
                                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(mContext)));
                                        } else {
                                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                                        }

                                        PrefsStore.getInstance().putInt("author_id", authorId);

                                        // The new-feature dot on share shows only to the logged-in
                                        // author when pay is open and the dot has not been
                                        // dismissed before.
                                        if (UserManager.getInstance().isLogin()
                                                && authorId == UserManager.getInstance().getUid() && InitDataManager.getInstance().getOpenPay() == 1
                                                && !PrefsStore.getInstance().getBoolean("forum_has_show_share_red_point", false)) {
                                            imvShareNew.setVisibility(View.VISIBLE);
                                        } else {
                                            imvShareNew.setVisibility(View.GONE);
                                        }

                                        // 0 hides the button and hint, 2 shows the empty icon, 1
                                        // shows the full icon and, the first time only, the hint
                                        // for 10 seconds.
                                        if (packageStatus == 0) {
                                            rlRedPacket.setVisibility(View.GONE);
                                            rlRedPacketHint.setVisibility(View.GONE);
                                        } else if (packageStatus == 2) {
                                            rlRedPacketHint.setVisibility(View.GONE);
                                            rlRedPacket.setVisibility(View.VISIBLE);
                                            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                        } else if (packageStatus == 1) {
                                            if (!redPacketHintShown) {
                                                redPacketHintShown = true;
                                                rlRedPacketHint.setVisibility(View.VISIBLE);
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }
                                                }, 10000);
                                            } else {
                                                rlRedPacketHint.setVisibility(View.GONE);
                                            }

                                            rlRedPacket.setVisibility(View.VISIBLE);
                                            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                        }




                                        // The share sheet is rebuilt after each load so its
                                        // options match the newly loaded permissions and packet
                                        // state.
                                        initShareDialog();
                                    }
                                }

                            }
                            Logger.e("onResponse", "" + entity.getData().getData());
                        }

                        // The retry tap calls loadPostContent directly, skipping the settings
                        // check done by ensureSettingsThenLoad.
                        @Override
                        public void onFail(Call<BaseEntity<PostData>> call, Throwable e, final int code) {
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                                mLoadingView.showFailed(code);
                                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        loadPostContent();
                                    }
                                });
                            }
                        }

                        // Other return codes do nothing here; the loading view was already
                        // dismissed in onAfter.
                        @Override
                        public void onOtherRet(BaseEntity<PostData> entity, int ret) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the WebView's vertical scroll for this thread, creating the record on the first save
     * and updating the existing one afterwards.
     */
    private void saveViewState() {
        ForumViewStateEntity forumViewStateEntity = DiscoverViewStateManager.getViewState(Integer.parseInt(tid));
        if (forumViewStateEntity == null) {
            DiscoverViewStateManager.saveViewState(Integer.parseInt(tid), webView.getScrollY(), 1);
        } else {
            forumViewStateEntity.setScrollY(webView.getScrollY());
            DbManager.getForumViewStateDao().save(forumViewStateEntity);
        }
    }


    /**
     * Sends the favorite change; on success the icon and isFavorite flip from the value isFavorite
     * has when the answer arrives, and a toast confirms it.
     */
    private void collectPost(final int t_id, final int favorite) {
        RetrofitClient.getInstance().create(ForumApi.class).collectThread(t_id, favorite).enqueue(new QfCallback<BaseEntity<Void>>() {

            @Override
            public void onAfter() {
                // Skips dismissing when the activity is finishing or no dialog was created.
                if (!isFinishing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuc(BaseEntity<Void> entity) {
                if (isFavorite == 0) {
                    isFavorite = 1;
                    imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(mContext)));
                    Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                } else {
                    isFavorite = 0;
                    imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));

                    Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable e, int code) {

            }

            @Override
            public void onOtherRet(BaseEntity<Void> entity, int ret) {

            }
        });
    }

    /**
     * Toggles the like on the server, then on success updates the like badge, reports the current
     * user to the page, flips isLiked and notifies the tracker. callbackName is used only when
     * useJsCallback is set.
     */
    private void likePost(final String callbackName) {
        // Returns at once while a like or follow request is running, so repeated presses do not
        // send overlapping toggles.
        if (requestInFlight) return;
        final int likePing;
        if (isLiked == 1) {
            likePing = 0;
        } else {
            likePing = 1;
        }
        requestInFlight = true;
        // The button stays disabled until onAfter or onFail enables it again.
        rl_forum_detail_like.setEnabled(false);
        final int isLikePing = likePing;
        RetrofitClient.getInstance().create(ForumApi.class).pingThread(likePing, "" + authorId, "" + tid, threadtitle, 3).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onAfter() {
                if (rl_forum_detail_like != null)
                    rl_forum_detail_like.setEnabled(true);
                requestInFlight = false;
            }


            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable e, int code) {
                if (rl_forum_detail_like != null)
                    rl_forum_detail_like.setEnabled(true);
                requestInFlight = false;
            }

            // A non-success return code puts the icon back to match the unchanged isLiked, undoing
            // the early switch made at the end of the click animation.
            @Override
            public void onOtherRet(BaseEntity<Void> entity, int ret) {

                if (isLiked == 0) {
                    likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                } else {
                    likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ConfigHelper.getColorMainInt(mContext)));
                }

            }

            @Override
            public void onSuc(BaseEntity<Void> entity) {
                String userId = UserManager.getInstance().getUid() + "";
                String userName = UserManager.getInstance().getUserName() + "";
                String userHeader = UserManager.getInstance().getFaceUrl() + "";

                // Posts the new like state for this tid on the app bus; isLiked still holds the
                // old state, so 0 means now liked.
                PaiSortOption paiSortOption = new PaiSortOption();
                paiSortOption.setTid(Integer.valueOf(tid));
                paiSortOption.setLike(isLiked == 0);
                MyApplication.getBus().post(paiSortOption);
                // Worked numbers: a badge showing "5" becomes "6" on like, an empty badge becomes
                // "1".
                if (isLiked == 0) {
                    String num;
                    int sum = StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0 : Integer.parseInt(post_zan_num.getText().toString());
                    sum++;
                    num = sum + "";
                    post_zan_num.setVisibility(View.VISIBLE);
                    post_zan_num.setText("" + num);



                } else {
                    // On unlike the badge text is parsed and reduced; "1" becomes 0, which hides
                    // and clears the badge, while "4" becomes "3".
                    String temp = post_zan_num.getText().toString();
                    int sum = Integer.parseInt(temp);
                    sum--;
                    if (sum <= 0) {
                        post_zan_num.setVisibility(View.GONE);
                        post_zan_num.setText("");
                    } else {
                        post_zan_num.setVisibility(View.VISIBLE);
                        post_zan_num.setText(sum + "");
                    }


                }
                observeCountViews();

                // Script-triggered likes get the tinted icon and a call to the script's own
                // function with user id, name and avatar.
                if (useJsCallback) {
                    likeIcon.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ConfigHelper.getColorMainInt(mContext)));
                    FunctionCallback.loadJavaScript(webView,
                            callbackName + "(" + JSON.toJSONString(userId) + "," + JSON.toJSONString(userName) + "," + JSON.toJSONString(userHeader) + ");");
                } else {
                    // JSON.toJSONString turns each value into a quoted, escaped literal so it can
                    // be placed directly in the script call.
                    webView.loadUrl("javascript:client_ping_thread(" + JSON.toJSONString(userId) + "," + JSON.toJSONString(userName) + "," + JSON.toJSONString(userHeader) + ")");
                }


                // Flipped only after the reporting above, which relies on the old value.
                if (isLiked == 0) {
                    isLiked = 1;
                } else {
                    isLiked = 0;
                }

                // The tracker gets 1 for a like and 2 for an unlike, decided by the action that
                // was sent.
                if (isLikePing == 1) {
                    BehaviorTracker.getInstance().onLike(UserManager.getInstance().getUid() + "", tid, threadtitle, 1);
                } else {
                    BehaviorTracker.getInstance().onLike(UserManager.getInstance().getUid() + "", tid, threadtitle, 2);
                }

            }
        });

    }



    /**
     * Returns paging, sort, order and filter to their defaults so the next load starts from page
     * 1.
     */
    private void resetPageState() {
        currentPage = 1;
        sortType = 0;
        orderType = 2;
        filterType = 0;
        currentPage = 1;
        totalPages = 1;
    }

    /**
     * Records this thread in the local view history as type 1, with title and reply count and a
     * like count of -1.
     */
    private void applyParams(Params params) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(UserManager.getInstance().getUid());
        entity.setSide_id(params.getTid());
        entity.setContent(params.getThreadTitle());
        entity.setNum_replay(params.getReplies());
        entity.setType(1);
        entity.setNum_like(-1);
        DbManager.getViewHistoryDao().save(entity);
    }

    /**
     * Back first leaves full-screen video: it notifies the stored callback, shows the main layout
     * again and empties the video frame, without finishing.
     */
    @Override
    public void onBackPressed() {
        if (frame_full_video != null && frame_full_video.getVisibility() == View.VISIBLE) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            fl_all.setVisibility(View.VISIBLE);
            frame_full_video.removeAllViews();
            frame_full_video.setVisibility(View.GONE);
            return;
        }
        if (goToMainOnExit) {
            finishAndGoToMain();
        } else {
            // When no MainTabActivity instance exists, one is started before this screen finishes.
            if (!AppContext.hasActivity(MainTabActivity.class)) {
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }


    /**
     * Reports the visit, saves scroll, drops the shared selection, leaves the bus and tears the
     * WebView down; saveViewState runs before destroy because it reads the WebView's scroll.
     */
    @Override
    public void onDestroy() {
        try {

            BehaviorTracker.getInstance().onBrowse(UserManager.getInstance().getUid() + "", tid, threadtitle, "", "1");
            saveViewState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            // Emptying the decor view detaches the whole layout before the WebView is destroyed.
            ViewGroup vg = (ViewGroup) (this.getWindow().getDecorView());
            vg.removeAllViews();
            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");

                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }


            if (webView != null) {
                webView.destroy();
            }


            if (webView != null) {
                rel_root.removeView(webView);
            }
            // Drops the pending hint hide so it cannot run on detached views.
            handler.removeCallbacksAndMessages(null);

            reportContentDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try so the activity is always torn down, even when cleanup throws.
        super.onDestroy();


    }

    /**
     * Reports the content view to analytics with thread id, forum id, a fixed content type, the
     * user when logged in, and the time open.
     */
    private void reportContentDetail() {
        UmengContentDetailEntity umengContentDetailEntity = new UmengContentDetailEntity();
        umengContentDetailEntity.setUM_Key_Content_id(tid);
        UserManager instance = UserManager.getInstance();
        if (instance.isLogin()) {
            umengContentDetailEntity.setUM_Key_User_ID(instance.getUid());
            umengContentDetailEntity.setUM_Key_User_Level("0");
        }
        umengContentDetailEntity.setUM_Key_Content_Type("帖子");
        umengContentDetailEntity.setUM_Key_Content_forum(String.valueOf(fid));
        // Milliseconds since init, measured from pageOpenTime.
        umengContentDetailEntity.setUM_Key_Content_Video_Watch_Length(System.currentTimeMillis() - pageOpenTime);
        UmengReporter.reportContentDetail(mContext, umengContentDetailEntity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Every login, from any source, reloads the thread from page 1 so the page reflects the
     * logged-in user.
     */
    public void onEvent(LoginEvent event) {
        Logger.e("onEvent", "收到LoginEvent");
        if (webView != null) {
            resetPageState();
            saveViewState();
            ensureSettingsThenLoad();
        }
    }

    /**
     * Answers a page-requested login only when the user is still logged out: the named callback
     * gets 0 and an error object.
     */
    public void onEvent(final WebviewLoginEvent event) {

        if (!event.getTag().equals(jsTag)) {
            return;
        }

        Logger.e("onEvent", "收到WebviewLoginEvent");
        if (webView != null) {
            if (!UserManager.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(event.getCallbackName())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "登录失败");
                    String value = "javascript:" + event.getCallbackName() + "(" + 0 + "," + jsonObject.toString() + ");";
                    webView.loadUrl(value);
                }

            }
        }
    }

    /**
     * After a phone binding the page gets user id, name, avatar, device id and phone with code 1
     * and the thread reloads; a failure returns code 0 with an error.
     */
    public void onEvent(H5JumpBindMobileEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        JSONObject data;
        if (event.isSuccess()) {
            Logger.e("QfH5_JumpBindMobileEvent", "bind success");
            data = new JSONObject();
            String uid = UserManager.getInstance().getUid() + "";
            String userName = UserManager.getInstance().getUserName() + "";
            String userHeader = UserManager.getInstance().getFaceUrl() + "";
            String deviceid = NavigationUtils.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";
            data.put("uid", uid);
            data.put("etUserName", userName);
            data.put("face", userHeader);
            data.put("deviceid", deviceid);
            data.put("phone", phone);
            FunctionCallback.callBack(webView, 1, data.toString(), event.getCallbackName());
            ensureSettingsThenLoad();
        } else {
            data = new JSONObject();
            data.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, data.toString(), event.getCallbackName());
            Logger.e("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    public void onEvent(CaptureEvent event) {
        Logger.e("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        // A scan result equal to the fixed sentinel string is reported as a cancellation with code
        // 2; any other content goes back with code 1.
        if (!event.getContent().equals("qianfan##1024")) {
            JSONObject data = new JSONObject();
            data.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, data.toString(), event.getCallbackName());
        } else {
            JSONObject data = new JSONObject();
            data.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, data.toString(), event.getCallbackName());
        }
    }

    /**
     * Same flow as the write-comment button but triggered by the page, without the fast-tap guard.
     */
    public void onEvent(ReplyThreadEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            replyToMain = false;
            if (fid == 0) {
                Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NavigationUtils.checkPostPermission(mContext, 3)) {
                return;
            }

            Intent intent = new Intent(this, PostPublicActivity.class);
            intent.putExtra("t_id", tid);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", fid + "");
            intent.putExtra("replyId", Integer.toString(authorId));
            intent.putExtra("r_Id", Integer.toString(authorId));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", "" + threadtitle);
            intent.putExtra("is_anonymous", isAnonymous);

            startActivity(intent);
        } else {
            Intent intent = new Intent(SystemPostActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns the selected address id to the page's callback with code 1.
     */
    public void onEvent(SelectAddressEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }

        JSONObject data = new JSONObject();
        data.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, data.toString(), event.getCallbackName());
    }

    /**
     * The page reports its total pages and like count; a like count of 0 hides the badge,
     * otherwise the badge shows it and is repositioned.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getTag().equals(jsTag)) {
                return;
            }
            totalPages = event.getTotalPage();
            Logger.print("Client_get_totalpageEvent========>" + "totalPages:" + event.getTotalPage());
            if (event.getLikeNum() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText(event.getLikeNum() + "");
                observeCountViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts the notice for this screen and takes no action.
     */
    public void onEvent(JsNoticeEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }

    }

    /**
     * A like asked for by the page reports through the page's own callback instead of
     * client_ping_thread.
     */
    public void onEvent(final PingThreadEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        useJsCallback = true;
        likePost(event.getCallbackName() + "");
    }

    /**
     * Not filtered by tag, so a reward jump from any source asks this page to open its reward
     * section.
     */
    public void onEvent(final RewardJumpEvent event) {
        jumpToReward();
    }

    /**
     * Toggles following of the thread author: a follow state of 1 sends 0 (unfollow), anything
     * else sends 1, and on success the page's callback gets the action sent.
     */
    public void onEvent(final FollowUserEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        final int follow;
        if (event.getFollowState() == 1) {
            follow = 0;
        } else {
            follow = 1;
        }
        // Shares the guard with likePost, so a follow is ignored while either request runs.
        if (requestInFlight) return;
        try {
            requestInFlight = true;
            if (follow == 1) {
                showProgressDialog("正在关注用户...");
            } else if (follow == 0) {
                showProgressDialog("正在取消关注用户...");
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
        final int followAction = follow;
        RetrofitClient.getInstance().create(UserApi.class).follow(authorId + "", follow).enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onAfter() {


                // Cleanup is posted to the UI thread because it dismisses a dialog.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestInFlight = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onSuc(BaseEntity<String> entity) {
                // Only a return code of 0 is reported to the page and confirmed with a toast.
                if (entity.getRet() == 0) {
                    FunctionCallback.loadJavaScript(webView,
                            event.getCallbackName() + "(" + followAction + ");");
                    if (followAction == 1) {
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFail(Call<BaseEntity<String>> call, Throwable e, int code) {
            }

            @Override
            public void onOtherRet(BaseEntity<String> entity, int ret) {
            }
        });
    }


    /**
     * After a reply to this thread succeeds, injects it into the page with the replier's avatar
     * and name, then updates the reply badge and page count and clears the picked images.
     */
    public void onEvent(final ForumReplySuccessEvent event) {
        try {
            if (!event.getTid().equals(tid)) {
                return;
            }

            String newReplyTargetId;

            // A floor reply is shown under replyTargetId, a reply to the author under "0".
            if (replyToMain) {
                newReplyTargetId = replyTargetId;
            } else {
                newReplyTargetId = "0";
            }
            escapedReply = event.getContent() + "";
            // Backslashes are escaped first so the backslashes added for quotes and line breaks
            // are not doubled; the result can sit inside the single-quoted script argument.
            escapedReply = escapedReply.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            // Replace emoji codes with inline base64 images
            Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
            Matcher m = p.matcher(escapedReply);
            // The matcher runs over the text as it was before any replacement, and replace swaps
            // every copy of a code at once, so a code that appears twice is replaced on its first
            // match and the second match changes nothing.
            while (m.find()) {
                String text = m.group();
                EmojiEntity emoji = DisplayRules.getEmojiFromName(text);
                if (emoji != null) {
                    int res = emoji.getResId();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
                    String base64Str = BitmapBase64.encode(bitmap);
                    // Each emoji becomes an inline 24 by 24 PNG encoded as base64.
                    String imgStr = "<img src=\"data:image/png;base64," + base64Str + "\" width=\"24\" height=\"24\" />";
                    escapedReply = escapedReply.replace(text, imgStr).replace("\n", "").replace("\r", "");

                }
            }
            String url = "javascript:client_comment_user(" + JSON.toJSONString(newReplyTargetId + "") + "," + JSON.toJSONString(UserManager.getInstance().getFaceUrl() + "") + "," + JSON.toJSONString(UserManager.getInstance().getUserName() + "") + ",'" + escapedReply + "')";
            Logger.e("ForumReplySuccessEvent", "url: " + url);
            // evaluateJavascript exists from KitKat on; older versions run the script through
            // loadUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                webView.evaluateJavascript(url, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {
                        Logger.e("onReceiveValue", "s==>" + s);
                    }
                });
            } else {
                webView.loadUrl(url);
            }
            totalReplies++;
            tv_reply_num.setText(totalReplies + "");
            tv_reply_num.setVisibility(View.VISIBLE);
            observeCountViews();
            // replyCount is stored as text; for example "19" becomes "20", giving 2 pages, and
            // "20" becomes "21", giving 3.
            replyCount = Integer.parseInt(replyCount) + 1 + "";
            totalPages = calculatePageCount(Integer.parseInt(replyCount));
            updatePageText(totalPages, currentPage);

            MyApplication.getmSeletedImg().clear();

            albumAdapter.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the reward flow for this thread with the type and value the page asked for, sending
     * logged-out users to login first.
     */
    public void onEvent(ShowRewardEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }

        ApiNavigator.openReward(mContext, Integer.valueOf(tid), event.getType(), event.getValue());
    }

    /**
     * Logged-out users log in with request code 564; onActivityResult reopens the gift dialog when
     * login returns RESULT_OK.
     */
    public void onEvent(ShowGiftEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(mContext, LoginActivity.class), 564);
            return;
        }
        showGiftDialog();
    }

    /**
     * Gifts go to the thread author, used as both recipient and target.
     */
    private void showGiftDialog() {
        GiftDialog giftDialog = new GiftDialog();
        GiftSourceEntity giftSourceEntity = new GiftSourceEntity();
        giftSourceEntity.setType(1);
        giftSourceEntity.setToUid(authorId);
        giftSourceEntity.setTargetId(authorId);
        giftDialog.show(getSupportFragmentManager(), giftSourceEntity);
    }

    /**
     * Takes the page's current page only while currentPage has not passed totalPages, then redraws
     * the "current/total" label.
     */
    public void onEvent(CurrentPageEvent event) {
        try {
            if (!event.getTag().equals(jsTag)) {
                return;
            }
            if (currentPage > totalPages) {

            } else {
                currentPage = event.getCurrentPage();
            }
            if (tvPage != null)
                tvPage.setText(currentPage + "/" + totalPages);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the editor for a reply to one floor and records that floor as the target, so a later
     * ForumReplySuccessEvent shows the reply under it.
     */
    public void onEvent(final ReplyUserEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        if (fid == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NavigationUtils.checkPostPermission(mContext, 3)) {
            return;
        }

        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", tid);
        intent.putExtra("p_id", event.getPid() + "");
        intent.putExtra("fid", fid + "");
        intent.putExtra("replyId", Integer.toString(authorId));
        intent.putExtra("r_Id", event.getReplyUid());
        intent.putExtra("r_Name", event.getReplyName());
        intent.putExtra("r_hint_Name", event.getReplyHintName());
        intent.putExtra("threadtitle", threadtitle);
        intent.putExtra("is_anonymous", isAnonymous);
        startActivity(intent);
        replyToMain = true;
        replyTargetId = event.getPid();
    }

    /**
     * Opens the reward ranking list for this thread with the page's header title, using 0 as the
     * id when tid is empty.
     */
    public void onEvent(final RewardListEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        Logger.i("zhaolei", "postActivity rewardlist");
        event.getOrder();
        event.getPage();
        String headerContent = event.getHeaderTitle();
        Intent intent = new Intent(this, RankListActivity.class);
        intent.putExtra("tid", StringUtils.isEmpty(tid) ? 0 : Integer.valueOf(tid).intValue());
        intent.putExtra("type", 1);
        intent.putExtra("type_header", headerContent);
        startActivity(intent);
    }

    /**
     * The page can ask for a full reload from page 1 with default sort and filter.
     */
    public void onEvent(final H5RefreshEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        resetPageState();
        ensureSettingsThenLoad();
    }


    /**
     * Shares to the platform the page names: 1 Qzone, 2 QQ, 3 WeChat friend, 4 WeChat Moments, 5
     * Weibo, 6 copy link; anything else is reported as an error to the saved share callback.
     */
    public void onEvent(final H5OpenShareEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        Logger.e("PostActivity", "QfH5_OpenShareEvent===>" + "platform: " + event.getPlatform());


        ContextUtils shareUtils = new ContextUtils(mContext, tid + "", threadtitle + "", sharelink + "", shareContent + "",
                shareImage + "", 0, shareFlag, wxParams, shareWord);
        // The page bitmap comes from the drawing cache enabled in initWebview.
        shareUtils.setShareBitmap(webView.getDrawingCache());

        switch (event.getPlatform()) {
            case 1:
                shareUtils.shareToQzone();
                break;
            case 2:
                shareUtils.shareToQQ();
                break;
            case 3:
                shareUtils.shareToWechatFriend();
                break;
            case 4:
                shareUtils.shareToWechatMoments();
                break;
            case 5:
                shareUtils.shareToWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity(tid + "", threadtitle + "", sharelink + "", shareContent + "",
                        shareImage + "", 0, shareFlag, direct);
                SessionNavigator.copyShareLink(mContext, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareFunctionName)) {
                    JSONObject data = new JSONObject();
                    data.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, data.toString(), shareFunctionName);
                }
                break;

        }
    }

    /**
     * Replaces the share fields with the page's values, including threadtitle, which tracking and
     * the reply editor also read.
     */
    public void onEvent(final H5SetShareInfoEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        threadtitle = event.getTitle() + "";
        sharelink = event.getLink() + "";
        shareImage = event.getImageUrl() + "";
        shareContent = event.getContent() + "";
        shareFlag = event.getShareType();
        direct = event.getDirect();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();

        Logger.e("PostActivity",
                "QfH5_SetShareInfoEvent===>threadTitle: " + threadtitle + "; shareLink : " +
                        sharelink + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent + "; fromNewJs: " + fromNewJs + "; shareFunctionName: " + shareFunctionName);
    }

    /**
     * Not tag-filtered; reports success to the saved share callback after 500 ms, and only when
     * the share info came from the newer script API.
     */
    public void onEvent(final H5ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) return;

        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.e("webviewActivity", "QfH5_ShareSuccessEvent===>" + "type: " + event.getType());
                        JSONObject data = new JSONObject();
                        data.put("type", event.getType());
                        if (fromNewJs)
                            FunctionCallback.callBack(webView, 1, data.toString(), shareFunctionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Same as the success path but reports the failure reason with code 0.
     */
    public void onEvent(final H5ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("webviewActivity", "QfH5_ShareFailedEvent===>" + "failedReason: " + event.getReason());
                    JSONObject data = new JSONObject();
                    data.put("error", "" + event.getReason());
                    if (fromNewJs)
                        FunctionCallback.callBack(webView, 0, data.toString(), shareFunctionName);
                }
            }, 500);
        }
    }

    /**
     * Only type 2 is handled: state 1 hides the share and favorite buttons, other states show
     * them.
     */
    public void onEvent(final SetHeaderEvent jumpInfoEvent) {
        if (!jumpInfoEvent.getTag().equals(jsTag)) {
            return;
        }
        if (jumpInfoEvent.getType() == 2) {
            if (jumpInfoEvent.getState() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the share platforms in an existing share sheet; nothing happens while no
     * sheet has been built.
     */
    public void onEvent(final H5SetSharableEvent setSharableEvent) {
        if (!setSharableEvent.getTag().equals(jsTag)) {
            return;
        }
        Logger.e("webviewActivity", "QfH5_SetSharableEvent===>" + "hide:" + setSharableEvent.getHide());
        if (setSharableEvent.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>" + "hide");

            if (shareDialog != null) {
                shareDialog.setHideSharePlat(true);
            }
        } else {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>" + "show");
            if (shareDialog != null) {
                shareDialog.setHideSharePlat(false);
            }
        }
    }

    /**
     * Shows or hides the open-in-browser entry in an existing share sheet.
     */
    public void onEvent(final H5SetOutOpenEvent setOutOpenEvent) {
        if (!setOutOpenEvent.getTag().equals(jsTag)) {
            return;
        }

        Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>" + "hide:" + setOutOpenEvent.getHide());
        if (setOutOpenEvent.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>" + "hide");

            if (shareDialog != null) {
                shareDialog.setHideOpenInBrowser(true);
            }

        } else {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>" + "show");
            if (shareDialog != null) {
                shareDialog.setHideOpenInBrowser(false);
            }
        }
    }

    /**
     * Closes this screen at the page's request, starting the main screen first when getGoToMain is
     * 1.
     */
    public void onEvent(CloseEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        if (event.getGoToMain() == 1) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
        finish();
    }


    @Deprecated
    public void onEvent(ForumDeprecatedEvent event) {
    }

    /**
     * Handles reward results meant for this screen with source 1: a type-4 payment reports gold
     * and description straight to the page, a type-3 payment stores target, amount and order for
     * PayResultEvent, and a pay type of 2 reports the error with code 2.
     */
    public void onEvent(RewardResultEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        if (event.getSource() != 1) {
            return;
        }
        int payType = event.getPayType();
        String message = "";
        if (payType == 1) {
            if (event.getRewardType() == 4) {
                try {
                    String content = event.getRewardInfo().getContent();
                    if (!StringUtils.isEmpty(content) || !StringUtils.isEmpty(content = event.getRewardInfo().getContent())) {
                        message = content;
                    }
                    JSONObject data = new JSONObject();
                    data.put("order_id", 0);
                    data.put("cash", 0);
                    data.put("gold", event.getGold());
                    data.put("desc", message);
                    FunctionCallback.callBack(webView, 1, data.toString(), event.getCallbackName());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (event.getRewardType() == 3) {
                rewardTargetId = event.getTargetId();
                rewardAmount = event.getGold();
                rewardOrder = event.getOrderId();
            }
        } else if (event.getPayType() == 2) {
            JSONObject data = new JSONObject();
            data.put("error", "" + event.getError());
            FunctionCallback.callBack(webView, 2, data.toString(), event.getCallbackName());
        }

    }

    /**
     * Not tag-filtered; each red-packet entry gets a deep link to this thread, for example the app
     * scheme followed by "://thread/?tid=123", before the list goes to the page's callback.
     */
    public void onEvent(RedPacketListEvent event) {


        try {
            List<RedPacketJsEntity> list = event.getList();
            for (RedPacketJsEntity temp : list) {
                temp.setScheme(NavigationUtils.getString(R.string.app_name_pinyin) + "://thread/?tid=" + tid);
            }
            String jsonString = JSON.toJSON(list).toString();
            FunctionCallback.callBack(webView, 0, jsonString, event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With result code 9000 and the stored reward target, calls the page's client_reward_success
     * with user, target type 2, amount and order id.
     */
    public void onEvent(PayResultEvent event) {
        if (event.getResultCode() == 9000 && rewardTargetId == event.getTargetId()) {
            int myId = UserManager.getInstance().getUid();
            String myName = UserManager.getInstance().getUserName();
            String myFace = UserManager.getInstance().getFaceUrl();
            int targetType = 2;
            float amount = rewardAmount;
            String orderId = rewardOrder;

            String value = "javascript:" + "client_reward_success(" + myId
                    + "," + JSON.toJSONString(myName + "") + "," + JSON.toJSONString(myFace + "") + "," + targetType + "," + amount + "," + JSON.toJSONString(orderId + "") + ")";
            if (webView != null)
                webView.loadUrl(value);

        }
    }

    /**
     * Stores the page's sort, order and filter; they take effect on the next load.
     */
    public void onEvent(SortOptionEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        sortType = event.getSortType();
        orderType = event.getOrderType();
        filterType = event.getFilterType();


    }

    public void onEvent(final OpenShareDialogEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reports a finished local-circle post to the page's saved callback with its sid and the user
     * id.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        String sid = event.getSid() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject result = new JSONObject();

        result.put("sid", sid);
        result.put("uid", uid);
        FunctionCallback.callBack(webView, 1, result.toString(), uploadPaiCallback);
        Logger.e("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Reports a failed local-circle post with an error naming the configured circle.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(uploadPaiCallback)) return;
        JSONObject result = new JSONObject();
        String str = ConfigHelper.getPaiName(mContext) + "发布失败";
        result.put("error", "" + str);
        FunctionCallback.callBack(webView, 0, result.toJSONString(), uploadPaiCallback);
        Logger.e("UploadPaiFailedEvent", "本地圈发布失败");

    }

    public void onEvent(JumpPaiEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        uploadPaiCallback = event.getCallbackName();
    }

    /**
     * A failed thread post is reported with code 2.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(uploadForumCallback)) return;
        JSONObject result = new JSONObject();
        String str = "帖子发布失败";
        result.put("error", str);
        FunctionCallback.callBack(webView, 2, result.toString(), uploadForumCallback);
        Logger.e("UploadForumFailedlEvent", "帖子发布失败");

    }


    /**
     * The local tid and fid hide the fields of the same names and carry the new thread's ids, not
     * this screen's.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(uploadForumCallback)) return;
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject result = new JSONObject();
        result.put("tid", tid);
        result.put("fid", fid);
        result.put("title", title);
        result.put("uid", uid);
        FunctionCallback.callBack(webView, 1, result.toString(), uploadForumCallback);
        Logger.e("UploadPublishForumSuccessEvent", "webview帖子发布成功");

    }

    /**
     * Answers the page's callback with code 1 and no data when another web view screen is opened;
     * not tag-filtered.
     */
    public void onEvent(JumpNewWebviewEvent event) {
        Logger.e("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");

        String temp = event.getCallbackName() + "";
        if (TextUtils.isEmpty(temp)) return;
        FunctionCallback.callBack(webView, 1, "", event.getCallbackName());
    }

    public void onEvent(JumpPostThreadEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        uploadForumCallback = event.getCallbackName();
    }

    /**
     * Reports gift results with order id, gift name and count on success, or an empty object with
     * code 0 on failure.
     */
    public void onEvent(GiftSendEvent event) {
        if (!jsTag.equals(event.getTag())) {
            return;
        }
        JSONObject result = new JSONObject();
        if (event.getResult() == 1) {
            result.put("order_id", event.getOrderId());
            result.put("name", event.getGift().getGiftName());
            result.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, result.toString(), event.getCallbackName());
            Logger.d("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, result.toString(), event.getCallbackName());
            Logger.d("赠送礼物失败");
        }
    }


    /**
     * A red packet sent to this thread reloads it so the packet button reflects the new state.
     */
    public void onEvent(RedPacketSentEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST && tid.equals(Integer.toString(event.getTargetId()))) {
            ensureSettingsThenLoad();
        }
    }

    public void onEvent(PaiRedPacketTarget target) {
        if (target.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST && tid.equals(Integer.toString(target.getTargetId()))) {
            ensureSettingsThenLoad();
        }
    }

    /**
     * Passes an upload result straight through to the page with the code and data it carries.
     */
    public void onEvent(final JsUploadEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        Logger.e("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        FunctionCallback.callBack(webView, event.getCode(), event.getData(), event.getCallbackName());
    }

    /**
     * Starts the media flow requested by the page, passing type, callback name, options, tag and
     * video path so the result can be routed back to this WebView.
     */
    public void onEvent(final JsUploadRequestEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getType());
        intent.putExtra("JSCALLBACKNAME", event.getCallbackName() + "");
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        MediaLauncher.launch(this, intent);
    }

    /**
     * Stores the share word for the share sheet; an empty word is rejected to the page with code
     * 2.
     */
    public void onEvent(H5SetShareWordEvent event) {
        if (!event.getTag().equals(jsTag)) {
            return;
        }
        Logger.e("webview", "收到QfH5_SetShareWordEvent==》" + event.getShareWord() + "\n" + "JsCallbackName==>" + event.getCallbackName());

        shareWord = event.getShareWord();
        shareWordCallback = event.getCallbackName();
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", shareWordCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, jsonObject.toString(), shareWordCallback);
        }
    }


    /**
     * Not tag-filtered; reports order id and package id of a paid red packet to the named
     * callback.
     */
    public void onEvent(RedPacketPayEvent event) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_id", event.getOrderId());
        jsonObject.put("package_id", event.getPackageId());
        FunctionCallback.callBack(webView, 1, jsonObject.toString(), event.getCallbackName());
    }

    /**
     * Opens the reply editor configured by the page, passing this screen's tag so
     * ReplySuccessEvent comes back here.
     */
    public void onEvent(OpenReplyEditorEvent event) {
        if (jsTag.equals(event.getTag())) {
            Intent intent = new Intent(mContext, PostPublicActivity.class);
            intent.putExtra("requestUrl", event.getRequestUrl());
            intent.putExtra("additionalParams", event.getAdditionalParams());
            intent.putExtra("componentControl", event.getComponentControl());
            intent.putExtra("callbackName", event.getCallbackName());
            intent.putExtra("js_tag", jsTag);
            intent.putExtra("fid", fid + "");
            intent.putExtra("is_anonymous", isAnonymous);

            mContext.startActivity(intent);
        }
    }

    /**
     * Counts the new reply and returns the editor's JSON to the page with the anonymous flag
     * added.
     */
    public void onEvent(ReplySuccessEvent event) {
        if (jsTag.equals(event.getTag())) {
            totalReplies++;
            tv_reply_num.setText(String.valueOf(totalReplies));
            JSONObject json = JSON.parseObject(event.getJson());
            json.put("is_anonymous", event.getIsAnonymous());
            FunctionCallback.callBack(webView, json.toString(), event.getCallbackName());
        }
    }

    /**
     * Replaces the share sheet's items with the page's list; ignored until the sheet exists.
     */
    public void onEvent(final CusShareEvent event) {
        if (!jsTag.equals(event.getTag()) || shareDialog == null) {
            return;
        }
        List<CusShareEntity> listInfo = event.getList();
        shareDialog.setShareItems(listInfo);
        shareDialog.setWebView(webView);
    }

    /**
     * Switches to landscape when the page reports a video wider than tall while a full-screen view
     * is active.
     */
    public void onEvent(FullVideoSizeEvent event) {
        Logger.e("Debug", "收到FullVideoSizeEvent==》width==>" + event.getWidth() + " height==>" + event.getHeight());
        if (customViewCallback != null) {
            if (jsTag.equals(event.getTag())) {
                if (event.getWidth() > event.getHeight()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }

    }

    /**
     * Asks the page to open its reward section by calling client_reward_jump.
     */
    private void jumpToReward() {
        webView.loadUrl("javascript:client_reward_jump()");
    }


    /**
     * Toggles the soft keyboard.
     */
    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Replaces progressDialog with a newly shown dialog; callers dismiss it through the same
     * field.
     */
    private void showProgressDialog(String msg) {
        if (DialogStyleHelper.isNewStyle()) {
            progressDialog = ProgressDialog.show(mContext, null, msg);
        } else {
            progressDialog = ProgressDialog.show(mContext, null, msg);
        }
    }

    /**
     * Returns the host part of a URL, or an empty string when the URL cannot be parsed.
     */
    private String getHost(String strUrl) {
        URL url = null;
        String host = "";
        try {
            url = new URL(strUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return host;
    }


    /**
     * Creates albumAdapter and wires the bottom share and comment buttons.
     */
    private void initBottomBar() {
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a reply in focus, the page is asked to scroll to its replies and both
                // flags are set; otherwise a fresh screen for the same thread is opened, whose
                // replyId defaults to "0".
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (webView != null) {

                        toComment = true;
                        commentScrollPending = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (webView != null) {

                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", "" + tid);
                        intent.putExtra("toComment", true);
                        startActivity(intent);

                    }
                }
            }
        });

    }

    /**
     * Shows the "current/total" label, for example "2/5".
     */
    private void updatePageText(int total_page, int current_page) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(current_page + "/" + total_page);
        tvPage.setVisibility(View.VISIBLE);

    }

    // Positions the reply and like count badges over their icons once laid out
    private void observeCountViews() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Worked numbers: a badge 44 px wide over an icon whose right edge is at 300 gets
                // x of 300 - 20 = 280; a 30 px tall badge moves up by 7 px, since integer division
                // of -30 by 4 gives -7.
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                Logger.print("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                // The like badge takes the reply badge's vertical position, so both sit on the
                // same line.
                post_zan_num.setY(tv_reply_num.getY());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles results by request code: 520 and 720 append picked images, 564 reopens the gift
     * dialog after login, 621 reports a chosen location to the page, 6321 restarts the media flow;
     * then answers any pending file-chooser callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PHOTO) {
            albumAdapter.addData(MyApplication.getmSeletedImg());
        } else if (requestCode == 720) {

            albumAdapter.addData(MyApplication.getmSeletedImg());
        } else if (requestCode == 564) {
            if (resultCode == RESULT_OK) {
                showGiftDialog();
            }

        } else if (requestCode == 621) {
            if (data != null) {
                String bolt_jump = data.getExtras().getString("poi_name");
                String latitude = data.getExtras().getString("latitude", "");
                String longtitude = data.getExtras().getString("lontitude", "");
                String callback = data.getExtras().getString("jsCallbackName", "");
                if (!TextUtils.isEmpty(callback)) {
                    // The picker returns its fixed placeholder name when no location was chosen,
                    // and that is reported as an error with code 2.
                    if (bolt_jump.equals("显示位置")) {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("error", "未选择位置");
                        FunctionCallback.callBack(webView, 2, errorJson.toString(), callback);
                    } else {
                        JSONObject successJson = new JSONObject();
                        successJson.put("address", bolt_jump);
                        successJson.put("latitude", latitude);
                        successJson.put("lontitude", longtitude);
                        FunctionCallback.callBack(webView, 1, successJson.toString(), callback);
                    }
                }
            }

        } else if (requestCode == 6321) {
            MediaLauncher.launch(this, data);
        }
        // Without a pending file request the result needs nothing more.
        if (null == filePathCallback) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // results stays null unless a result came back OK with a usable file, so the page learns
        // the pick failed.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            // Camera result: the photo_path extra is turned into a content URI; an empty path
            // leaves results null.
            if (requestCode == 3) {
                if (data != null) {
                    String filepath = data.getStringExtra("photo_path");
                    if (!filepath.equals("")) {
                        Uri originalUri = FileUriUtils.toUri(new File(filepath));
                        results = new Uri[]{originalUri};
                    }
                }

            } else if (requestCode == 2) {
                // Album result: only the first selected image is compressed and returned, even if
                // more were picked.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String oriImgUrl = (String) MyApplication.getmSeletedImg().get(0);
                    if (!oriImgUrl.equals("")) {
                        String imgUrl = ImageUtil.compressImage(oriImgUrl);
                        Uri originalUri = FileUriUtils.toUri(new File(imgUrl));
                        results = new Uri[]{originalUri};
                    }
                }
            }
        }
        // Answers the page once and drops the reference so no later path answers it again.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    /**
     * Fetches the package config, then builds the share sheet in onAfter from current permissions
     * and packet state and wires its actions back into this screen.
     */
    private void initShareDialog() {
        RetrofitClient.getInstance().create(PackageService.class).getPackageConfig(0).enqueue(new QfCallback<BaseEntity<PackageConfigEntity>>() {
            @Override
            public void onAfter() {
                ShareDialog.Builder builder = new ShareDialog.Builder(mContext, 0);
                // Delete needs delete rights and authorship, edit needs an edit URL, add-packet
                // needs no packet yet, authorship, pay open and share enabled, and the packet
                // record needs an existing packet.
                builder.setManager(InitDataManager.getInstance().getIsAdmin() != 0)
                        .setHasDelete(canDelete == 1 && UserManager.getInstance().getUid() == authorId)
                        .setHasEdit(!TextUtils.isEmpty(allowEditUrl))
                        .setHasAddSharePacket(packageId <= 0 && UserManager.getInstance().getUid() == authorId && InitDataManager.getInstance().getOpenPay() == 1 && shareEnabled)
                        .setHasPacketRecord(packageId > 0);

                shareDialog = builder.build();
                shareDialog.setWebView(webView);
                shareDialog.setCallBack(new ShareCallback() {
                    @Override
                    public void onDeleteSuccess() {
                        // A deleted thread closes this screen.
                        ShareCallback.super.onDeleteSuccess();
                        finish();
                    }

                    // Resets the jump dialog input, shows the current page and total, and opens
                    // the dialog with the keyboard visible.
                    @Override
                    public void onJumpPage() {
                        ShareCallback.super.onJumpPage();
                        pageJumpDialog.getPageInput().setText(null);
                        String pages = "当前" + currentPage + "/" + totalPages + "页";
                        pageJumpDialog.getPageTip().setText(pages);
                        pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        pageJumpDialog.show();
                    }

                    // Filter 1 forces order 2; any filter change reloads from page 1.
                    @Override
                    public void onFilterChanged(int filterTypeTemp) {
                        ShareCallback.super.onFilterChanged(filterTypeTemp);
                        filterType = filterTypeTemp;
                        if (filterType == 1) {
                            orderType = 2;
                        }
                        currentPage = 1;
                        ensureSettingsThenLoad();
                    }

                    // Same reset-and-reload as pull-to-refresh, but resetting before saving the
                    // scroll.
                    @Override
                    public void onRefresh() {
                        ShareCallback.super.onRefresh();

                        resetPageState();
                        saveViewState();
                        ensureSettingsThenLoad();


                    }

                    // Any sort change reloads from page 1.
                    @Override
                    public void onSortChanged(int sort) {
                        ShareCallback.super.onSortChanged(sort);
                        sortType = sort;
                        currentPage = 1;

                        ensureSettingsThenLoad();
                    }

                    // Mirrors a favorite change made from the sheet into isFavorite and the
                    // bottom-bar icon.
                    @Override
                    public void onCollectChanged(int isSuc) {
                        ShareCallback.super.onCollectChanged(isSuc);
                        isFavorite = isSuc;
                        if (isFavorite == 1) {
                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(mContext)));
                        } else {
                            imvCollect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));

                        }
                    }
                });
                // A share tapped before the sheet was ready opens now.
                if (shareRequested) {
                    shareRequested = false;
                    showShareDialog();
                }

            }

            @Override
            public void onSuc(BaseEntity<PackageConfigEntity> entity) {
                PackageConfigEntity packageConfigEntity = entity.getData();
                if (packageConfigEntity != null) {
                    if (packageConfigEntity.share_status == 1) {
                        shareEnabled = true;
                    } else {
                        shareEnabled = false;
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<PackageConfigEntity>> call, Throwable e, int code) {

            }

            @Override
            public void onOtherRet(BaseEntity<PackageConfigEntity> entity, int ret) {

            }
        });
    }


    /**
     * Saved scroll for this thread, or 0 when nothing has been stored.
     */
    private int getForumViewState() {
        ForumViewStateEntity entity = DiscoverViewStateManager.getViewState(Integer.parseInt(tid));
        if (entity == null) {
            return 0;
        } else {
            return entity.getScrollY();
        }


    }

    /**
     * Shows the share sheet once the thread is loaded; while the sheet does not exist yet the
     * request is remembered and the sheet is built, and its onAfter opens it.
     */
    public void showShareDialog() {
        if (fid == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (shareDialog == null) {
                shareRequested = true;
                initShareDialog();
                return;
            }
            // The share entity carries the thread's share link plus the fixed share-thread URL
            // with tid appended, and the page bitmap.
            ShareEntity shareEntity = new ShareEntity(tid + "", threadtitle + "", sharelink + "", shareContent + "",
                    shareImage + "", 0, packageId, packageStatus, shareFlag, direct + "", UrlConfig.getUrl(UrlConfig.SHARE_THREAD) + tid,
                    shareWord, wxParams);


            LocalShareEntity forumViewHolder_temp;
            // The local entity passes the current sort and filter as booleans: true when sortType
            // is 1 and when filterType is 0.
            forumViewHolder_temp = new LocalShareEntity(tid + "", sharelink + "", 0, fid, packageId, packageStatus,
                    allowEditUrl + "", isFavorite, authorId, sortType == 1, filterType == 0, null);
            forumViewHolder_temp.settTitle(threadtitle);

            shareDialog.showShareDialog(shareEntity, forumViewHolder_temp, webView.getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // Accessors WebCallback and its script chain reach this screen's state through.
    private boolean needScroll = true;
    /**
     * Set when share is asked for before the sheet exists; initShareDialog clears it and opens the
     * sheet.
     */
    private boolean shareRequested;

    /**
     * Access goes through static methods taking the instance, so the private fields stay unexposed
     * on the activity itself.
     */
    static WebChromeClient.CustomViewCallback getCustomViewCallback(SystemPostActivity a) {
        return a.customViewCallback;
    }

    static void setCustomViewCallback(SystemPostActivity a, WebChromeClient.CustomViewCallback callback) {
        a.customViewCallback = callback;
    }

    /**
     * This and the following Context getters all return the same mContext.
     */
    static Context getDialogContext(SystemPostActivity a) {
        return a.mContext;
    }

    static String getStatisticsId(SystemPostActivity a) {
        return a.tid;
    }

    static String getStatisticsName(SystemPostActivity a) {
        return a.threadtitle;
    }

    static Context getVideoJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static Context getWapJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static Context getAndroidJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static Context getLegacyVideoJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static Context getLegacyWapJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static Context getLegacyAndroidJsContext(SystemPostActivity a) {
        return a.mContext;
    }

    static void setPageLoaded(SystemPostActivity a, boolean loaded) {
        a.pageLoaded = loaded;
    }

    /**
     * Returns the stored scroll for this thread, 0 when none was saved.
     */
    static int getSavedScrollY(SystemPostActivity a) {
        return a.getForumViewState();
    }

    /**
     * Starts true; the flag is read and written only through this pair of accessors.
     */
    static boolean isNeedScroll(SystemPostActivity a) {
        return a.needScroll;
    }

    static void setNeedScroll(SystemPostActivity a, boolean needScroll) {
        a.needScroll = needScroll;
    }

    /**
     * True between a comment-button press and the moment setNeedViewReply clears it.
     */
    static boolean isNeedViewReply(SystemPostActivity a) {
        return a.commentScrollPending;
    }

    static void setNeedViewReply(SystemPostActivity a, boolean need) {
        a.commentScrollPending = need;
    }

    /**
     * True once the activity is finishing.
     */
    static boolean shouldSkipProgress(SystemPostActivity a) {
        return a.isFinishing();
    }
}
