/*
 * Hosts a web page inside the app. It reads the target URL from the launching intent, which is
 * either a custom-scheme view link or a "url" extra, then sets up a CustomWebview with two
 * JavaScript bridge objects, cookie syncing, a per-URL user agent and its page callbacks. The page
 * loads only once base settings and tokens are available. Navigation requests are routed by
 * scheme: dial links, the app's own scheme, other non-http schemes checked against a host list,
 * and http(s) pages loaded in place. Pages talk to native code mostly through bus events, which
 * most handlers filter by the per-instance webviewTag, and answers go back through
 * FunctionCallback as a status code plus JSON. Shared fields such as currentUrl, the share fields,
 * the title cache and fileChooserCallback link these paths, and the LiveData flags plus the
 * intent's "model" extra drive the top bar.
 */
package com.talvaza.forum.webviewlibrary;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.binding.ActivitySystemWebViewBinding;
import com.binding.webview.DelegateBottomReplayComponent;
import com.binding.webview.SystemWebViewViewModel;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.PostPublicActivity;
import com.talvaza.forum.activity.JsFullCommentActivity;
import com.talvaza.forum.activity.photo.CaptureActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.base.databinding.BaseBindingActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.HostManager;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.CusShareEntity;
import com.talvaza.forum.entity.EveryButtonData;
import com.talvaza.forum.entity.InitIndexEntity;
import com.talvaza.forum.entity.JsReplyData;
import com.talvaza.forum.entity.RedPacketJsEntity;
import com.talvaza.forum.entity.WxParams;
import com.talvaza.forum.entity.reward.AddressCancelEvent;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.entity.webview.WebviewTitleEntity;
import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.talvaza.forum.wedgit.custom.JsReplyView;
import com.talvaza.forum.wedgit.custom.ReplyConfig;
import com.talvaza.forum.wedgit.dialog.PhotoDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.OnScrollChangedCallBack;
import com.wangjing.androidwebview.ShouldInterceptRequestInterface;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;
import com.wangjing.androidwebview.callback.OnShowFileChooser;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;

import app.base.data.DbManager;
import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;
import app.network.api.ChatApi;
import app.network.api.HomeService;
import app.ui2.TextHolder;
import app.forum.core.callback.BaseSettingCallback;
import common.forum.core.event.CaptureEvent;
import app.forum.core.event.LoginEvent;
import common.forum.core.event.WebviewBackEvent;
import common.forum.core.event.WebviewLoginEvent;
import app.gift.GiftRecord;
import common.forum.core.event.js.AppConfigManager;
import common.forum.core.event.js.CloseWebviewEvent;
import common.forum.core.event.js.CusShareEvent;
import common.forum.core.event.js.H5HideMenuEvent;
import common.forum.core.event.js.H5JumpBindMobileEvent;
import common.forum.core.event.js.H5JumpPostThreadCancelEvent;
import common.forum.core.event.js.H5OpenShareEvent;
import common.forum.core.event.js.H5RefreshEvent;
import common.forum.core.event.js.H5SetOutOpenEvent;
import common.forum.core.event.js.H5SetSharableEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import common.forum.core.event.js.H5SetShareWordEvent;
import common.forum.core.event.js.H5SetTitleEvent;
import common.forum.core.event.js.H5ShareFailedEvent;
import common.forum.core.event.js.H5ShareSuccessEvent;
import common.forum.core.event.js.JsReplyEvent;
import common.forum.core.event.js.JsUploadEvent;
import common.forum.core.event.js.JsUploadOptionsEvent;
import common.forum.core.event.js.JumpPaiEvent;
import common.forum.core.event.js.JumpPostThreadEvent;
import common.forum.core.event.js.NewWebviewCloseEvent;
import common.forum.core.event.js.OpenShareDialogEvent;
import common.forum.core.event.js.RefreshVisibilityEvent;
import common.forum.core.event.js.SelectAddressEvent;
import common.forum.core.event.js.system.GetLocationEvent;
import common.forum.core.event.js.system.OpenAppEvent;
import common.forum.core.event.js.system.ShareArgs;
import app.pai.PaiSection;
import common.forum.core.event.pay.PayResultEvent;
import app.chat.RedPacketBatch;
import common.forum.core.event.post.PostPublicEvent;
import common.forum.core.event.post.PostPublicResultEvent;
import common.forum.core.event.post.VideoSelectedEvent;
import common.forum.core.event.reward.RewardEvent;
import common.forum.core.event.upload.UploadForumFailedEvent;
import common.forum.core.event.upload.UploadPaiFailedEvent;
import common.forum.core.event.upload.UploadPaiSuccessEvent;
import common.forum.core.event.upload.UploadPublishForumSuccessEvent;
import app.forum.core.manager.DiscoverViewStateManager;
import com.baidu.location.LocationClient;
import app.mime.OfflineH5Manager;
import app.loadtime.LoadTimer;
import app.common2.ContextUtils;
import app.common2.FilePathUtils2;
import app.common2.FileUriUtils;
import app.common2.FrescoInitHelper;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.MediaLauncher;
import app.common2.NavigationUtils;
import app.common2.PermissionHelper;
import app.common2.ThirdPartyLogin;
import app.common2.UserAgentUtils;
import app.ui.ConfirmDialog;
import app.share.dialog2.ImageLongClickHelper;
import app.share.dialog2.LoadingDialogs;
import app.share.dialog2.ShareDialog;
import app.share.dialog.ShareCallback;
import app.webview.ActivityHolder;
import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * @Description: 系统 WebView 承载页。
 */
public class SystemWebviewActivity extends BaseBindingActivity<ActivitySystemWebViewBinding, SystemWebViewViewModel> {

    /**
     * The views below are bound by ButterKnife.bind in initData, so they stay null until that call
     * and nothing may touch them earlier.
     */
    @BindView(R.id.rel_root)
    public RelativeLayout rel_root;

    @BindView(R.id.ll_main)
    public LinearLayout ll_main;

    @BindView(R.id.layout_topbar)
    public LinearLayout ll_topbar;

    @BindView(R.id.backiv_classify)
    public ImageView backIv_classify;

    @BindView(R.id.backiv_miniProgram)
    public ImageView backIv_miniProgram;

    @BindView(R.id.titletv_classify)
    public TextView title_classify;

    @BindView(R.id.titletv_miniProgram)
    public TextView title_miniProgram;

    @BindView(R.id.refleshiv_classify)
    public ImageView refleshIv_classify;

    @BindView(R.id.refleshiv_miniProgram)
    public ImageView refleshIv_miniProgram;

    @BindView(R.id.deleteiv_classify)
    public ImageView deleteIv_classify;

    @BindView(R.id.deleteiv_miniProgram)
    public ImageView deleteIv_miniProgram;

    @BindView(R.id.shareiv_classify)
    public ImageView shareIv_classify;

    @BindView(R.id.shareiv_miniProgram)
    public ImageView shareIv_miniProgram;

    @BindView(R.id.view_line)
    public View view_line;

    @BindView(R.id.closeiv_classify)
    public ImageView closeIv_classify;

    @BindView(R.id.closeiv_miniProgram)
    public ImageView closeIv_miniProgram;

    @BindView(R.id.ll_share_and_close)
    public LinearLayout ll_share_and_close;

    @BindView(R.id.rel_novideo)
    public RelativeLayout rel_novideo;

    @BindView(R.id.frame_full_video)
    public FrameLayout frame_full_video;

    /**
     * Receives the button set that the page sends through an AppConfigManager event, together with
     * the WebView it acts on.
     */
    @BindView(R.id.bottom_replay_component)
    public DelegateBottomReplayComponent bottom_replay_component;

    /**
     * updateProgressBar drives this bar: it is visible while loading and gone once progress
     * reaches 100.
     */
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;

    /**
     * Looked up by findViewById in initView rather than bound by ButterKnife. It stays null when
     * the intent gives no URL, which is why the back, close and destroy paths check it for null.
     */
    public CustomWebview webView;
    /**
     * The next thing to load. prepareAndLoadUrl treats a value starting with http, https or file
     * as a URL and anything else as HTML markup. It is rewritten by navigation overrides, page
     * finish, login and bind-mobile events.
     */
    private String currentUrl = null;
    private PhotoDialog photoDialog;
    /**
     * Pending answer for the page's file input. Each delivery path calls onReceiveValue once and
     * then sets this field to null; a new chooser request first answers an older pending one with
     * null.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * 判断是不是找回密码页面
     */
    private boolean isFindPasswordPage = false;

    /**
     * Top-bar title. It is set from the intent's "title" extra, from the page title, and from
     * titles the page sets through JavaScript.
     */
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();

    /**
     * Refresh button flag. It is cleared for the mianze-notice and wallet-clear launches and
     * toggled by RefreshVisibilityEvent.
     */
    public MutableLiveData<Boolean> refreshLiveData = new MutableLiveData<>();

    /**
     * Shown only when the intent asks for the wallet-notice clear button.
     */
    public MutableLiveData<Boolean> cleanLiveData = new MutableLiveData<>();

    /**
     * Share button flag. It is set in a fixed order in initView and later toggled by
     * H5HideMenuEvent.
     */
    public MutableLiveData<Boolean> shareLiveData = new MutableLiveData<>();

    /**
     * Set false at start and true whenever a back press moves back within the WebView history
     * instead of leaving the page.
     */
    public MutableLiveData<Boolean> closeLiveData = new MutableLiveData<>();
    /**
     * 关闭页面时是否回到首页
     */
    private boolean isTaskRoot = false;
    /** Set while the page is one another app handed in by a view intent's link. */
    private boolean fromLink = false;
    /**
     * 是否点击的返回键
     */
    private boolean backPressed = false;

    /**
     * Cleared when a page finishes; nothing else in this class reads it.
     */
    private boolean isPageLoading = true;

    /**
     * When true, initView hides both the share and refresh buttons.
     */
    private boolean fromMianzeNotice = false;
    /**
     * When true, initView shows the clear button and hides share and refresh.
     */
    private boolean showClearWalletNotice = false;

    private static final int FIRST_MODE = 1;
    private static final int THIRD_MODE = 3;
    /**
     * PHOTO_REQUEST_CODE and CAMERA_REQUEST_CODE tag the picker and camera results that
     * onActivityResult turns into file-chooser URIs. CAMERA_REQUEST_CODE has the same value as
     * THIRD_MODE, but the two are used in unrelated places.
     */
    private static final int PHOTO_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 3;

    /**
     * Set by LoginEvent. handlePageFinished reloads once when it is set and clears it first, so
     * the reload does not repeat.
     */
    public boolean needReload;//需要重新加载的时候（网页内登录完）
    /**
     * Kept so that a second hijack prompt dismisses the one already showing instead of stacking on
     * it.
     */
    private AlertDialog hijackDialog;

    /**
     * Tells the photo dialog's dismiss listener whether to answer the pending chooser with null.
     * The item handlers clear it before dismissing so that the activity they start can deliver the
     * real result.
     */
    private boolean needResetFileCallback = true;

    /**
     * Created on first use in showProgressDialog and reused after that.
     */
    private ProgressDialog loadingDialog;

    /**
     * Snapshot of the root view used as the share image. It is taken on demand in prepareShareData
     * or when sharing opens, and dropped by resetShareData on every navigation.
     */
    private Bitmap shareBitmap;
    /**
     * Gates clickShare. It is false from the start of each load in fetchSettingsThenLoad until
     * handlePageFinished sets it.
     */
    private boolean isPageFinished = false;

    /**
     * Callback of the current fullscreen video view. onHideCustomView calls it and clears it; a
     * back press during fullscreen calls it too.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Shows image options when an image in the page is long-pressed.
     */
    private ImageLongClickHelper mediaPicker;

    /**
     * Top-bar back action. When the WebView can go back, it steps back, sets closeLiveData and
     * posts WebviewBackEvent. Otherwise it leaves the page: a task-root launch goes to main, and
     * any other launch first posts NewWebviewCloseEvent when newFunctionName is set and then
     * finishes. backPressed is set first and stays set until handlePageFinished sees a page with a
     * URL.
     */
    public void clickBack() {
        backPressed = true;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeLiveData.setValue(true);
            MyApplication.getBus().post(new WebviewBackEvent());
        } else {
            if (isTaskRoot) {
                finishAndGoToMain();
            } else {
                if (!StringUtils.isEmpty(newFunctionName)) {
                    MyApplication.getBus().post(new NewWebviewCloseEvent(newFunctionName));
                }
                finish();
            }
        }
    }

    /**
     * Asks for confirmation and then calls clearWalletNotice. The confirm dialog closes right
     * after the request is queued, without waiting for the reply; the spinner is closed in
     * onAfter.
     */
    public void clickClean() {
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
        confirmDialog.setInfo("确认清空钱包通知吗?", "清空", "取消");
        confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("清除中...");
                RetrofitClient.getInstance().getService(ChatApi.class).clearWalletNotice()
                        .enqueue(new QfCallback<BaseEntity<Void>>() {
                            @Override
                            public void onSuc(BaseEntity<Void> data) {
                                // A ret of 0 takes the success path, which reloads the current URL
                                // through prepareAndLoadUrl; that also clears share data and
                                // re-syncs cookies. Any other ret, or a failure, leaves the page
                                // as it is.
                                if (data.getRet() == 0) {
                                    prepareAndLoadUrl();
                                }
                            }

                            @Override
                            public void onFail(Call<BaseEntity<Void>> call, Throwable error, int id) {
                            }

                            @Override
                            public void onAfter() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onOtherRet(BaseEntity<Void> data, int id) {

                            }
                        });

                confirmDialog.dismiss();
            }
        });
    }

    /**
     * Same exit path as clickBack's leave branch, but it ignores the WebView history and always
     * leaves.
     */
    public void clickClose() {
        if (isTaskRoot) {
            finishAndGoToMain();
        } else {
            if (!StringUtils.isEmpty(newFunctionName)) {
                MyApplication.getBus().post(new NewWebviewCloseEvent(newFunctionName));
            }
            finish();
        }
    }

    /**
     * Throttles reloads to one per second. With lastRefreshClickTime at 5000, a click at 5800
     * (difference 800) is ignored, and a click at 6100 (difference 1100) reloads and stores 6100.
     * The field starts at 0, so the first click always passes.
     */
    public void clickRefresh() {
        if (System.currentTimeMillis() - lastRefreshClickTime > 1000) {
            lastRefreshClickTime = System.currentTimeMillis();
            webView.reload();
        }
    }

    /**
     * Sharing waits until the current load has finished. prepareShareData fills any share field
     * the page left blank, and the entity also carries the live WebView URL. The dialog's refresh
     * option reloads the page.
     */
    public void clickShare() {
        if (!isPageFinished) {
            Toast.makeText(mContext, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }
        prepareShareData();
        if (shareDialog != null) {
            ShareEntity entity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl,
                    shareCategory, shareType, shareDirectUrl, "" + webView.getUrl(), wxParams, shareWord);
            shareDialog.showShare(entity, shareBitmap);
            shareDialog.setCallBack(new ShareCallback() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
        }
    }

    private String webviewTag;


    @Override
    public int initVariableId() {
        return 4;
    }

    /**
     * Only request code 125 is handled here: when the first permission is granted it opens
     * CaptureActivity with type 1, otherwise it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intentScan = new Intent(SystemWebviewActivity.this, CaptureActivity.class);
                intentScan.putExtra("type", 1);
                startActivity(intentScan);
            } else {
                Toast.makeText(SystemWebviewActivity.this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_webview;
    }

    @Override
    public boolean closeSlideBack() {
        return false;
    }

    /**
     * Resolves the URL and launch flags from the intent. URLs in the app's own scheme are handed
     * to NavigationUtils and this method returns early; otherwise it builds the view and WebView.
     * The data binding and ButterKnife.bind must come first because everything after them touches
     * bound views.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ActivityHolder holder = new ActivityHolder();
        holder.setActivity(this);
        binding.setActivityHolder(holder);
        ButterKnife.bind(this);
        String action = getIntent().getAction();
        mediaPicker = new ImageLongClickHelper(mContext);
        if (Intent.ACTION_VIEW.equals(action)) {
            //from schme
            try {
                Uri uri = getIntent().getData();
                // path :webview/?url=
                if (uri != null) {
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        currentUrl = uri.toString() + "";
                        // String.replace removes every occurrence of the prefix, and the rest is
                        // used exactly as written, without URL decoding.
                        currentUrl = currentUrl.replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                        fromLink = true;
                    } else {
                        //uri带的参数不正确
                        currentUrl = null;
                    }
                    // A view-intent launch that started its own task marks the page as task root,
                    // so back and close go to the main screen instead of just finishing.
                    if (isTaskRoot()) {
                        isTaskRoot = true;
                    } else {
                        isTaskRoot = false;
                    }
                } else {
                    currentUrl = getIntent().getStringExtra("url") + "";
                    if (getIntent().hasExtra("title")) {
                        titleLiveData.setValue("" + getIntent().getStringExtra("title"));
                    }
                }
            } catch (Exception e) {
                currentUrl = "";
                e.printStackTrace();
            }
        } else {
            // For normal launches, task-root behavior comes from the "isGoToMain" extra instead of
            // the real task state.
            isTaskRoot = getIntent().getBooleanExtra("isGoToMain", false);
            currentUrl = getIntent().getStringExtra("url") + "";
            if (getIntent().hasExtra("title")) {
                titleLiveData.setValue("" + getIntent().getStringExtra("title"));
            }
        }
        // A URL in the app's own scheme never loads in the WebView. The activity finishes only
        // when openUrlWithLogin returns 0, and in every case it returns here, skipping the rest of
        // the setup including the top-bar styling.
        if (!StringUtils.isEmpty(currentUrl) && currentUrl.startsWith(getString(R.string.app_name_pinyin))) {
            if (NavigationUtils.openUrlWithLogin(mContext, currentUrl, false) == 0) {
                finish();
            }
            return;
        }
        isFindPasswordPage = getIntent().getBooleanExtra("type_find_password", false);

        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        newFunctionName = getIntent().getStringExtra("newFunctionName");
        showClearWalletNotice = getIntent().getBooleanExtra("show_clear_wallet_notice", false);
        // comeType "wxPay" switches on the payment flow: share is hidden, loadUrlWithReferer uses
        // its own Referer handling, and the page closes when it resumes after a pause.
        comeType = getIntent().getStringExtra("comeType") + "";
        fid = getIntent().getIntExtra("fid", 0);
        Logger.print("webview load url-->" + currentUrl);
        // With no URL, only the empty state is shown. webView and shareDialog then stay null, and
        // webviewTag stays unset.
        if (!StringUtils.isEmpty(currentUrl)) {
            initView();
            initWebview();
        } else {
            mLoadingView.showEmpty(false);
        }

        // Every comeType except "wxPay" counts as classify. applyTopBarByModel(true) then styles
        // the bar once with isInit true, which may move the bar over the page.
        boolean isClassify = !comeType.equals("wxPay");
        viewModel.setClassify(isClassify);
        applyTopBarByModel(true);
    }

    /**
     * The WebView's default user agent, captured before any override. Each call to buildUserAgent
     * starts from this base value and the target URL, not from whatever string is set at the
     * moment.
     */
    private String userAgent;    //系统默认的userAgent
    /**
     * Forwarded as text to PostPublicActivity when the page asks to publish.
     */
    private int fid; //论坛版块id

    /**
     * 初始化WebView
     */
    private void initWebview() {
        webviewTag = System.currentTimeMillis() + currentUrl;
        webView.setTag(webviewTag);
        WebSettings webSettings = webView.getSettings();
        // Must be read before setUserAgent below, or the saved base would already hold the custom
        // value.
        userAgent = webSettings.getUserAgentString();
        // A text zoom of 100 keeps the page's font size fixed whatever the system font scale is.
        webSettings.setTextZoom(100);
        SystemCookieUtil.setAcceptThirdPartyCookies(webView);

        // Both bridge names, QFNew and QFH5, get their own WebAppInterface bound to this activity
        // and WebView. onDestroy removes both names again.
        webView.setDebug(MyApplication.isWebViewDebug())
                .setShowSSLDialog(FrescoInitHelper.isSiteFromOversea())
                .setUserAgent(UserAgentUtils.buildUserAgent(currentUrl, userAgent))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .addJSInterface(new WebAppInterface(this, webView, true), "QFNew")
                .addJSInterface(new WebAppInterface(this, webView, true), "QFH5")
                .setOnShowFileChooser(new OnShowFileChooser() {
                    @Override
                    public boolean onShowFileChooser(ValueCallback<Uri[]> fileUploadCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        Logger.e("onShowFileChooser==>", "执行了");
                        /*上传图片 */
                        if (photoDialog == null) {
                            initFileChooseDialog();
                        }
                        boolean cameraImageCapable = false;
                        boolean cameraVideoCapable = false;
                        if (Build.VERSION.SDK_INT >= 21) {
                            String[] acceptTypes = fileChooserParams.getAcceptTypes();
                            if (acceptTypes != null) {
                                for (int i = 0; i < acceptTypes.length; i++) {
                                    if (acceptTypes[i].contains("image")) {
                                        cameraImageCapable = true;
                                        continue;
                                    }
                                    if (acceptTypes[i].contains("video")){
                                        cameraVideoCapable = true;
                                        continue;
                                    }
                                }
                            }
                        }
                        photoDialog.setImageCapable(cameraImageCapable);
                        photoDialog.setVideoCapable(cameraVideoCapable);
                        if (cameraVideoCapable){
                            photoDialog.setCameraText("拍摄");
                        }else {
                            photoDialog.setCameraText("拍照");
                        }
                        // A request still waiting is answered with null before it is replaced, so
                        // the page's earlier file input gets a reply.
                        if (fileChooserCallback != null){
                            fileChooserCallback.onReceiveValue(null);
                        }
                        fileChooserCallback = fileUploadCallback;
                        // True means that dismissing the dialog without choosing an item answers
                        // the page with null.
                        needResetFileCallback = true;
                        photoDialog.show();
                        needResetFileCallback = true;
                        // Clears the app-wide image selection so that earlier picks are not
                        // returned as part of this request.
                        MyApplication.getmSeletedImg().clear();
                        return true;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    // Leaves fullscreen video. It tells the WebView the custom view is gone,
                    // forces portrait orientation, shows the main layout again and empties the
                    // fullscreen container.
                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        Logger.e("Debug", "onHideCustomView");
                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        //隐藏全屏容器

                        ll_main.setVisibility(View.VISIBLE);
                        frame_full_video.removeAllViews();
                        frame_full_video.setVisibility(View.GONE);

                    }

                    // Replaces the page's alert with a native dialog. It cannot be cancelled, so
                    // its single button, which calls result.confirm(), is the only way out and the
                    // script always resumes.
                    @Override
                    public void onJsAlert(WebView view, String url, final String message, final JsResult result) {
                        AlertDialog.Builder b = new AlertDialog.Builder(SystemWebviewActivity.this.mContext).setTitle("提示").setMessage(message)
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                });
                        b.setCancelable(false);
                        b.create(); //创建对话框
                        b.show(); //显示对话框
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        handlePageFinished(view);
                    }

                    // Forwards each progress step to the top progress bar.
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        updateProgressBar(newProgress);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("SSL证书验证失败");
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        handleReceivedTitle(view, title);
                    }

                    // Enters fullscreen video. It keeps the callback for onHideCustomView or a
                    // back press, moves the video view into frame_full_video and hides the main
                    // layout.
                    @Override
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        Logger.e("Debug", "onShowCustomView");
                        customViewCallback = callback;

                        frame_full_video.removeAllViews();
                        frame_full_video.addView(view);
                        frame_full_video.setVisibility(View.VISIBLE);

                        ll_main.setVisibility(View.GONE);
                    }
                })
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    // Older-API path. handleUrlOverride always returns true, so the WebView never
                    // navigates on its own here: every http(s) load goes through
                    // loadWithBaseSettings.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleUrlOverride(url);
                    }

                    // Rebuilds the user agent for the target URL before routing it. Dial links and
                    // app-scheme links are handled natively and consumed. Other non-http schemes
                    // go to the host check and are consumed. http(s) links update currentUrl and
                    // clear share data.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                        int version = Build.VERSION.SDK_INT;
                        Logger.e("aaaa", "" + request.getUrl().toString());
                        String url = request.getUrl().toString() + "";
                        webView.getSettings().setUserAgentString(UserAgentUtils.buildUserAgent(url, userAgent));
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openUrlWithLogin(mContext, url, false);
                            return true;
                        }
                        // The "http" prefix test already covers https. If the host check throws,
                        // control falls through to the API-level return below.
                        if (!url.startsWith("http") && !url.startsWith("https")) {
                            try {
                                if (!StringUtils.isEmpty(url)) {
                                    checkUrlAgainstWhitelist(url);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            currentUrl = url;
                            resetShareData();
                            // Below API 26 the load is started here through the settings gate and
                            // true is returned, for example on API 24. From API 26 up, false lets
                            // the WebView follow the link itself, after a cookie sync is posted to
                            // the UI thread, for example on API 30.
                            if (version < 26) {
                                loadWithBaseSettings();
                            }
                        }
                        if (version < 26) {
                            return true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(mContext, url, webView);
                                }
                            });
                            return false;
                        }
                    }
                })
                .setShouldInterceptRequestInterface(new ShouldInterceptRequestInterface() {
                    // This callback runs off the main thread, so the cookie sync is posted to the
                    // UI thread. The response comes from OfflineH5Manager, and a null response
                    // lets the WebView fetch from the network as usual.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    String url = request.getUrl().toString() + "";
                                    SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, url, webView);
                                }
                            }
                        });
                        return OfflineH5Manager.INSTANCE.interceptRequest(request);
                    }

                    // Older-API request hook. syncCookieForUrl acts only below API 21, and
                    // returning null always lets the network load go ahead.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                syncCookieForUrl(url);
                            }
                        });
                        return null;
                    }
                });
        // Caching is allowed only while LoadTimer is measuring; otherwise every load bypasses the
        // cache.
        if (LoadTimer.Companion.isMeasuring()) {
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // build applies the settings collected above. The listeners set after it and the first
        // load come after this call.
        webView.build();

        // Downloads are handed to whatever app handles a view intent for the URL. When no app
        // resolves it, the download is silently ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String agent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        // Only image and image-link hit types open the media options, using the image URL the hit
        // test returns. Returning false leaves the WebView's default long-press handling in place.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                Logger.print("长按事件触发,type=====>"+result.getType()+"extra=====>"+result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    mediaPicker.showForUrl(result.getExtra());
                }
                return false;
            }
        });

        // First load. It goes through the settings gate, so tokens and cookies are ready before
        // the request.
        loadWithBaseSettings();
    }

    /**
     * Injects the bridge script and then calls QFH5ready if the page defines it. From KitKat up,
     * the ready call waits for the bridge script's evaluation callback; older versions send both
     * scripts back to back.
     */
    private void handlePageFinished(WebView view) {
        Logger.trace("onReceivedTitle", "" + view.getTitle());
        Logger.e("onPageFinished", "onPageFinished");
        isPageLoading = false;
        isPageFinished = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext), new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                }
            });
        } else {
            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
            FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
        }
        // Follows the page's real URL after redirects, so later reloads and login handling reuse
        // it.
        if (!TextUtils.isEmpty(view.getUrl())) {
            currentUrl = view.getUrl();
        }
        if (backPressed) {
            if (view.getUrl() != null) {
                // The back flag is cleared only once a page with a known URL has finished.
                backPressed = false;//返回上一页
            }
        }
        Logger.trace("onReceivedTitle2", "jsTitle==>" + jsTitle + "   url==>" + view.getUrl());
        // A pending title the page set before finishing is cached for this URL, unless the URL is
        // already cached, then shown and cleared.
        if (!StringUtils.isEmpty(jsTitle)) {
            int i = findTitleIndex("" + view.getUrl());
            if (i < 0) {
                WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                titleEntity.setJsTitle(jsTitle);
                titleEntity.setTitle(jsTitle);
                titleEntity.setUrl("" + view.getUrl());
                titleEntities.add(titleEntity);
            }

            titleLiveData.setValue("" + jsTitle);
            jsTitle = "";
        }

        // The flag is cleared before reloading, so the reload's own finish does not reload again.
        if (needReload) {
            needReload = false;
            view.reload();
        }
    }

    /**
     * For 45 the bar shows 45 and stays visible; for 100 it is hidden. Any exception is swallowed,
     * so progress updates can never break loading.
     */
    private void updateProgressBar(int progress) {
        try {
            if (progressbar != null) {
                progressbar.setProgress(progress);
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleReceivedTitle(WebView view, String title) {
        Logger.trace("onReceivedTitle", "" + title);
        try {
            int i = findTitleIndex("" + view.getUrl());
            if (i >= 0 && !StringUtils.isEmpty(titleEntities.get(i).getJsTitle())) {
                titleLiveData.setValue("" + titleEntities.get(i).getJsTitle());
                Logger.e("onReceivedTitle", "收到onReceivedTitle i>=0");
            } else {
                Logger.e("onReceivedTitle", "收到onReceivedTitle i<0 或者jstitle为空=>" + i);
                if (!StringUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                    titleLiveData.setValue("" + title);
                } else {
                    titleLiveData.setValue("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only below API 21 and posts the sync to the UI thread; newer versions sync in the
     * request-based hooks instead.
     */
    private void syncCookieForUrl(String url) {
        if (Build.VERSION.SDK_INT < 21) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SystemCookieUtil.syncBBSCookie(SystemWebviewActivity.this, "" + url, webView);
                }
            });
        }
    }

    /**
     * Same routing as the request-based override. Non-http schemes go to the host check, and
     * http(s) URLs clear share data, become currentUrl and load through the settings gate. It
     * returns true in every case.
     */
    private boolean handleUrlOverride(String url) {
        if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
            NavigationUtils.openUrlWithLogin(mContext, url, false);
        } else if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                if (!StringUtils.isEmpty(url)) {
                    checkUrlAgainstWhitelist(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            resetShareData();
            currentUrl = url;
            loadWithBaseSettings();
        }
        return true;
    }

    private void checkWhitelistWithList(List<String> initHask, final String url) {
        if (initHask != null && !initHask.isEmpty()) {
            int index = 0;
            for (; index < initHask.size(); index++) {
                if (url.contains(initHask.get(index))) {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            if (PrefsStore.getInstance().getBoolean("isShowHijack", true)) {
                showHijackDialog(url);
            }
        }
    }

    /**
     * Uses the cached host list when there is one. Otherwise it fetches the init index, stores it
     * and checks again; a failed fetch or any other ret shows the prompt directly.
     */
    private void checkUrlAgainstWhitelist(final String url) {
        List<String> initHask2 = InitDataManager.getInstance().getHijackHosts();
        if (initHask2 == null || initHask2.isEmpty()) {
            RetrofitClient.getInstance().getRxService(HomeService.class).getInitIndex().compose(RxTransformer.transform())
                    .compose(ResponseTransformer.handleResult())
                    .subscribe(new RxSubscriber<InitIndexEntity>() {
                        @Override
                        public void onFail(Throwable e, int id) {
                            showHijackDialog(url);
                        }

                        @Override
                        public void onAfter() {

                        }

                        @Override
                        public void onSuccess(InitIndexEntity data) {
                            try {
                                InitDataManager.getInstance().setInitIndexEntity(data);
                                checkWhitelistWithList(InitDataManager.getInstance().getHijackHosts(), url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onOtherRet(BaseEntity<InitIndexEntity> data, int what) {
                            showHijackDialog(url);
                        }
                    });
        } else {
            checkWhitelistWithList(initHask2, url);
        }
    }

    private void loadWithBaseSettings() {
        fetchSettingsThenLoad(false);
    }

    /**
     * When both tokens are non-blank and allowed domains exist, the page loads at once. Otherwise
     * settings are refreshed first: on success isReload picks between a reload and a fresh load,
     * and on failure the error view's retry goes back through loadWithBaseSettings, which always
     * takes the fresh-load path.
     */
    private void fetchSettingsThenLoad(boolean isReload) {
        isPageFinished = false;
        if (!TextUtils.isEmpty(InitDataManager.getInstance().getThirdAppToken().trim())
                && !TextUtils.isEmpty(InitDataManager.getInstance().getWapToken2().trim())
                && !SystemCookieUtil.getAllowdomainsIsEmpty()) {

            prepareAndLoadUrl();
        } else {
            InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean success) {
                    if (success) {
                        try {
                            if (isReload) {
                                webView.reload();
                            } else {
                                prepareAndLoadUrl();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(9999);
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadWithBaseSettings();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on each navigation, so one page's share info never carries over to the next. shareType
     * goes back to 1, while shareWord, shareFunctionName and fromNewJs are left as they are.
     */
    private void resetShareData() {
        shareLink = "";//分享的链接
        shareTitle = "";//分享的标题
        shareContent = "";
        shareImageUrl = "";//分享的配图
        shareBitmap = null;
        shareDirectUrl = "";
        shareType = 1;//分享的类型
        wxParams = null;
    }

    /**
     * From API 23 the context's getColor is used; older versions fall back to Resources.getColor.
     */
    private int getColorCompat(int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return getColor(resId);
        }
        return getResources().getColor(resId);
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The message is shown as the dialog title, and one dialog instance is reused for every call.
     */
    private void showProgressDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(mContext);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    /**
     * Returns the scroll offset stored for currentUrl, or 0 when no record exists.
     */
    private int getSavedScrollY() {
        int locationY = 0;
        DiscoverViewStateEntity discoverViewStateEntity = DiscoverViewStateManager.getState(currentUrl);
        if (discoverViewStateEntity == null) {
            locationY = 0;
        } else {
            locationY = discoverViewStateEntity.getScrollY();
        }
        return locationY;
    }

    /**
     * Built in initView, so it is null when the intent gave no URL; most share handlers check for
     * that before use.
     */
    private ShareDialog shareDialog;

    private int shareCategory = 3;


    /**
     * The built dialog offers copy and refresh. The refresh option goes to the ShareCallback that
     * each show call sets.
     */
    private void initShareDialog() {
        shareDialog = new ShareDialog.Builder(mContext, shareCategory)
                .setHasCopy(true).setHasRefresh(true).build();
    }

    /**
     * The share fields are filled by H5SetShareInfoEvent, completed by prepareShareData and
     * cleared by resetShareData.
     */
    private String shareTitle;//分享的标题
    private String shareImageUrl;//分享的配图
    private String shareContent;//分享的内容
    private String shareLink;//分享的链接
    private int shareType;//分享的类型
    private String shareDirectUrl;
    private WxParams wxParams;
    /**
     * Fills only the blanks. Link and direct URL fall back to the WebView URL, title and content
     * fall back to the top-bar title, and the image falls back to a snapshot of rel_root. A direct
     * URL holding the text "undefined" counts as blank. If the page set only the title "T", the
     * link is the page URL, the content is the current top-bar title, and the direct URL is the
     * page URL.
     */
    private void prepareShareData() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = titleLiveData.getValue();
        }
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = "" + titleLiveData.getValue();
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareBitmap == null) {
            shareBitmap = FilePathUtils2.viewToBitmap(rel_root);
        }
        if (StringUtils.isEmpty(shareDirectUrl) || shareDirectUrl.equals("undefined")) {
            shareDirectUrl = webView.getUrl() + "";
        }
    }

    /**
     * Linear search by exact string equality that returns the first match, or -1 when the URL was
     * never cached.
     */
    private int findTitleIndex(String url) {
        int index = -1;
        for (int i = 0; i < titleEntities.size(); i++) {
            String oldUrl = titleEntities.get(i).getUrl();
            if (url.equals(oldUrl)) {
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * After the link gate, it clears share data, syncs cookies for currentUrl and picks the load
     * mode. Values starting with http, https or file load as URLs. Anything else, such as
     * "<p>Hi</p>", is rendered as HTML after 300 ms with a null base URL.
     */
    private void prepareAndLoadUrl() {
        if (fromLink) {
            // The bridge is attached to the page, so a link from another app opens only the
            // site's own domains (the settings' allowed domains), never markup or other sites.
            String host = Uri.parse(currentUrl).getHost();
            if (host == null || !SystemCookieUtil.isAllowed(host)) {
                mLoadingView.showEmpty(false);
                return;
            }
            // The flag is cleared after the first passing check, so later navigations inside the
            // page skip this check.
            fromLink = false;
        }
        resetShareData();
        SystemCookieUtil.syncBBSCookie(mContext, currentUrl, webView);
        Logger.e("loadUrl", "url==>" + currentUrl);
        if (currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")) {
            loadUrlWithReferer();
        } else {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                }
            }, 300);
        }
    }

    /**
     * In the wxPay flow, the Referer header is HostManager.HOST. On Android release 4.4.3 or 4.4.4
     * it instead loads a small page, with HOST as its base URL, whose script redirects to
     * currentUrl. Other flows send the WebView's current URL as Referer.
     */
    private void loadUrlWithReferer() {
        if (comeType.equals("wxPay")) {
            String model = Build.VERSION.RELEASE;
            if ("4.4.3".equals(model) || "4.4.4".equals(model)) {
                webView.loadDataWithBaseURL(HostManager.HOST, "<script>window.location.href=\"" + currentUrl + "\";</script>", "text/html", "utf-8", null);
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", HostManager.HOST);
                webView.loadUrl(currentUrl, extraHeaders);
            }
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", webView.getUrl() + "");
            webView.loadUrl(currentUrl + "", extraHeaders);
        }
    }

    /**
     * Registers with the bus only if not registered yet, then sets the button flags in order, with
     * each later check overwriting earlier ones and the wxPay check last. The share dialog is
     * created at the end.
     */
    private void initView() {
        closeLiveData.setValue(false);
        webView = findViewById(R.id.webview);

        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (isFindPasswordPage) {
            shareLiveData.setValue(false);
        } else {
            shareLiveData.setValue(true);
        }
        if (fromMianzeNotice) {
            shareLiveData.setValue(false);
            refreshLiveData.setValue(false);
        } else {
            shareLiveData.setValue(true);
        }
        if (showClearWalletNotice) {
            cleanLiveData.setValue(true);
            shareLiveData.setValue(false);
            refreshLiveData.setValue(false);
        }
        if (comeType.equals("wxPay")) {
            shareLiveData.setValue(false);
        }
        initShareDialog();
    }

    private String comeType = "";

    /**
     * Static launcher. FLAG_ACTIVITY_NEW_TASK lets callers start it from a context that is not an
     * activity. IsFromMianzeNotice and fromMianzeNotice both write the key
     * "webview_from_mianze_notice", so the activity reads the value of fromMianzeNotice.
     */
    public static void jump(Context context, String url, String comeType, boolean isGotoMain, boolean type_find_password,
                            boolean IsFromMianzeNotice, int fid, boolean fromMianzeNotice, String newFunctionName) {
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("comeType", comeType);
        intent.putExtra("isGoToMain", isGotoMain);
        intent.putExtra("type_find_password", type_find_password);
        intent.putExtra("webview_from_mianze_notice", IsFromMianzeNotice);
        intent.putExtra("newFunctionName", newFunctionName);
        intent.putExtra("webview_from_mianze_notice", fromMianzeNotice);
        intent.putExtra("fid", fid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Uses a translucent pixel format, no title bar and hardware acceleration. The keyboard starts
     * hidden and resizes the layout rather than covering it. Window errors are swallowed.
     */
    @Override
    public void setAppTheme() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opaque-bar style with dark icons and black title. When called from scrolling, it also moves
     * the back icon to a 12dp left margin; the transparent style uses 3dp.
     */
    private void setClassifyTopBarNormal(boolean isScroll) {
        if (isScroll) {
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) backIv_classify.getLayoutParams();
            newParams.leftMargin = NavigationUtils.dp2px(mContext, 12.0F);
            backIv_classify.setLayoutParams(newParams);
        }
        backIv_classify.setImageResource(R.mipmap.icon_web_new_back);
        title_classify.setTextColor(getColorCompat(R.color.black));
        refleshIv_classify.setImageResource(R.mipmap.icon_web_new_refresh);
        deleteIv_classify.setImageResource(R.mipmap.icon_clear_wallet_notice);
        shareIv_classify.setImageResource(R.mipmap.icon_web_share);
        closeIv_classify.setImageResource(R.mipmap.icon_close_25);
    }

    /**
     * Opaque mini-program style. It always resets the share/close group background, and it moves
     * the back icon to 12dp when called from scrolling.
     */
    private void setMiniProgramTopBarNormal(boolean isScroll) {
        if (isScroll) {
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) backIv_miniProgram.getLayoutParams();
            newParams.leftMargin = NavigationUtils.dp2px(mContext, 12.0F);
            backIv_miniProgram.setLayoutParams(newParams);
        }
        backIv_miniProgram.setImageResource(R.mipmap.icon_web_new_back);
        title_miniProgram.setTextColor(getColorCompat(R.color.black));
        refleshIv_miniProgram.setImageResource(R.mipmap.icon_web_new_refresh);
        deleteIv_miniProgram.setImageResource(R.mipmap.icon_clear_wallet_notice);
        shareIv_miniProgram.setImageResource(R.mipmap.icon_web_more);
        closeIv_miniProgram.setImageResource(R.mipmap.icon_web_new_close);
        ll_share_and_close.setBackground(getDrawable(R.drawable.bg_web_share_and_close));
    }

    /**
     * 根据intent中的model设置顶部栏样式
     */
    private void applyTopBarByModel(boolean isInit) {
        try {
            int model = Integer.parseInt(StringUtils.isEmpty(getIntent().getStringExtra("model")) ? "0"
                    : getIntent().getStringExtra("model"));
            if (model == 1) {
                if (isInit) {
                    initScrollTopBar(1);
                }
                if (viewModel.getType() == 0) {
                    setClassifyTopBarTransparent(false, 1);
                } else {
                    setMiniProgramTopBarTransparent(false);
                }
            } else if (model == 2) {
                if (isInit) {
                    initScrollTopBar(2);
                }
                if (viewModel.getType() == 0) {
                    setClassifyTopBarTransparent(false, 2);
                } else {
                    setMiniProgramTopBarTransparent(false);
                }
            } else {
                rel_root.setFitsSystemWindows(true);
                if (viewModel.getType() == 0) {
                    setClassifyTopBarNormal(false);
                } else {
                    setMiniProgramTopBarNormal(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rel_root.setFitsSystemWindows(true);
        }
    }

    /**
     * Transparent style with light icons on a half-transparent back button. The title is white for
     * model 1 and black otherwise. When not called from scrolling, the back icon margin drops to
     * 3dp.
     */
    private void setClassifyTopBarTransparent(boolean isScroll, int model) {
        if (!isScroll) {
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) backIv_classify.getLayoutParams();
            newParams.leftMargin = NavigationUtils.dp2px(mContext, 3.0F);
            backIv_classify.setLayoutParams(newParams);
        }
        backIv_classify.setImageResource(R.mipmap.icon_web_new_close_whitebg);
        backIv_classify.setBackground(getDrawable(R.drawable.bg_half_transparent));
        if (model == 1) {
            title_classify.setTextColor(getColorCompat(R.color.white));
        } else {
            title_classify.setTextColor(getColorCompat(R.color.black));
        }
        refleshIv_classify.setImageResource(R.mipmap.icon_web_refresh_white);
        deleteIv_classify.setImageResource(R.mipmap.icon_clear_wallet_notice_white);
        shareIv_classify.setImageResource(R.mipmap.icon_web_share_white);
        closeIv_classify.setImageResource(R.mipmap.close_web_white);
    }

    /**
     * Transparent mini-program style with half-transparent backgrounds behind the back icon's
     * group and the more and close buttons.
     */
    private void setMiniProgramTopBarTransparent(boolean isScroll) {
        if (!isScroll) {
            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) backIv_miniProgram.getLayoutParams();
            newParams.leftMargin = NavigationUtils.dp2px(mContext, 3.0F);
            backIv_miniProgram.setLayoutParams(newParams);
        }
        backIv_miniProgram.setImageResource(R.mipmap.icon_web_new_close_white);
        title_miniProgram.setTextColor(getColorCompat(R.color.black));
        refleshIv_miniProgram.setImageResource(R.mipmap.icon_web_new_refresh);
        deleteIv_miniProgram.setImageResource(R.mipmap.icon_clear_wallet_notice);
        shareIv_miniProgram.setImageResource(R.mipmap.icon_web_more);
        closeIv_miniProgram.setImageResource(R.mipmap.icon_web_new_close);
        ll_share_and_close.setBackground(getDrawable(R.drawable.bg_half_transparent));
        shareIv_miniProgram.setBackground(getDrawable(R.drawable.bg_web_more_htransparent));
        closeIv_miniProgram.setBackground(getDrawable(R.drawable.bg_web_close_htransparent));
    }

    /**
     * 顶部栏悬浮在网页上，随网页滑动渐变背景
     */
    private void initScrollTopBar(int model) {
        rel_root.setFitsSystemWindows(false);
        View topBar = ll_topbar;
        ll_main.removeView(topBar);
        rel_root.addView(topBar);
        if (model == 1) {
            topBar.setFitsSystemWindows(true);
        } else {
            rel_root.setFitsSystemWindows(true);
        }
        view_line.setVisibility(View.GONE);
        webView.setOnScrollChangedCallBack(new OnScrollChangedCallBack() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // At t of 0 or less the bar is transparent. Between 1 and 199 the transparent
                // styling is applied again and white is blended in with alpha t/200*255; t = 100
                // gives alpha 127 after truncation. At 200 and beyond the bar is solid white with
                // normal icons.
                if (t <= 0) {
                    ll_topbar.setBackgroundColor(getColorCompat(R.color.transparent));
                } else if (t > 0 && t < 200) {
                    applyTopBarByModel(false);
                    ll_topbar.setBackgroundColor(Color.argb((int) (t / 200.0F * 255.0F), 255, 255, 255));
                } else {
                    ll_topbar.setBackgroundColor(getColorCompat(R.color.white));
                    if (viewModel.getType() == 0) {
                        setClassifyTopBarNormal(true);
                    } else {
                        setMiniProgramTopBarNormal(true);
                    }
                }
            }
        });
    }

    private long lastRefreshClickTime;

    /**
     * Stores the WebView's scroll offset under currentUrl, creating a record when none exists or
     * updating the existing one. onDestroy calls it before the WebView is destroyed.
     */
    private void saveScrollPosition() {
        DiscoverViewStateEntity stateEntity = DiscoverViewStateManager.getState(currentUrl);
        if (stateEntity == null) {
            DiscoverViewStateManager.saveState(currentUrl, webView.getScrollY(), 1);
        } else {
            stateEntity.setScrollY(webView.getScrollY());
            DbManager.getInstance().update(stateEntity);
        }
    }

    /**
     * Returns at once when the "isShowHijack" preference is off. "不再提醒" turns that preference off
     * for good. "确定" opens the URL in an external app that can handle it, and nothing happens when
     * none can.
     */
    private void showHijackDialog(final String url) {
        if (!PrefsStore.getInstance().getBoolean("isShowHijack", true)) {
            return;
        }
        if (hijackDialog != null && hijackDialog.isShowing()) {
            hijackDialog.dismiss();
        }
        AlertDialog.Builder deleteFeedBackDialog = new AlertDialog.Builder(this);
        deleteFeedBackDialog.setTitle("疑似发现网页被劫持链接");
        deleteFeedBackDialog.setMessage("是否跳转到对应链接地址\n" + url);
        deleteFeedBackDialog.setCancelable(true);
        deleteFeedBackDialog.setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsStore.getInstance().putBoolean("isShowHijack", false);
                dialog.dismiss();
            }
        });
        deleteFeedBackDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        deleteFeedBackDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hijackDialog = deleteFeedBackDialog.create();
        hijackDialog.show();

    }

    /**
     * Cache of titles per page URL. Entries are only ever added; findTitleIndex looks them up by
     * exact URL.
     */
    private List<WebviewTitleEntity> titleEntities = new ArrayList<>();
    /**
     * Each item handler clears needResetFileCallback before dismissing, so the dismiss listener
     * leaves the pending callback for onActivityResult. Cancel answers null itself. Album opens
     * PhotoActivity for up to 9 items, with video options set from the accept types.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onCancel(View view) {
                needResetFileCallback = false;
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                photoDialog.dismiss();
            }

            @Override
            public void onAlbum(View view) {
                needResetFileCallback = false;
                Intent intent = new Intent(SystemWebviewActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 9);
                if (photoDialog.isVideoCapable() && !photoDialog.isImageCapable()) {
                    intent.putExtra("SHOW_VIDEO_ONLY", true);//只显示视频选择
                    intent.putExtra("FROM_FORUM", "from_camera");
                } else if (photoDialog.isVideoCapable() && photoDialog.isImageCapable()) {
                    intent.putExtra("SHOW_VIDEO", true);
                    intent.putExtra("FROM_FORUM", "from_camera");
                } else {
                    intent.putExtra("SHOW_VIDEO", false);//不显示视频
                }
                SystemWebviewActivity.this.startActivityForResult(intent, PHOTO_REQUEST_CODE);
                photoDialog.dismiss();
            }

            @Override
            public void onCamera(View view) {
                // Video-only requests open the default camera in video mode, and image-only or
                // no-type requests open the photo camera. When both are allowed, no camera is
                // started here.
                needResetFileCallback = false;
                if (photoDialog.isVideoCapable() && !photoDialog.isImageCapable()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("show_photo", false);
                    bundle.putBoolean("show_video", true);
                    SessionNavigator.openDefaultCamera(SystemWebviewActivity.this, bundle, CAMERA_REQUEST_CODE);
                } else if (photoDialog.isVideoCapable() && photoDialog.isImageCapable()) {
                    //不直接使用系统拍照模式
                } else {
                    SessionNavigator.openCameraForResult(SystemWebviewActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, CAMERA_REQUEST_CODE);
                }
                photoDialog.dismiss();
            }
        });
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String hide = "isNeedToSetNull:"+needResetFileCallback;
                // Plain dismissal, such as tapping outside the dialog, leaves the flag true and
                // answers the page with null.
                if (fileChooserCallback != null && needResetFileCallback) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
            }
        });
    }

    /**
     * Request 6321 goes to MediaLauncher, and request 621 answers a location pick to the page. All
     * other codes feed the pending file chooser; when none is pending, the call goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6321) {
            MediaLauncher.launch(SystemWebviewActivity.this, data);
        } else if (requestCode == 621) {
            if (data != null) {
                String poiName = data.getExtras().getString("poi_name");
                String latitude = data.getExtras().getString("latitude", "");
                String lontitude = data.getExtras().getString("lontitude", "");
                String callbackName = data.getExtras().getString("jsCallbackName", "");
                if (!TextUtils.isEmpty(callbackName)) {
                    // The placeholder name "显示位置" means nothing was picked, which gives status 2
                    // with an error. Any other name gives status 1 with address, latitude and
                    // lontitude.
                    if (poiName.equals("显示位置")) {
                        JSONObject object = new JSONObject();
                        object.put("error", "未选择位置");
                        //增加失败回调
                        FunctionCallback.callBack(webView, 2, object.toString(), callbackName);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("address", poiName);
                        object.put("latitude", latitude);
                        object.put("lontitude", lontitude);
                        //增加成功回调
                        FunctionCallback.callBack(webView, 1, object.toString(), callbackName);
                    }
                }
            }
        } else {
            if (fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] uriArr = null;

            // -1 is Activity.RESULT_OK. Any other result, or a code not handled below, delivers
            // null to the page.
            if (resultCode == -1) {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    if (data != null) {
                        String picPath = data.getStringExtra("photo_path");
                        if (!StringUtils.isEmpty(picPath)) {
                            File file = new File(picPath);
                            uriArr = new Uri[]{FileUriUtils.toUri(file)};
                        }
                        // When the camera returns both paths, the video's media-store URI replaces
                        // the photo URI.
                        String videoPath = data.getStringExtra("video_path");
                        if (!StringUtils.isEmpty(videoPath)) {
                            Uri uri = getMediaUriFromPath(mContext, videoPath);
                            uriArr = new Uri[]{uri};
                        }
                    }
                } else if (requestCode == PHOTO_REQUEST_CODE) {
                    // Copies the app-wide selection and then clears it, so the next picker starts
                    // empty. Two selected images give a Uri array of length 2, and an empty path
                    // leaves a null entry.
                    if (MyApplication.getmSeletedImg().size() > 0) {
                        List<String> imgList = new ArrayList<>();
                        imgList.addAll(MyApplication.getmSeletedImg());
                        //图片选择成功后，删除已选数据
                        MyApplication.removemSeletedImg();
                        if (imgList != null && imgList.size() > 0) {
                            uriArr = new Uri[imgList.size()];
                            for (int i = 0; i < imgList.size(); i++) {
                                String path = imgList.get(i);
                                if (!StringUtils.isEmpty(path)) {

                                    String outputPath = FilePathUtils2.getOutputPath(path);
                                    File file = new File(outputPath);
                                    uriArr[i] = FileUriUtils.toUri(file);
                                }
                            }
                        }
                    }
                }
            }
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(uriArr);
                fileChooserCallback = null;
            }
        }
    }

    /**
     * Scans every external video row and compares the DATA column to the path exactly. For a match
     * with _ID 42, it returns the collection URI with 42 appended; with no match it returns null.
     */
    public Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri, null, null, null, null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (columnIndex != -1) {
                    String picPath = cursor.getString(columnIndex);
                    if (picPath.equals(path)) {
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        Uri baseUri = mediaUri;
                        return ContentUris.withAppendedId(baseUri, id);
                    }
                }
            }
            cursor.close();
        }
        return null;
    }

    /**
     * While fullscreen video is showing, back only leaves fullscreen. Otherwise it behaves like
     * clickBack, and if that path throws, the page still posts the close event and finishes.
     */
    @Override
    public void onBackPressed() {
        if (frame_full_video != null && frame_full_video.getVisibility() == View.VISIBLE) {
            if (customViewCallback != null)
                customViewCallback.onCustomViewHidden();
            ll_main.setVisibility(View.VISIBLE);
            frame_full_video.removeAllViews();
            frame_full_video.setVisibility(View.GONE);
        } else {
            backPressed = true;
            try {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();

                    closeLiveData.setValue(true);

                    MyApplication.getBus().post(new WebviewBackEvent());

                } else {
                    if (isTaskRoot) {
                        finishAndGoToMain();
                    } else {
                        if (!StringUtils.isEmpty(newFunctionName)) {
                            MyApplication.getBus().post(new NewWebviewCloseEvent(newFunctionName));
                        }
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!StringUtils.isEmpty(newFunctionName)) {
                    MyApplication.getBus().post(new NewWebviewCloseEvent(newFunctionName));
                }
                finish();
            }
        }
    }

    /**
     * Landscape switches the window to fullscreen and portrait switches it back. Any other
     * orientation value leaves the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * A page-set title waiting for handlePageFinished to cache and show it. H5SetTitleEvent sets
     * it.
     */
    private String jsTitle;

    /**
     * The pay fields are set by RewardEvent when payType is 3, and read and reset by the
     * PayResultEvent carrying the same order id.
     */
    private float payCash;//现金支付金额
    private int payOrderId;
    private String payDesc;//订单描述

    /**
     * Clears the decor view and unregisters from the bus, saves the scroll position, removes both
     * bridge names, detaches the WebView and destroys it. One try covers every step, so an
     * exception skips the remaining steps silently.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            MyApplication.getBus().unregister(this);

            saveScrollPosition();

            if (rel_root != null && webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                rel_root.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择视频
     *
     * @param event
     */
    public void onEvent(VideoSelectedEvent event) {
        // Not filtered by tag. Any pending chooser receives the media-store URI for the picked
        // video path, which is null when no row matches.
        if (fileChooserCallback != null) {
            Uri[] uriArr = new Uri[]{getMediaUriFromPath(mContext, event.getVideoPath())};
            fileChooserCallback.onReceiveValue(uriArr);
            fileChooserCallback = null;
        }
    }

    /**
     * In the wxPay flow, this records that the page has left the foreground; onResume then closes
     * the page when the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (comeType.equals("wxPay")) {
            wxPayPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //这里判断是否执行过onpause，避免oncreate之后执行onresume的问题
        if (comeType.equals("wxPay") && wxPayPaused) {
            wxPayPaused = false;
            finish();
        }
    }

    /**
     * True only between a wxPay pause and the following resume.
     */
    private boolean wxPayPaused = false;

    /**
     * Stops location updates whenever the page is no longer visible. In the wxPay flow it also
     * posts the string "finish" on the bus.
     */
    @Override
    public void onStop() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onStop();
        if (comeType.equals("wxPay")) {
            MyApplication.getBus().post("finish");
        }
    }

    /**
     * Reloads through the settings gate, so tokens and cookies are checked again first.
     */
    public void onEvent(H5RefreshEvent event) {
        Logger.e("onEvent", "收到QfH5_RefreshEvent");
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        loadWithBaseSettings();
    }

    /**
     * A hide value of 1 hides the refresh button; any other value shows it.
     */
    public void onEvent(RefreshVisibilityEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        if (event.getHide() == 1) {
            refreshLiveData.setValue(false);
        } else {
            refreshLiveData.setValue(true);
        }
    }

    /**
     * When the order id matches the stored one, code 9000 returns status 1 with order_id, cash,
     * gold 0 and desc, and any other code returns that code with the error. The stored fields are
     * then reset. For orders that do not match, code 9000 answers with only order_id after 200 ms.
     */
    public void onEvent(PayResultEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }

        if (payOrderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject object = new JSONObject();
                object.put("order_id", (Object) event.getOrderId());
                object.put("cash", (Object) payCash);
                object.put("gold", 0);
                object.put("desc", payDesc);
                FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
            } else {
                JSONObject object = new JSONObject();
                object.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), object.toString(), event.getCallbackName());
            }
            payOrderId = 0;
            payDesc = "";
            payCash = 0;
            return;
        }

        if (event.getCode() == 9000) {
            locationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    object.put("order_id", (Object) event.getOrderId());
                    FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
                }
            }, 200);
        } else {
            JSONObject object = new JSONObject();
            object.put("error", event.getErrorMessage());
            FunctionCallback.callBack(webView, event.getCode(), object.toString(), event.getCallbackName());
        }
    }

    /**
     * Cancelled address selection: status 0 with id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("id", 0);
        FunctionCallback.callBack(webView, 0, object.toString(), event.getFunctionName());

    }

    /**
     * Content equal to the fixed cancel value compared below counts as a cancelled scan and
     * returns status 2. Any other content returns status 1 with the scanned text.
     */
    public void onEvent(CaptureEvent event) {
        Logger.e("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        if (!event.getContent().equals("qianfan##1024")) {
            JSONObject object = new JSONObject();
            object.put("content", event.getContent());
            //扫码成功
            FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
        } else {
            //取消了扫描二维码
            JSONObject object = new JSONObject();
            object.put("error", "取消了扫一扫");
            //扫码失败
            FunctionCallback.callBack(webView, 2, object.toString(), event.getCallbackName());
        }
    }

    /**
     * On success the page gets status 1 with uid, name, face, device id and phone. The current
     * page is then reloaded through the settings gate so the new binding takes effect. Failure
     * returns status 0.
     */
    public void onEvent(H5JumpBindMobileEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        JSONObject object = new JSONObject();
        if (event.isSuccess()) {
            Logger.e("QfH5_JumpBindMobileEvent", "bind success");
            //返回参数
            String uid = UserManager.getInstance().getUid() + "";
            String etusername = UserManager.getInstance().getUserName() + "";
            String face = UserManager.getInstance().getFace() + "";
            String deviceid = NavigationUtils.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";

            object.put("uid", uid);
            object.put("etUserName", etusername);
            object.put("face", face);
            object.put("deviceid", deviceid);
            object.put("phone", phone);

            FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
            if (!StringUtils.isEmpty(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            loadWithBaseSettings();
        } else {
            object.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, object.toString(), event.getCallbackName());
            Logger.e("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Runs only after a JumpPostThreadEvent has stored forumCallbackName. The cancel result,
     * status 0, goes to the callback name this event carries. Not filtered by tag.
     */
    public void onEvent(H5JumpPostThreadCancelEvent event) {
        try {

            if (TextUtils.isEmpty(forumCallbackName)) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("error", "取消发布帖子");
            FunctionCallback.callBack(webView, 0, object.toString(), event.getCallbackName());
            Logger.e("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only type 3 is handled. Result 1 with payType 4 answers status 1 with the amount at once.
     * Result 1 with payType 3 stores the order for PayResultEvent. Result 2 answers status 2 with
     * the error.
     */
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        if (event.getType() == 3) {
            //充值结果
            if (event.getResult() == 1) {
                if (event.getPayType() == 4) {
                    //元宝支付 success
                    JSONObject object = new JSONObject();
                    object.put("rewardstep", event.getAmount());
                    FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
                } else if (event.getPayType() == 3) {
                    //金额支付
                    payOrderId = event.getOrderId();
                    payCash = event.getAmount();
                    payDesc = event.getDesc();
                }

            } else if (event.getResult() == 2) {
                //充值失败
                JSONObject object = new JSONObject();
                object.put("error", "" + event.getError());
                FunctionCallback.callBack(webView, 2, object.toString(), event.getCallbackName());
            }
        }
    }

    /**
     * Selected address: status 1 with its id.
     */
    public void onEvent(SelectAddressEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
    }

    /**
     * Not filtered by tag. It reports sid and uid to the callback stored by JumpPaiEvent; that
     * name is never cleared, so later uploads report to it as well.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        String sId = event.getSid() + "";
        String uId = UserManager.getInstance().getUid() + "";
        JSONObject object = new JSONObject();
        object.put("sid", sId);
        object.put("uid", uId);
        FunctionCallback.callBack(webView, 1, object.toString(), paiCallbackName);
        Logger.e("UploadPaiSuccessEvent", "webview本地圈发布成功");

    }

    /**
     * Failure message is the configured pai name followed by "发布失败", sent with status 0.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiCallbackName)) {
            return;
        }
        JSONObject object = new JSONObject();
        String failedReason = ConfigHelper.getPaiName(mContext) + "发布失败";
        object.put("error", "" + failedReason);
        FunctionCallback.callBack(webView, 0, object.toJSONString(), paiCallbackName);
        Logger.e("UploadPaiFailedEvent", "本地圈发布失败");
    }

    private String paiCallbackName;

    public void onEvent(JumpPaiEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        paiCallbackName = event.getCallbackName();
    }

    /**
     * Replaces all share fields at once. A direct URL that is empty or holds the text "null" or
     * "undefined" falls back to the WebView URL. These values hold until the next navigation
     * resets them.
     */
    public void onEvent(H5SetShareInfoEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareContent = "" + event.getContent();
        fromNewJs = event.isFromNewJs();
        shareFunctionName = event.getFunctionName();
        if (!TextUtils.isEmpty(event.getDirect()) && !event.getDirect().equals("null") && !event.getDirect().equals("undefined")) {
            shareDirectUrl = event.getDirect();
        } else {
            shareDirectUrl = webView.getUrl();
        }
        shareType = event.getShareType();
        wxParams = event.getWxParams();
        Logger.e("QfH5_SetShareInfoEvent", "shareTitle: " + shareTitle + "; content: " + shareContent + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink+"; fromNewJs: "+fromNewJs+"; shareFunctionName: "+shareFunctionName
        +"; \ndirect: "+shareDirectUrl+"; \nshareType: "+shareType+"; \nwxParams: "+wxParams);
    }

    /**
     * Only type 1 is handled: a value of 1 hides the share button and anything else shows it.
     */
    public void onEvent(H5HideMenuEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("webview", "hideMenuEvent===>>hideMenu_value: " + event.getValue());
        if (event.getType() == 1) {
            if (event.getValue() == 1) {
                shareLiveData.setValue(false);
            } else {
                shareLiveData.setValue(true);
            }
        }
    }

    /**
     * For a URL not cached yet, the title is shown and cached at once. For a cached URL, a new
     * title is stored and left pending in jsTitle for page finish, while the same title clears the
     * pending one. The display order is JS title, then page title, then "详情". A cache entry
     * {"A","A"} hit with "B" shows "B".
     */
    public void onEvent(H5SetTitleEvent event) {
        Logger.e("onReceivedTitle", "收到QfH5_SetTitleEvent==》" + event.getTitle());
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        try {
            int i = findTitleIndex("" + webView.getUrl());
            if (i < 0) {
                Logger.e("onReceivedTitle", "当前url未存储相关数据");
                try {
                    jsTitle = "" + event.getTitle();
                    titleLiveData.setValue("" + jsTitle);
                    WebviewTitleEntity titleEntity = new WebviewTitleEntity();
                    titleEntity.setJsTitle(jsTitle);
                    titleEntity.setTitle(jsTitle);
                    titleEntity.setUrl("" + webView.getUrl());
                    titleEntities.add(titleEntity);
                    jsTitle = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                jsTitle = "" + event.getTitle();
                WebviewTitleEntity titleEntity = titleEntities.get(i);
                Logger.e("onReceivedTitle", "当前ur已经存储了相关数据==>url==>" + webView.getUrl().toString() + "  jstitle==>" + titleEntity.getTitle());
                if (jsTitle.equals("" + titleEntity.getJsTitle())) {
                    jsTitle = "";
                } else {
                    titleEntity.setJsTitle(jsTitle);
                }

                if (!StringUtils.isEmpty(titleEntity.getJsTitle())) {
                    titleLiveData.setValue("" + titleEntity.getJsTitle());
                } else {
                    if (!StringUtils.isEmpty(titleEntity.getTitle())) {
                        titleLiveData.setValue("" + titleEntity.getTitle());
                    } else {
                        titleLiveData.setValue("详情");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform codes 1 to 5 call the matching ContextUtils share method, 6 shares into in-app
     * chat, and any other code does nothing. Blank share fields are filled first, as in
     * clickShare.
     */
    public void onEvent(H5OpenShareEvent event) {
        if (!event.getTag().equals(webviewTag)) return;
        Logger.e("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        prepareShareData();
        ContextUtils shareUtils = new ContextUtils(
                mContext,
                "0",
                "" + shareTitle,
                "" + shareLink,
                "" + shareContent,
                "" + shareImageUrl,
                3,
                shareType,
                wxParams,
                shareWord);
        if (shareBitmap == null) {
            shareBitmap = FilePathUtils2.viewToBitmap(rel_root);
        }
        shareUtils.setShareBitmap(shareBitmap);
        switch (event.getPlatform()) {
            case 1:
                shareUtils.shareToWechatFriend();
                break;
            case 2:
                shareUtils.shareToWechatMoments();
                break;
            case 3:
                shareUtils.shareToWeibo();
                break;
            case 4:
                shareUtils.shareToQQ();
                break;
            case 5:
                shareUtils.shareToQzone();
                break;
            case 6:
                ShareEntity entity = new ShareEntity("0",
                        "" + shareTitle,
                        "" + shareLink,
                        "" + shareContent,
                        "" + shareImageUrl,
                        3, shareType, shareDirectUrl);
                SessionNavigator.shareToChat(mContext, entity);
                break;
            default:
                break;
        }
    }

    private boolean fromNewJs = false;

    private String shareFunctionName;

    /**
     * Same as clickShare but without waiting for the page to finish; errors are swallowed.
     */
    public void onEvent(OpenShareDialogEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        try {
            prepareShareData();
            if (shareDialog != null) {
                ShareEntity entity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl,
                        shareCategory, shareType, shareDirectUrl, webView.getUrl() + "", wxParams, shareWord);
                shareDialog.showShare(entity, shareBitmap);
                shareDialog.setCallBack(new ShareCallback() {
                    @Override
                    public void onRefresh() {
                        webView.reload();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A hide value of 1 hides the dialog's open-in-browser option; any other value shows it.
     */
    public void onEvent(H5SetOutOpenEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            //hide "系统浏览器打开"
            if (shareDialog != null)
                shareDialog.setHideOpenInBrowser(true);

        } else {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            //show "系统浏览器打开"
            if (shareDialog != null)
                shareDialog.setHideOpenInBrowser(false);
        }
    }

    /**
     * A hide value of 1 hides the share platforms in the dialog; any other value shows them.
     */
    public void onEvent(H5SetSharableEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null)
                shareDialog.setHideSharePlat(true);

        } else {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null)
                shareDialog.setHideSharePlat(false);
        }
    }

    /**
     * Not filtered by tag, so every open page reacts to a login. It keeps the current URL, reloads
     * through the settings gate and sets needReload, so the page loads once more after it next
     * finishes.
     */
    public void onEvent(LoginEvent event) {
        Logger.e("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isEmpty(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            fetchSettingsThenLoad(true);
            needReload = true;
        }
    }

    /**
     * Sends status 0 only when the user is still logged out and the event names a callback;
     * nothing is sent on success here.
     */
    public void onEvent(WebviewLoginEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("onEvent", "收到WebviewLoginEvent==》" + event.getCallbackName());
        if (webView != null) {
            if (!UserManager.getInstance().isLogin()) {
                if (!TextUtils.isEmpty(event.getCallbackName())) {
                    JSONObject object = new JSONObject();
                    object.put("error", "登录失败");
                    FunctionCallback.callBack(webView, 0, object.toString(), event.getCallbackName() + "");
                }
            }
        }
    }

    /**
     * Share word set by the page and the callback that confirms it; resetShareData leaves both
     * alone.
     */
    private String shareWord, shareWordCallbackName; //分享口令، 口令回调函数

    /**
     * Not filtered by tag. After 500 ms, status 1 with the share type is sent, but only when the
     * share info came from the new JS bridge and a callback name exists.
     */
    public void onEvent(H5ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.e("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject object = new JSONObject();
                        object.put("type", event.getType());
                        if (fromNewJs) {
                            FunctionCallback.callBack(webView, 1, object.toString(), shareFunctionName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 500);
        }
    }

    /**
     * Same timing and conditions as the success case, with status 0 and the failure reason.
     */
    public void onEvent(H5ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareFunctionName)) return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject object = new JSONObject();
                    object.put("error", event.getReason() + "");
                    if (fromNewJs) {
                        FunctionCallback.callBack(webView, 0, object.toString(), shareFunctionName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Launches the app with the package name the page sends; errors are swallowed.
     */
    public void onEvent(OpenAppEvent event) {
        try {
            if (!event.getTag().equals(webviewTag)) return;
            NavigationUtils.launchApp(mContext, event.getPackageName());
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    //定位
    private LocationClient locationClient;
    /**
     * JavaScript function name the location result is sent to, set by GetLocationEvent.
     */
    private String wxPayCallbackName;
    /**
     * Runs on the main thread. Message 3 loads its javascript: URL into the WebView;
     * PayResultEvent also posts delayed callbacks through this handler.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                Logger.e("location_handler", "locationUrl; " + (String) msg.obj);
                webView.loadUrl((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Ignores null results and server errors. It stops the client after one result, so each
     * request gets a single answer, then builds the JSON reply described below.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度 单位：km/h
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度 单位：米
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// *****如果有海拔高度*****
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                }
                sb.append("\noperationers : ");// 运营商信息
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            if (locationClient != null) {
                locationClient.stop();
            }

            JSONObject callbackMsg = new JSONObject();
            JSONObject dataMsg = new JSONObject();
            // A longitude of 0 or Double.MIN_VALUE counts as failure: ret "0" with empty data and
            // a toast. Otherwise ret "1" with lat, lon and address as strings.
            if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                //定位失败
                callbackMsg.put("data", dataMsg);
                callbackMsg.put("ret", "0");
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                //定位成功
                String latlog = "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude();
                dataMsg.put("lat", location.getLatitude() + "");
                dataMsg.put("lon", location.getLongitude() + "");
                dataMsg.put("address", location.getAddress() + "");
                callbackMsg.put("data", dataMsg);
                callbackMsg.put("ret", "1");
            }

            // Builds "javascript:QF.<name>(<json>)" and loads it 300 ms later through the handler;
            // for the name "cb" the page's QF.cb receives the JSON object.
            if (wxPayCallbackName != null) {
                String locationUrl = "javascript:QF." + wxPayCallbackName + "(" + callbackMsg.toString() + ")";
                Logger.e("webview_getLocation", "location url: " + locationUrl);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = locationUrl;
                locationHandler.sendMessageDelayed(msg, 300);
            }
        }
    };

    /**
     * Does nothing when the GPS permission check fails. The client is created once; on later calls
     * the listener is unregistered and registered again so it is not attached twice.
     */
    public void onEvent(GetLocationEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        if (PermissionHelper.checkGpsPermission(this)) {
            try {
                wxPayCallbackName = event.getCallbackName();
                if (locationClient == null) {
                    //定位初始化
                    locationClient = new LocationClient(mContext);
                    locationClient.registerLocationListener(locationListener);
                } else {
                    locationClient.unRegisterLocationListener(locationListener);
                    locationClient.registerLocationListener(locationListener);
                }
                locationClient.start();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Not filtered by tag. It sends the packet list as a JSON array with status 0, to the callback
     * name given by getText2.
     */
    public void onEvent(RedPacketBatch event) {
        try {
            List<RedPacketJsEntity> batches = event.getPackets();
            FunctionCallback.callBack(webView, 0, JSON.toJSON(batches).toString(), event.getText2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by JumpPostThreadEvent and read by the forum upload result handlers; it is never
     * cleared.
     */
    private String forumCallbackName;

    /**
     * Status 2 with a fixed error when a forum post fails.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, object.toString(), forumCallbackName);
        Logger.e("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Status 1 with tid, fid, title and the current uid, all as strings.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(forumCallbackName)) {
            return;
        }
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uId = UserManager.getInstance().getUid() + "";
        JSONObject object = new JSONObject();
        object.put("tid", tid);
        object.put("fid", fid);
        object.put("title", title);
        object.put("uid", uId);
        FunctionCallback.callBack(webView, 1, object.toString(), forumCallbackName);
        Logger.e("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    public void onEvent(JumpPostThreadEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        forumCallbackName = event.getCallbackName();

    }

    /**
     * Result 1 returns status 1 with order id, gift name and count; anything else returns status 0
     * with an empty object.
     */
    public void onEvent(GiftRecord giftRecord) {
        if (!webviewTag.equals(giftRecord.getTag())) {
            return;
        }

        JSONObject object = new JSONObject();
        if (giftRecord.getResult() == 1) {

            object.put("order_id", giftRecord.getOrderId());
            object.put("name", giftRecord.getGift().getGiftName());
            object.put("num", giftRecord.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, object.toString(), giftRecord.getCallbackName());

            Logger.d("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, object.toString(), giftRecord.getCallbackName());
            Logger.d("赠送礼物失败");
        }
    }

    /**
     * Closes the page after notifying listeners of newFunctionName, even when this page is task
     * root.
     */
    public void onEvent(CloseWebviewEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        if (!StringUtils.isEmpty(newFunctionName)) {
            MyApplication.getBus().post(new NewWebviewCloseEvent(newFunctionName));
        }
        finish();
    }

    /*
     * 上传图片的callbackname JsUploadEvent
     * */
    public void onEvent(JsUploadEvent event) {
        // Forwards the upload code and data to the page unchanged.
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        FunctionCallback.callBack(webView, event.getCode(), event.getData(), event.getCallbackName());
    }

    /**
     * Passes the page's upload options, callback name and tag to MediaLauncher, so results can be
     * routed back to this WebView.
     */
    public void onEvent(JsUploadOptionsEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getJsType());
        intent.putExtra("JSCALLBACKNAME", event.getCallbackName() + "");
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        MediaLauncher.launch(SystemWebviewActivity.this, intent);
    }

    /**
     * 设置分享口令
     */
    public void onEvent(H5SetShareWordEvent event) {
        // A non-empty word is stored and confirmed with status 1 and an empty payload. An empty
        // word returns status 2 with an error, but the empty value is still stored.
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        Logger.e("webview", "收到QfH5_SetShareWordEvent==》" + event.getShareWord() + "\nJsCallbackName==>" + event.getCallbackName());
        shareWord = event.getShareWord();
        shareWordCallbackName = event.getCallbackName();
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", shareWordCallbackName);
        } else {
            //口令为空
            JSONObject object = new JSONObject();
            object.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, object.toString(), shareWordCallbackName);
        }
    }



    /**
     * Hands the page's button list to the bottom reply component together with the WebView it
     * controls.
     */
    public void onEvent(AppConfigManager event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }
        List<EveryButtonData> buttonDatas = event.getButtons();
        bottom_replay_component.setButtons(buttonDatas, webView);
    }

    /**
     * Stamps the reply config with this page's tag. Full mode opens JsFullCommentActivity, whose
     * reply goes back through callBackJsComment with status 1; otherwise a JsReplyView sheet is
     * shown over the page.
     */
    public void onEvent(JsReplyEvent event) {
        if (!event.getTag().equals(webviewTag)) {
            return;
        }

        final ReplyConfig config = event.getReplyConfig();
        config.webViewTag = webviewTag;

        if (config.isFull()){

            JsFullCommentActivity.naveToActivity(SystemWebviewActivity.this, config, new JsFullCommentActivity.ReplyCallback() {
                @Override
                public void onReply(JsReplyData jsReplyData) {

                    FunctionCallback.callBackJsComment(webView, 1, jsReplyData,config.callBackName);

                }
            });
        }else {
            new JsReplyView().show(getSupportFragmentManager(),config,webView);
        }
    }

    /**
     * Not filtered by tag. It returns status 1 with order_id and package_id.
     */
    public void onEvent(PaiSection event) {
        JSONObject object = new JSONObject();
        object.put("order_id",event.getOrderId());
        object.put("package_id",event.getPackageId());

        FunctionCallback.callBack(webView, 1, object.toString(), event.getCallbackName());
    }

    /**
     * Not filtered by tag. A successful third-party login returns unionid and openid with status
     * 1; a failure only shows a toast and sends nothing to the page.
     */
    public void onEvent(ShareArgs event) {
        ThirdPartyLogin.login(event, new ThirdPartyLogin.LoginCallback() {
            @Override
            public void onSuccess(String accessToken, String unionId, String openId) {
                JSONObject object = new JSONObject();
                object.put("unionid",unionId);
                object.put("openid",openId);

                FunctionCallback.callBack(webView,1,object.toJSONString(),event.getCallbackName());
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Name sent in NewWebviewCloseEvent whenever this page closes; it comes from the intent.
     */
    private String newFunctionName;

    /**
     * Opens PostPublicActivity with the page's request data, this page's tag as js_tag and fid as
     * text.
     */
    public void onEvent(PostPublicEvent event) {
        if (webviewTag.equals(event.getTag())){
            Intent intent = new Intent(mContext, PostPublicActivity.class);
            intent.putExtra("requestUrl", event.getRequestUrl());
            intent.putExtra("additionalParams", event.getAdditionalParams());
            intent.putExtra("componentControl",event.getComponentControl());
            intent.putExtra("callbackName", event.getCallbackName());
            intent.putExtra("js_tag", webviewTag);
            intent.putExtra("fid", "" + fid);
            mContext.startActivity(intent);
        }
    }

    /**
     * Adds is_anonymous to the returned JSON and sends it to the page. It then posts an
     * H5RefreshEvent holding the intent's "wap_tag"; errors in that step are swallowed.
     */
    public void onEvent(PostPublicResultEvent event) {
        if (webviewTag.equals(event.getTag())){

            JSONObject jsonObject = JSON.parseObject(event.getData());
            jsonObject.put("is_anonymous",event.getAnonymous());

            FunctionCallback.callBack(webView, jsonObject.toString(), event.getCallbackName());

            try {
                String wapTag = getIntent().getStringExtra("wap_tag");
                TextHolder holder = new H5RefreshEvent();
                holder.setText(wapTag);
                MyApplication.getBus().post(holder);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the share dialog's items with the page's list, attaches the WebView and shows the
     * dialog.
     */
    public void onEvent(CusShareEvent event) {
        if (!webviewTag.equals(event.getTag())) {
            return;
        }
        List<CusShareEntity> entities = event.getList();

        shareDialog.setShareItems(entities);
        shareDialog.setWebView(webView); shareDialog.show();
    }
}
