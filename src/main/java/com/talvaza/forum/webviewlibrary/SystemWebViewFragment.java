/*
 * Hosts a WebView page inside a column fragment and acts as the native side of that page's
 * JavaScript bridge. The arguments, or a tab module's link, supply currentUrl. initData then runs
 * initViews, which registers the fragment on the app bus and tags the WebView with webTag,
 * followed by initWebView, which wires every client callback and finally calls loadPage. The two
 * WebAppInterface bridges raise bus events carrying webTag; the onEvent handlers keep the ones for
 * this page and answer through FunctionCallback. The share fields, the pending pay order, the JS
 * callback names and the pending file-chooser callback are state shared between those handlers and
 * the dialogs.
 */
package com.talvaza.forum.webviewlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.qianfanyun.skinlibrary.bean.config.Center;
import com.qianfanyun.skinlibrary.bean.config.Entrance;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Left;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.bean.config.Right;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.JsFullCommentActivity;
import com.talvaza.forum.activity.photo.CaptureActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.EveryButtonData;
import com.talvaza.forum.entity.InitIndexEntity;
import com.talvaza.forum.entity.JsReplyData;
import com.talvaza.forum.entity.RedPacketJsEntity;
import com.talvaza.forum.entity.WxParams;
import com.talvaza.forum.entity.cmd.UpdateUserInfoEvent;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.reward.AddressCancelEvent;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.NestedScrollWebView;
import com.binding.webview.DelegateBottomReplayComponent;
import com.talvaza.forum.wedgit.custom.JsReplyView;
import com.talvaza.forum.wedgit.custom.ReplyConfig;
import com.talvaza.forum.wedgit.dialog.PhotoDialog;
import com.wangjing.androidwebview.OnScrollChangedCallBack;
import com.wangjing.androidwebview.ShouldInterceptRequestInterface;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;
import com.wangjing.androidwebview.callback.OnShowFileChooser;

import app.user.UserManager;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;
import app.network.api.HomeService;
import app.forum.core.callback.BaseSettingCallback;
import common.forum.core.event.CaptureEvent;
import app.forum.core.event.LoginEvent;
import lib.forum.app.event.MainTabRefreshEvent;
import common.forum.core.event.WebviewLoginEvent;
import lib.forum.app.event.module.ChannelRefreshEvent;
import lib.forum.app.event.module.FloatEntranceEvent;
import app.gift.GiftRecord;
import common.forum.core.event.js.H5JumpBindMobileEvent;
import common.forum.core.event.js.AppConfigManager;
import common.forum.core.event.js.JsUploadOptionsEvent;
import common.forum.core.event.js.JumpPostThreadEvent;
import common.forum.core.event.js.H5HideMenuEvent;
import common.forum.core.event.js.SelectAddressEvent;
import common.forum.core.event.js.JsUploadEvent;
import common.forum.core.event.js.MenuVisibilityEvent;
import common.forum.core.event.js.H5OpenShareEvent;
import common.forum.core.event.js.H5SetOutOpenEvent;
import common.forum.core.event.js.JumpPaiEvent;
import common.forum.core.event.js.H5RefreshEvent;
import common.forum.core.event.js.JsReplyEvent;
import common.forum.core.event.js.H5SetShareWordEvent;
import common.forum.core.event.js.H5SetSharableEvent;
import common.forum.core.event.js.H5ShareFailedEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import common.forum.core.event.js.OpenShareDialogEvent;
import common.forum.core.event.js.H5ShareSuccessEvent;
import common.forum.core.event.js.H5SetTitleEvent;
import common.forum.core.event.js.system.OpenAppEvent;
import common.forum.core.event.js.system.GetLocationEvent;
import common.forum.core.event.js.system.ShareArgs;
import app.pai.PaiSection;
import common.forum.core.event.pay.PayResultEvent;
import app.chat.RedPacketBatch;
import common.forum.core.event.reward.RewardEvent;
import common.forum.core.event.upload.UploadForumFailedEvent;
import common.forum.core.event.upload.UploadPublishForumSuccessEvent;
import common.forum.core.event.upload.UploadPaiFailedEvent;
import common.forum.core.event.upload.UploadPaiSuccessEvent;
import app.loadtime.LoadTimer;
import app.common2.LocationHelper;
import app.mime.OfflineH5Manager;
import app.common2.ContextUtils;
import app.common2.FilePathUtils2;
import app.common2.FileUriUtils;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.MediaLauncher;
import app.common2.NavigationUtils;
import app.common2.PermissionHelper;
import app.common2.ThirdPartyLogin;
import app.common2.UserAgentUtils;
import app.share.dialog2.ImageLongClickHelper;
import app.share.dialog2.ShareDialog;
import app.floatbutton.FloatButtonHelper;
import app.forum.core.widget.menu.OnShareClickListener;
import app.share.dialog.ShareCallback;
import app.forum.core.widget.doubletap.OnDoubleTapListener;

import retrofit2.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance stamps a distinct webTag on its WebView; most handlers below drop events whose
 * tag differs, so a bridge call from one page is answered only by the fragment that owns that
 * page, while untagged events reach every registered instance.
 */
public class SystemWebViewFragment extends BaseColumnFragment {
    /**
     * Handler message code for the delayed javascript: URL that carries a location result; it
     * lives in the Handler's message space, separate from the activity request codes below.
     */
    private static final int MSG_LOAD_LOCATION_URL = 3;
    private boolean showToolbar;
    /**
     * Kept so that showHijackDialog can dismiss an earlier prompt before building a new one,
     * leaving at most one on screen.
     */
    private AlertDialog hijackDialog;
    
    private void checkHijackList(List<String> hostList, String targetLink) {
        if (hostList != null && !hostList.isEmpty()) {
            for (int i = 0; i < hostList.size(); i++) {
                String s = hostList.get(i);
                if (targetLink.contains(s)) {
                    try {
                        if (!TextUtils.isEmpty(targetLink)) {
                            Uri uri = Uri.parse(targetLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns after the first matching host even when no activity resolves the
                    // intent, so a listed link never reaches the prompt.
                    return;
                }
            }

            // The same preference is checked again inside showHijackDialog; "不再提醒" in that dialog
            // sets it to false and silences both paths.
            if (PrefsStore.getInstance().getBoolean("isShowHijack", true)) {
                showHijackDialog(targetLink);
            }
        }
    }

    /**
     * Entered for links that are not tel:, not the app's own scheme and not http. It prefers the
     * host list cached in InitDataManager. When that list is empty, it fetches the init index once
     * over Rx, caches it and retries. If the request fails or returns a non-success ret, it
     * prompts straight away, because it cannot tell whether the link is listed.
     */
    private void checkLinkHijack(final String targetLink) {
        List<String> hostList = InitDataManager.getInstance().getHijackHosts();
        if (hostList != null && !hostList.isEmpty()) {
            checkHijackList(hostList, targetLink);
        } else {
            RetrofitClient.getInstance().createRx(HomeService.class).getInitIndex()
                    .compose(ResponseTransformer.<InitIndexEntity>handleResult())
                    .compose(RxTransformer.<InitIndexEntity>transform())
                    .subscribe(new RxSubscriber<InitIndexEntity>() {
                        @Override
                        public void onSuccess(InitIndexEntity entity) {
                            try {
                                // Stores the entity before reading the list again, so
                                // getHijackHosts sees the fresh data and later links are served
                                // from the cache without another request.
                                InitDataManager.getInstance().setInitIndexEntity(entity);

                                // 重新提取白名单并再次检查
                                List<String> newHostList = InitDataManager.getInstance().getHijackHosts();
                                // If the fresh list is still empty, checkHijackList does nothing,
                                // so such a link is neither opened nor prompted.
                                checkHijackList(newHostList, targetLink);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(Throwable e, int responseErrno) {
                            showHijackDialog(targetLink);
                        }

                        @Override
                        public void onAfter() {
                        }

                        @Override
                        public void onOtherRet(BaseEntity<InitIndexEntity> entity, int errcode) {
                            showHijackDialog(targetLink);
                        }
                    });
        }
    }

    /**
     * Plain load of currentUrl through the base-setting gate; isReLoad is false, so it loads from
     * currentUrl instead of reloading the WebView.
     */
    private void loadPage() {
        loadPageWithBaseSetting(false);
    }

    public void onEvent(H5RefreshEvent refreshEvent) {
        if (!webTag.equals(refreshEvent.getTag())) {
            return;
        }
        // Raised from the page's bridge; this reloads from currentUrl, which onPageFinished keeps
        // pointing at the last finished URL.
        Logger.info("onEvent", "收到QfH5_RefreshEvent");
        loadPage();
    }

    /**
     * Resets pageLoaded first, so shareCurrentPage refuses until the next onPageFinished. If
     * either token or the cookie domain list is empty, the base settings are refreshed before
     * anything loads, so cookies synced in loadUrlFromArguments carry valid values. After a good
     * refresh, isReLoad picks WebView.reload (the login path) or a fresh load from currentUrl.
     * After a failed one, the loading view shows a failure with a retry that goes back through
     * loadPage and this same check.
     */
    private void loadPageWithBaseSetting(final boolean isReLoad) {
        pageLoaded = false;
        if (TextUtils.isEmpty(InitDataManager.getInstance().getThirdAppToken())
                || TextUtils.isEmpty(InitDataManager.getInstance().getWapToken2())
                || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean success) {
                    if (success) {
                        try {
                            if(loadingView != null) {
                                loadingView.hide();
                            }
                            if(isReLoad) {
                                // Reload re-requests whatever the WebView now shows, so a login
                                // lands back on the same page with the new session.
                                webView.reload();
                            } else {
                                loadUrlFromArguments();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if(loadingView != null) {
                            loadingView.hide();
                            // The retry listener is set on each failure; pressing it calls
                            // loadPage, which runs the whole token check again rather than only
                            // loading the URL.
                            loadingView.showFailed(9999);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPage();
                                }
                            });
                        }

                    }
                }
            });
        } else {
            // Tokens are present, so the page loads at once; any pull-to-refresh spinner started
            // by swipe or double tap is stopped here.
            loadUrlFromArguments();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Built on the first file-chooser request and reused afterwards.
     */
    private PhotoDialog photoDialog;
    /**
     * The WebView's pending file-chooser callback; it is answered with a Uri array or null and
     * then cleared, so each chooser request gets one answer.
     */
    private ValueCallback<Uri[]> fileCallback;

    private static final int REQUEST_CODE_ONE = 1;
    /**
     * Request codes that onActivityResult matches to turn album or camera results into Uris for
     * fileCallback.
     */
    private static final int REQUEST_CODE_PHOTO_ALBUM = 2;
    private static final int REQUEST_CODE_CAMERA = 3;
    /**
     * The views below are bound by id from fragment_system_webview and stay null until binding,
     * which is why several helpers check them for null.
     */
    @BindView(R.id.wb_live)
    public NestedScrollWebView webView;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.rel_novideo)
    public RelativeLayout rel_novideo;
    @BindView(R.id.frame_full_video)
    public FrameLayout frame_full_video;
    @BindView(R.id.rel_root)
    public RelativeLayout rel_root;
    @BindView(R.id.mainTabBar)
    public MainTabBar mainTabBar;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.bottom_replay_component)
    public DelegateBottomReplayComponent bottomReplayComponent;
    /**
     * Holds the callback from onShowCustomView only until it is handed back.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ImageLongClickHelper imageLongClickHelper;
    /**
     * Set once setModule receives a real module; after that, page titles from H5SetTitleEvent and
     * onReceivedTitle no longer overwrite the toolbar title.
     */
    private boolean hasModule = false;
    private boolean pendingRefresh = false;
    private String userAgent;
    /**
     * False from the start of every loadPageWithBaseSetting until onPageFinished; shareCurrentPage
     * uses it to refuse sharing a half-loaded page.
     */
    private boolean pageLoaded = false;
    //默认不显示返回按钮
    private boolean showBack = false;
    /**
     * Tells the photo dialog's dismiss listener whether to cancel fileCallback. Choosing album or
     * camera sets it false, so the dismiss that follows leaves the callback for onActivityResult
     * to answer; a plain dismiss keeps it true and cancels the chooser.
     */
    private boolean needResetCallback = true;
    /**
     * Raised by the refresh paths and loadModuleData, and lowered again when a page finishes.
     */
    private boolean isReloading = false;
    /**
     * Either a URL or raw HTML, as loadUrlFromArguments decides. It is replaced by in-page http
     * navigations, by onPageFinished with the final URL after redirects, and by module data.
     */
    private String currentUrl = "";
    private String title = "";
    /**
     * The title from the arguments, kept so the toolbar can fall back to it when a page reports a
     * blank or URL-like title.
     */
    private String originalTitle = "";
    /**
     * Built in initArguments from the creation time and the title; it is the key every tagged bus
     * event is compared against.
     */
    private String webTag = "";
    /**
     * LoginEvent posts the current URL here instead of reloading directly. The observer is bound
     * to this fragment's lifecycle, so a login that happens while the fragment is in the
     * background triggers a single reload once it is started again.
     */
    private MutableLiveData<String> loginLiveData = new MutableLiveData<>();
    private int tabId;
    private int channelId;
    private boolean isInChannel;
    //刷新时重新请求数据。
    private void onLoginRefresh() {
        //从网络重新加载
        isReloading = true;
        shareMenuDialog.dismiss();
        currentUrl = webView.getUrl() + "";
        loadPage();
    }

    /**
     * Must run before initData, because initWebView builds the user agent from currentUrl and
     * initViews reads showToolbar. The tag concatenates milliseconds and title, so a title "News"
     * gives something like "123456789News"; two fragments created in the same millisecond with the
     * same title would share a tag. Tab instances carry no "url" argument, so their currentUrl
     * stays null until loadModuleData sets it.
     */
    public void initArguments() {
        hostContext = getActivity();
        currentUrl = getArguments().getString("url");
        title = getArguments().getString("title");
        showToolbar = getArguments().getBoolean("show_toolbar", true);
        showBack = getArguments().getBoolean("show_back", false);
        originalTitle = title;
        webTag = System.currentTimeMillis() + title;
        tabId = getArguments().getInt("tab_id");
        channelId = getArguments().getInt("channel_id");
        isInChannel = getArguments().getBoolean("is_in_channel");

        // Each value posted by LoginEvent reaches this observer, which reloads through the
        // base-setting gate with isReLoad true, refreshing tokens first if they were cleared by
        // the login change.
        loginLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Logger.info("onEvent", "收到LoginEvent");
                if (webView != null) {
                    loadPageWithBaseSetting(true);
                }
            }
        });
    }

    /**
     * Runs on the main looper because WebView.loadUrl must be called there; the location listener
     * posts its delayed javascript: URL through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_LOCATION_URL:
                    final String url = (String) msg.obj;
                    Logger.info("location_handler", "locationUrl; " + url);
                    webView.loadUrl(url);
                    Logger.debug(currentUrl + "===>" + "webview.loadUrl");
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Name of the page function under QF that receives the location result; each GetLocationEvent
     * overwrites it, so only the latest request is answered.
     */
    private String locationCallback;
    private LocationHelper locationHelper;
    //初始化图片选择弹窗
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(getContext());
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onCancel(View view) {
                // Answers null so the page's file input is released and can open the chooser
                // again.
                needResetCallback = false;
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }

                photoDialog.dismiss();
            }

            @Override
            public void onAlbum(View view) {
                needResetCallback = false;
                // Opens the in-app picker without its camera entry and with a limit of 9; the
                // picked paths are read back from MyApplication's shared selection list in
                // onActivityResult.
                Intent intent = new Intent(getContext(), PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
                photoDialog.dismiss();
            }

            @Override
            public void onCamera(View view) {
                needResetCallback = false;
                // The result arrives with REQUEST_CODE_CAMERA and a "photo_path" extra, which
                // onActivityResult turns into a single Uri.
                SessionNavigator.openCameraForResult(getActivity(), CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_CODE_CAMERA);
                photoDialog.dismiss();
            }
        });
        // Runs after every dismissal, including the ones right after onAlbum or onCamera;
        // needResetCallback decides whether the callback is cancelled here or left pending.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String st = "isNeedToSetNull:" + needResetCallback;
                if (fileCallback != null && needResetCallback) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
    }

    //定位结果监听
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        final public void onReceiveLocation(BDLocation location) {
            // A null location or type 167 returns without stopping the helper or calling the page
            // function, so the request waits for a later fix.
            if (location == null || location.getLocType() == 167) {
                return;
            }
            // Diagnostic text assembled from every field of the fix; the result reported to the
            // page is built separately below.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// 对应的定位类型说明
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
            sb.append("\nUserIndoorState: ");// 用户室内外判断结果
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi) location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// gps质量判断
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// 如果有海拔高度
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());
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
            // Stopped after the first fix that gets this far, so one GetLocationEvent yields at
            // most one reply.
            if (locationHelper != null) {
                locationHelper.stop();
            }

            //返回js结果,location
            JSONObject resJsonObject = new JSONObject();
            JSONObject dataJsonObject = new JSONObject();
            // A longitude equal to Double.MIN_VALUE or 0 is treated as failure, giving
            // {"data":{},"ret":"0"}. Otherwise latitude, longitude and address are put in as
            // strings, for example
            // {"data":{"lat":"30.5","lon":"114.3","address":"..."},"ret":"1"}.
            if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) { // 为空说明获取位置失败。
                resJsonObject.put("data", dataJsonObject);
                resJsonObject.put("ret", "0");

                Toast.makeText(hostContext, "定位失败", Toast.LENGTH_SHORT).show();
            } else {
                String result = "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude();
                dataJsonObject.put("lat", location.getLatitude() + "");
                dataJsonObject.put("lon", location.getLongitude() + "");
                //添加地址
                dataJsonObject.put("address", location.getAddress() + "");
                resJsonObject.put("data", dataJsonObject);
                resJsonObject.put("ret", "1");
            }
            if (locationCallback != null) {
                // With the callback name "onLoc", the URL becomes javascript:QF.onLoc({...}),
                // which runs the page's QF.onLoc with the result object.
                final String url = "javascript:QF." + locationCallback + "(" + resJsonObject.toString() + ")";
                Logger.info("webview_getLocation", "location url: " + url);

                Message msg = new Message();
                msg.what = MSG_LOAD_LOCATION_URL;
                msg.obj = url;
                // Goes through the main-looper handler with a 300 ms delay instead of calling
                // loadUrl here, so the WebView is touched on its own thread.
                handler.sendMessageDelayed(msg, 300);
            }
        }
    };

    //是否启用分享
    private boolean shareEnabled = false;
    /**
     * Passed to the share dialog builder and to each ShareEntity built from it; H5OpenShareEvent
     * uses the literal 3 instead.
     */
    private int shareMode = 3;

    /**
     * Pending order from a RewardEvent with pay type 3, kept until PayResultEvent reports the same
     * order id and then reset to 0, empty text and 0.0.
     */
    private int payOrderId;
    private float payCash;
    private String payDesc;
    //初始化视图
    private void initViews() {
        try {
            MyApplication.getBus().register(this);
            webView.setTag(webTag);
            refreshTabBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showToolbar) {
            mainTabBar.setVisibility(View.VISIBLE);
        } else {
            mainTabBar.setVisibility(View.GONE);
        }

        //双击标题刷新
        mainTabBar.setOnCenterDoubleClickListener(new OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                // Double tap on the toolbar centre shows the spinner and refreshes after a short
                // delay; see refreshOnDoubleClick.
                refreshOnDoubleClick();
            }
        });

        imageLongClickHelper = new ImageLongClickHelper(getContext());
        // The refresh gesture reloads the URL currently shown, through onLoginRefresh.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onLoginRefresh();
            }
        });
    }

    /**
     * Untagged, so every open instance refreshes its toolbar.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        refreshTabBar();
    }

    /**
     * Set by JumpPostThreadEvent for this page; the untagged forum upload events answer it in
     * every instance where it is non-empty.
     */
    private String forumJsCallback;
    
    public void onEvent(JumpPostThreadEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        forumJsCallback = event.getCallbackName();
    }

    private String shareLink;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private Bitmap shareBitmap;

    private String shareIcon;
    private String shareWord;
    private String shareCallbackName;
    private int shareType;
    private String shareWordCallbackName;
    private ShareDialog shareMenuDialog;
    private WxParams wxParams;

    /**
     * Told the new URL when a non-blank title arrives and when an http link is followed; in the
     * WebResourceRequest path its presence also makes the WebView follow the link itself.
     */
    public UrlChangeListener pageListener;

    //支付结果回调
    public void onEvent(final PayResultEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        if (payOrderId == event.getOrderId()) {
            if (event.getCode() == 9000) {
                JSONObject resJsonObject = new JSONObject();
                resJsonObject.put("order_id", event.getOrderId());
                resJsonObject.put("cash", payCash);
                resJsonObject.put("gold", 0);
                resJsonObject.put("desc", payDesc);
                FunctionCallback.callBack(webView, 1, resJsonObject.toString(), event.getCallbackName());
            } else {
                JSONObject resJsonObject = new JSONObject();
                resJsonObject.put("error", event.getErrorMessage());
                FunctionCallback.callBack(webView, event.getCode(), resJsonObject.toString(), event.getCallbackName());
            }
            //清除订单。
            payOrderId = 0;
            payDesc = "";
            payCash = 0.0F;
            return;
        }
        if (event.getCode() == 9000) {
            // The unmatched success reply is delayed 200 ms on the main handler; the matched path
            // answers immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject resJsonObject = new JSONObject();
                    resJsonObject.put("order_id", event.getOrderId());
                    FunctionCallback.callBack(webView, 1, resJsonObject.toString(), event.getCallbackName());
                }
            }, 200);
        } else {
            JSONObject resJsonObject = new JSONObject();
            resJsonObject.put("error", event.getErrorMessage());
            FunctionCallback.callBack(webView, event.getCode(), resJsonObject.toString(), event.getCallbackName());
        }
    }

    /**
     * Reports an address pick that was cancelled as status 0 with id 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        JSONObject resJsonObject = new JSONObject();
        resJsonObject.put("id", 0);
        FunctionCallback.callBack(webView, 0, resJsonObject.toString(), event.getFunctionName());
    }

    //打赏结果回调
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        if (event.getType() == 3) {
            if (event.getResult() == 1) {
                if (event.getPayType() == 4) {
                    JSONObject resJsonObject = new JSONObject();
                    resJsonObject.put("rewardstep", event.getAmount());
                    FunctionCallback.callBack(webView, 1, resJsonObject.toString(), event.getCallbackName());
                } else if (event.getPayType() == 3) {
                    payOrderId = event.getOrderId();
                    payCash = event.getAmount();
                    payDesc = event.getDesc();
                }
            } else if (event.getResult() == 2) {
                JSONObject resJsonObject = new JSONObject();
                resJsonObject.put("error", "" + event.getError());
                FunctionCallback.callBack(webView, 2, resJsonObject.toString(), event.getCallbackName());
            }
        }
    }

    //评论
    public void onEvent(JsReplyEvent replyEvent) {
        if (!replyEvent.getTag().equals(webTag)) {
            return;
        }

        final ReplyConfig config = replyEvent.getReplyConfig();
        config.webViewTag = webTag;
        if (config.isFull()) {
            JsFullCommentActivity.naveToActivity(getActivity(), config, new JsFullCommentActivity.ReplyCallback() {
                @Override
                public void onReply(JsReplyData replyData) {//评论结果回调
                    FunctionCallback.callBackJsComment(webView, 1, replyData, config.callBackName);
                }
            });
        } else {
            new JsReplyView().show(getChildFragmentManager(), config, webView);
        }
    }

    //底部回复栏按钮
    public void onEvent(AppConfigManager event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        List<EveryButtonData> bottomReplies = event.getButtons();

        bottomReplayComponent.setButtons(bottomReplies, webView);
    }

    /**
     * Set by JumpPaiEvent for this page; the untagged Pai upload events answer it in every
     * instance where it is non-empty.
     */
    private String paiJsCallback;

    public void onEvent(JumpPaiEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        paiJsCallback = event.getCallbackName();
    }

    /**
     * No tag check: any instance that holds a paiJsCallback answers with status 1 and the new sid
     * and current uid as strings.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiJsCallback)) {
            return;
        }
        String sid = event.getSid() + "";
        String uid = UserManager.getInstance().getUserId() + "";

        JSONObject resJsonObject = new JSONObject();

        resJsonObject.put("sid", sid);
        resJsonObject.put("uid", uid);

        FunctionCallback.callBack(webView, 1, resJsonObject.toString(), paiJsCallback);
        Logger.info("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Answers status 0 with the configured Pai name followed by "发布失败"; the forum failure path
     * uses status 2 instead.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiJsCallback)) {
            return;
        }

        JSONObject resJsonObject = new JSONObject();

        String error = ConfigHelper.getPaiName(hostContext) + "发布失败";
        resJsonObject.put("error", error + "");

        FunctionCallback.callBack(webView, 0, resJsonObject.toJSONString(), paiJsCallback);
        Logger.info("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Null-checked because bus events and onResume can come before the toolbar view is bound.
     */
    private void refreshTabBar() {
        if (mainTabBar != null) {
            mainTabBar.refresh();
        }
    }

    @Override
    public void onResume() {
        refreshTabBar();
        super.onResume();
    }

    //设置分享信息
    public void onEvent(H5SetShareInfoEvent shareInfoEvent) {
        if (!shareInfoEvent.getTag().equals(webTag)) {
            return;
        }

        shareTitle = shareInfoEvent.getTitle() + "";
        shareImageUrl = shareInfoEvent.getImageUrl() + "";
        shareLink = shareInfoEvent.getLink() + "";
        shareContent = shareInfoEvent.getContent() + "";
        shareEnabled = shareInfoEvent.isEnable();
        shareCallbackName = shareInfoEvent.getCallbackName();
        shareIcon = shareInfoEvent.getIcon();
        shareType = shareInfoEvent.getShareType();
        wxParams = shareInfoEvent.getWxParams();

        Logger.info("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
    }

    //设置页面标题
    public void onEvent(H5SetTitleEvent titleEvent) {
        try {
            if (!titleEvent.getTag().equals(webTag)) {
                return;
            }
            shareTitle = titleEvent.getTitle() + "";
            //没有自定义模块时才设置标题
            if (!hasModule) {
                mainTabBar.setTitle(shareTitle + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开分享
    public void onEvent(H5OpenShareEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());

        prepareShareInfo();

        ContextUtils contextUtils = new ContextUtils(hostContext, "0", shareTitle + "", shareLink + "", shareContent + "", shareImageUrl + "", 3, shareType, wxParams, shareWord);
        if (shareBitmap == null) {
            shareBitmap = FilePathUtils2.viewToBitmap(rel_root);
        }
        contextUtils.setShareBitmap(shareBitmap);
        switch (event.getPlatform()) {
            case 1:
                contextUtils.shareToWechatFriend();
                break;
            case 2:
                contextUtils.shareToWechatMoments();
                break;
            case 3:
                contextUtils.shareToQQ();
                break;
            case 4:
                contextUtils.shareToQzone();
                break;
            case 5:
                contextUtils.shareToWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("0", shareTitle + "", shareLink + "", shareContent + "",
                        shareImageUrl + "", 3, shareType, shareIcon);
                SessionNavigator.shareToChat(hostContext, shareEntity);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(MainTabRefreshEvent event) {
        refreshTabBar();
    }

    /**
     * Does nothing for a blank currentUrl. Otherwise it resets the share state, with shareType 1,
     * syncs cookies for that URL and loads it. Values starting with http, https or file load as
     * URLs with a Referer header. Anything else, such as "<p>Hi</p>", is treated as HTML markup
     * and loaded after 300 ms with a null base URL.
     */
    private void loadUrlFromArguments() {

        if (!StringUtils.isBlank(currentUrl)) {
            shareLink = "";
            shareTitle = "";
            shareContent = "";
            shareImageUrl = "";
            shareBitmap = null;
            shareIcon = "";
            shareType = 1;
            wxParams = null;

            SystemCookieUtil.syncBBSCookie(getActivity(), currentUrl + "", webView);
            if (currentUrl.startsWith("http") || currentUrl.startsWith("https") || currentUrl.startsWith("file")) {

                loadUrlWithReferer(currentUrl + "");
            } else {
                //非链接时作为 HTML 内容加载
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadDataWithBaseURL(null, currentUrl, "text/html", "UTF-8", null);
                    }
                }, 300);
            }

        }
    }

    /**
     * Builds the share dialog, settings and every client callback in one builder chain, then sets
     * the cache mode, download and long-press handling, and starts the first load at the end so
     * all hooks are in place before any page arrives.
     */
    private void initWebView() {
        // 默认禁用下拉刷新
        swipeRefreshLayout.setEnabled(false);

        // 创建分享菜单
        shareMenuDialog = new ShareDialog.Builder(hostContext, shareMode)
                .setHasRefresh(true)
                .setHasReport(true).build();

        WebSettings webSettings = webView.getSettings();

        // The WebView's stock user agent is captured once and used as the base for each per-URL
        // agent from UserAgentUtils.buildUserAgent, so the agents do not pile on top of each
        // other.
        userAgent = webSettings.getUserAgentString();
        // Pinned at 100 so the system font scale does not resize page text.
        webSettings.setTextZoom(100);
        SystemCookieUtil.setAcceptThirdPartyCookies(webView);
        // Both bridge names get their own WebAppInterface bound to this activity and WebView; the
        // same names are removed in onDestroy, so renaming one means renaming both places.
        webView.setDebug(MyApplication.isWebViewDebug())
                .setUserAgent(UserAgentUtils.buildUserAgent(currentUrl,userAgent))
                .setDefaultWebViewClient(true) // 处理WebViewClient
                .setDefaultWebChromeClient(true) // 处理 WebChromeClient
                .addJSInterface(new WebAppInterface((BaseActivity) getActivity(), webView, true), "QFNew")
                .addJSInterface(new WebAppInterface((BaseActivity) getActivity(), webView, true), "QFH5")
                .setOnScrollChangedCallBack(new OnScrollChangedCallBack() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        Logger.info("onScrollChanged", "l==>" + l + "\nt==>" + t + "\noldl==>" + oldl + "\noldt==>" + oldt);
                        Logger.info("onScrollChanged", "");
                        // Refresh is enabled only when the vertical offset t is 0 or 1, so a pull
                        // while scrolled down scrolls the page instead of refreshing.
                        if (t <= 1) {
                            setSwipeEnabled(true);
                        } else {
                            setSwipeEnabled(false);
                        }
                    }
                }).setOnShowFileChooser(new OnShowFileChooser() {
                    @Override
                    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        Logger.info("onShowFileChooser==>", "执行了");
                        if (fileCallback != null) {
                            fileCallback.onReceiveValue(null);
                        }

                        // 提供拍照及打开文件
                        fileCallback = filePathCallback;
                        needResetCallback = true;

                        if (photoDialog == null) {
                            initPhotoDialog();
                        }
                        photoDialog.show();
                        needResetCallback = true;
                        MyApplication.getmSeletedImg().clear();
                        return true;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    // 进度
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        super.onProgressChanged(view, progress);
                        Logger.debug(currentUrl + "progress===>" + progress);
                        if (progressbar != null) {
                            //  直接 0 -- 100 区分不是很明显。
                            if (progress <= 80) {
                                progressbar.setProgress(80);
                            } else if (progress <= 90) {
                                progressbar.setProgress(90);
                            } else {
                                progressbar.setProgress(100);
                            }

                            if (progress == 100) {
                                progressbar.setVisibility(View.GONE);
                            } else {
                                progressbar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // 标题
                    @Override
                    public void onReceivedTitle(WebView view, String shareTitle) {
                        super.onReceivedTitle(view, shareTitle);
                        Logger.warn("onReceivedTitle", shareTitle + "");
                        if (!StringUtils.isBlank(shareTitle)) {
                            SystemWebViewFragment.this.shareTitle = shareTitle;
                            if (pageListener != null) {
                                pageListener.onUrlChanged(view.getUrl());
                            }
                        }

                        if (mainTabBar != null && !hasModule) {
                            if (!StringUtils.isBlank(shareTitle)
                                    && !TextUtils.isEmpty(webView.getUrl())
                                    && !webView.getUrl().contains(shareTitle + "")) {
                                title = shareTitle + "";
                                mainTabBar.setTitle(title);
                            } else {
                                // Only the title field falls back here; the toolbar itself always
                                // shows originalTitle in this branch.
                                if (StringUtils.isBlank(title)) {
                                    title = originalTitle;
                                }
                                mainTabBar.setTitle(originalTitle);
                            }
                        }
                    }

                    // 页面加载完成
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        pageLoaded = true;
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {
                            FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(hostContext), new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    FunctionCallback.loadJavaScript(webView,"if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                                }
                            });
                        }else {
                            FunctionCallback.loadJavaScript(webView,AndroidJsUtil.getAndroidJs(hostContext));
                            FunctionCallback.loadJavaScript(webView,"if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        }

                        //记录重定向后的地址
                        if (!TextUtils.isEmpty(webView.getUrl())) {
                            currentUrl = webView.getUrl();
                        }
                        if (pendingRefresh && webView.getUrl() != null) {
                            pendingRefresh = false;
                        }
                        //重新加载完成，还原默认值。
                        if (isReloading) {
                            isReloading = false;
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // https 证书验证的错误处理，由用户选择是否继续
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
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                    //Alert弹框
                    @Override
                    public void onJsAlert(final WebView view, String url, String message, final JsResult result) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage(message)
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        result.confirm();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();
                    }

                    // 全屏视频
                    @Override
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);
                        Logger.info("Debug", "onShowCustomView");
                        customViewCallback = callback;

                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();
                        Logger.info("Debug", "onHideCustomView");
                        if (customViewCallback != null) {
                            customViewCallback.onCustomViewHidden();
                            customViewCallback = null;
                        }
                    }
                }).setShouldInterceptRequestInterface(new ShouldInterceptRequestInterface() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("shouldInterceptRequest2", "执行了shouldInterceptRequest2");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            String url = webResourceRequest.getUrl().toString() + "";
                            SystemCookieUtil.syncBBSCookie(hostContext, url, webView);
                        }
                    }
                });


                return OfflineH5Manager.INSTANCE.interceptRequest(webResourceRequest);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            SystemCookieUtil.syncBBSCookie(hostContext, url + "", webView);
                        }
                    }
                });

                return null;
            }
        })
                // 网页内跳转
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.info("bbbbb", url + "");
                        //设置指定路径的UA
                        webView.getSettings().setUserAgentString(UserAgentUtils.buildUserAgent(url,userAgent));

                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else
                        //跳转原生
                        if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openUrlWithLogin(hostContext, url, false);
                        } else
                        //跳转http
                        if (url.startsWith("http") || url.startsWith("https")) {
                            currentUrl = url;
                            loadPage();

                            if (pageListener != null) {
                                pageListener.onUrlChanged(currentUrl);
                            }
                        } else {
                            //调起第三方app防止劫持
                            try {

                                if (!StringUtils.isBlank(url)) {
                                    checkLinkHijack(url);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {

                        int i = Build.VERSION.SDK_INT;

                        Logger.info("aaaa", webResourceRequest.getUrl().toString() + "");
                        String url = webResourceRequest.getUrl().toString() + "";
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
                        //跳转原生
                        else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            NavigationUtils.openUrlWithLogin(hostContext, url, false);
                            return true;
                        }
                        //跳转http
                        else if (url.startsWith("http") || url.startsWith("https")) {
                            currentUrl = url;
                            if (i < Build.VERSION_CODES.O) {
                                loadPage();
                            }
                            if (pageListener != null) {
                                pageListener.onUrlChanged(currentUrl);
                                return false;
                            }
                        } else {
                            try {
                                if (!StringUtils.isBlank(url)) {
                                    checkLinkHijack(url);
                                }
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return i < Build.VERSION_CODES.O;
                    }
                })
                .build();

        // 缓存模式
        if(LoadTimer.Companion.isMeasuring()){
            webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.build();

        // Downloads are handed to an outside app by ACTION_VIEW; when nothing resolves the intent,
        // the download is dropped without notice.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(hostContext.getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        // 监听图片长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    imageLongClickHelper.showForUrl(result.getExtra());
                }
                return false;
            }
        });

        loadPage();
    }

    @Override
    public void initData() {
        initViews();
        initWebView();

        if (isInChannel) {
            loadModuleData();
            setSwipeEnabled(false); // 禁用下拉刷新功能
        }
    }

    /**
     * Requests the tab's module data with the stored "select_name". A success with ret 0 and a
     * non-empty link replaces currentUrl, closes an open share dialog and reloads, then builds the
     * float entrance and share URL. Inside a channel these go to the host in a FloatEntranceEvent;
     * otherwise they are added to floatContainer. Failures and other ret values leave the page as
     * it is.
     */
    private void loadModuleData() {
        String selectName = PrefsStore.getInstance().getString("select_name", "");
        RetrofitClient
                .getInstance()
                .create(HomeService.class)
                .getTabData(tabId, channelId, 1, 0, selectName)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> data) {

                        try {

                            if (data.getRet() == 0) {
                                if (data.getData() != null) {
                                    // Null parts of the response throw inside the try and are only
                                    // printed, so the current page stays loaded.
                                    currentUrl = data.getData().getExt().getLink() + "";
                                    if (!TextUtils.isEmpty(currentUrl)) {
                                        isReloading = true;
                                        if (shareMenuDialog != null &&  shareMenuDialog.isShowing()) {
                                            shareMenuDialog.dismiss();
                                        }
                                        loadPage();

                                        floatEntrance = FloatButtonHelper.buildEntrance(
                                            data.getData().getExt().getFloat_btn(), hostContext);
                                        shareUrl = StringUtils.isBlank(data.getData().getExt().getShare_url()) ? "" : data.getData().getExt().getShare_url();
                                        // 设置悬浮按钮
                                        if (isInChannel) {
                                            MyApplication.getBus().post(new FloatEntranceEvent(floatEntrance, shareUrl));
                                        } else {
                                            FloatButtonHelper.addEntrance(floatEntrance, null, floatContainer);
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable ex, int responseErrno) {

                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> data, int errcode) {

                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_webview;
    }

    @Override
    public void onBindViews() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Does nothing until the toolbar is bound. A null module gets a default: a centred title, a
     * back entry when showBack is set (WebView history first, then finishing the activity), and
     * two right-hand entries, scan and share, whose directs use the app's own scheme. A real
     * module is used as given and sets hasModule so page titles stop overriding it. The share
     * entry always calls shareCurrentPage.
     */
    @Override
    public void setModule(Module module) {
        if (mainTabBar != null) {

            if (module == null) {
                //使用默认模块。
                module = new Module();
                Center center = new Center();
                center.setCenter_option(2);
                center.setTitle(title);
                module.setCenter(center);
                if (showBack) {
                    Left left = new Left().setLeft_option(100);
                    module.setLeft(left);
                    mainTabBar.getBackView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else if (getActivity() != null){
                                getActivity().finish();
                            }
                        }
                    });
                }

                Right right = new Right();
                List<Entrance> entranceList = new ArrayList<>();
                Entrance entrance1 = new Entrance();
                entrance1.setIcon("scan_normal");
                entrance1.setDirect(NavigationUtils.getStringById(R.string.app_name_pinyin) + "://scan");
                entranceList.add(entrance1);
                Entrance entrance2 = new Entrance();
                entrance2.setIcon("icon_share_expend");
                entrance2.setDirect(NavigationUtils.getStringById(R.string.app_name_pinyin) + "://showsharedialog");
                entranceList.add(entrance2);
                right.setFlat_entrances(entranceList);
                module.setRight(right);
            } else {
                hasModule = true;
            }

            mainTabBar.setModule(module);
            mainTabBar.setOnShareClickListener(new OnShareClickListener() {
                @Override
                public void onShareClick() {
                    shareCurrentPage();
                }
            });
        }
    }

    /**
     * Goes back in WebView history as a side effect and returns true only when that happened, so a
     * host handling the back key can close its screen when this returns false.
     */
    public boolean canGoBackWebView() {
        boolean webViewBack = false;
        if (webView.canGoBack()) {
            webView.goBack();
            webViewBack = true;
        }
        return webViewBack;
    }

    @Override
    public int getViewHeight() {
        return webView.getMeasuredHeight();
    }

    @Override
    public FloatEntrance getFloatEntrance() {
        return floatEntrance;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * 分享
     */
    public void shareCurrentPage() {
        if (!pageLoaded) {

            Toast.makeText(getActivity(), "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        }

        prepareShareInfo();

        if (shareMenuDialog != null) {
            ShareEntity shareEntity = new ShareEntity("0", shareTitle,
                    shareLink, shareContent, shareImageUrl, shareMode, shareType, shareIcon,
                    webView.getUrl() + "", wxParams, shareWord);
            shareMenuDialog.showShare(shareEntity, shareBitmap);
            shareMenuDialog.setCallBack(new ShareCallback() {
                @Override
                public void onRefresh() {

                    onLoginRefresh();
                }
            });
        }
    }

    /**
     * The swipe layout, not the WebView, is what a host should add or measure as this page's
     * container.
     */
    public ViewGroup getWebViewContainer() {
        return swipeRefreshLayout;
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setPageListener(UrlChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 图片选择及定位结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileCallback == null && requestCode != 621) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // 拍照
                if (data != null) {
                    String imgPath = data.getStringExtra("photo_path");
                    if (!imgPath.equals("")) {
                        Uri uri = FileUriUtils.toUri(new File(imgPath));

                        results = new Uri[]{uri};
                    }
                }
            } else if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
                //相册选择
                List<String> seletedImg = new ArrayList<>();
                // Copied before the shared list is cleared, so the next picker starts empty while
                // this result keeps its paths.
                seletedImg.addAll(MyApplication.getmSeletedImg());
                MyApplication.removemSeletedImg();
                if (seletedImg.size() > 0) {
                    results = new Uri[seletedImg.size()];
                    for (int i = 0; i < seletedImg.size(); i++) {
                        String u = seletedImg.get(i);
                        if (!StringUtils.isBlank(u)) {
                            File f = new File(FilePathUtils2.toFilePath(u));
                            Uri uri = FileUriUtils.toUri(f);
                            results[i] = uri;
                        }
                    }

                }
            }
            else if (requestCode == 621) {
                if (data != null) {
                    String name = data.getExtras().getString("poi_name");
                    String latitude = data.getExtras().getString("latitude","");
                    String lontitude = data.getExtras().getString("lontitude","");
                    String jsCallbackName = data.getExtras().getString("jsCallbackName","");
                    if (!TextUtils.isEmpty(jsCallbackName)){
                        // The name "显示位置" is treated as nothing chosen and answered with status 2;
                        // any other name returns address, latitude and lontitude with status 1.
                        if (name.equals("显示位置")){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("error","未选择位置");
                            FunctionCallback.callBack(webView,2,jsonObject.toString(),jsCallbackName);
                        } else {
                            JSONObject res = new JSONObject();
                            res.put("address",name);
                            res.put("latitude",latitude);
                            res.put("lontitude",lontitude);
                            FunctionCallback.callBack(webView,1,res.toString(),jsCallbackName);
                        }
                    }
                }
            }
        }

        // Whatever happened above, the pending chooser is answered once and cleared, so the page's
        // input is never left waiting.
        if (fileCallback != null) fileCallback.onReceiveValue(results);
        fileCallback = null;
    }

    // 相机权限申请结果，获取权限后打开扫一扫
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 125, a granted permission opens the scanner with type 0 and a refusal
        // shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        try {
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            if (webView != null) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    // 处理扫描
    public void onEvent(CaptureEvent captureEvent) {
        Logger.info("onCaptureEvent", "收到了onCaptureEvent" + captureEvent.getContent());
        //通过Tag进行分发
        if (!webTag.equals(captureEvent.getTag())) {
            return;
        }
        if (!captureEvent.getContent().equals("qianfan##1024")) {

            JSONObject resJsonObject = new JSONObject();

            resJsonObject.put("content", captureEvent.getContent());

            FunctionCallback.callBack(webView, 1, resJsonObject.toString(), captureEvent.getCallbackName());

        } else {

            JSONObject resJsonObject = new JSONObject();

            resJsonObject.put("error", "取消了扫一扫");

            FunctionCallback.callBack(webView, 2, resJsonObject.toString(), captureEvent.getCallbackName());
        }
    }

    //绑定手机跳转结果回调
    public void onEvent(H5JumpBindMobileEvent bindMobileEvent) {
        if (!webTag.equals(bindMobileEvent.getTag())) {
            return;
        }

        JSONObject resJsonObject = new JSONObject();
        if (bindMobileEvent.isSuccess()) {
            Logger.info("QfH5_JumpBindMobileEvent", "bind success");
            String u = UserManager.getInstance().getUserId() + "";
            String etu = UserManager.getInstance().getUsername2() + "";
            String fa = UserManager.getInstance().getAvatar2() + "";
            String de = NavigationUtils.getDeviceIdHashed() + "";
            String ph = UserManager.getInstance().getPhone2() + "";

            resJsonObject.put("uid", u);
            resJsonObject.put("etUserName", etu);
            resJsonObject.put("face", fa);
            resJsonObject.put("deviceid", de);
            resJsonObject.put("phone", ph);

            FunctionCallback.callBack(webView, 1, resJsonObject.toString(), bindMobileEvent.getCallbackName());
            loadPage();
        } else {

            resJsonObject.put("error", "绑定手机失败");

            FunctionCallback.callBack(webView, 0, resJsonObject.toString(), bindMobileEvent.getCallbackName());
            Logger.info("QfH5_JumpBindMobileEvent", "bind fail");
        }


    }

    //扫一扫菜单显示状态
    public void onEvent(MenuVisibilityEvent menuVisibilityEvent) {
        if (!menuVisibilityEvent.getTag().equals(webTag)) {
            return;
        }
        if (menuVisibilityEvent.getValue() == 0) {
            mainTabBar.getRightView().hideMenuItem("scan");
        } else {
            mainTabBar.getRightView().showMenuItem("scan");
        }
    }

    //隐藏菜单
    public void onEvent(H5HideMenuEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webview", "hideMenuEvent===>>" + "hideMenu_value: " + event.getValue());
        if (event.getType() == 1) {
            if (event.getValue() == 1) {
                mainTabBar.getRightView().showMenuItem("showsharedialog");
            } else {
                mainTabBar.getRightView().hideMenuItem("showsharedialog");
            }
        }
    }

    /**
     * Untagged; answers status 2 to this instance's stored forum callback if it has one.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(forumJsCallback)) {
            return;
        }
        JSONObject resJsonObject = new JSONObject();
        resJsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, resJsonObject.toString(), forumJsCallback);
        Logger.info("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Untagged; answers status 1 with tid, fid, title and the current uid, all as strings.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(forumJsCallback)) {
            return;
        }
        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uid = UserManager.getInstance().getUserId() + "";

        JSONObject resJsonObject = new JSONObject();

        resJsonObject.put("tid", tid);
        resJsonObject.put("fid", fid);
        resJsonObject.put("title", title);
        resJsonObject.put("uid", uid);

        FunctionCallback.callBack(webView, 1, resJsonObject.toString(), forumJsCallback);
        Logger.info("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    //礼物赠送回调
    public void onEvent(GiftRecord giftRecord) {
        if (!webTag.equals(giftRecord.getTag())) {
            return;
        }
        JSONObject resJsonObject = new JSONObject();
        if (giftRecord.getCount() == 1) {
            resJsonObject.put("order_id", giftRecord.getCost());
            resJsonObject.put("name", giftRecord.getDisplay().getGiftName());
            resJsonObject.put("num", giftRecord.getDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, resJsonObject.toString(), giftRecord.getLabel());
            Logger.trace("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, resJsonObject.toString(), giftRecord.getLabel());
            Logger.trace("赠送礼物失败");
        }

    }

    // 分享后回调
    public void onEvent(final H5ShareSuccessEvent shareSuccessEvent) {
        if (StringUtils.isBlank(shareCallbackName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.info("webviewActivity", "QfH5_ShareSuccessEvent" + "===>" + "type: " + shareSuccessEvent.getType());

                        JSONObject resJsonObject = new JSONObject();

                        resJsonObject.put("type", shareSuccessEvent.getType());

                        if (shareEnabled) {
                            FunctionCallback.callBack(webView, 1, resJsonObject.toString(), shareCallbackName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    // 分享失败回调
    public void onEvent(final H5ShareFailedEvent shareFailedEvent) {
        if (StringUtils.isBlank(shareCallbackName)) {
            return;
        }
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.info("webviewActivity", "QfH5_ShareFailedEvent" + "===>" + "failedReason: " + shareFailedEvent.getReason());

                    JSONObject resJsonObject = new JSONObject();

                    resJsonObject.put("error", shareFailedEvent.getReason() + "");
                    if (shareEnabled) {
                        FunctionCallback.callBack(webView, 0, resJsonObject.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    //分享样式。
    public void onEvent(OpenShareDialogEvent shareRequestEvent) {
        if (!shareRequestEvent.getTag().equals(webTag)) {
            return;
        }
        try {
            // 分享逻辑
            prepareShareInfo();
            if (shareMenuDialog != null) {
                final ShareEntity shareEntity = new ShareEntity("0", shareTitle,
                        shareLink, shareContent, shareImageUrl, shareMode, shareType, shareIcon,
                        webView.getUrl() + "", wxParams, shareWord);
                shareMenuDialog.showShare(shareEntity, shareBitmap);
                shareMenuDialog.setCallBack(new ShareCallback() {
                    @Override
                    public void onRefresh() {

                        onLoginRefresh();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //该接口用于设置 H5 是否允许分享类功能
    public void onEvent(H5SetSharableEvent sharableEvent) {
        if (!sharableEvent.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webviewActivity", "QfH5_SetSharableEvent" + "===>" + "hide:" + sharableEvent.getHide());
        if (sharableEvent.getHide() == 1) {
            Logger.info("webviewActivity", "QfH5_SetSharableEvent" + "===>" + "hide");
            if (shareMenuDialog != null) {
                shareMenuDialog.setHideSharePlat(true);
            }
        } else {
            Logger.info("webviewActivity", "QfH5_SetSharableEvent" + "===>" + "show");
            if (shareMenuDialog != null) {
                shareMenuDialog.setHideSharePlat(false);
            }
        }
    }

    //该接口用于设置 H5 是否在浏览器中打开功能
    public void onEvent(H5SetOutOpenEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webviewActivity", "QfH5_SetOutOpenEvent" + "===>" + "hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.info("webviewActivity", "QfH5_SetOutOpenEvent" + "===>" + "hide");
            if (shareMenuDialog != null) {
                shareMenuDialog.setHideOpenInBrowser(true);
            }
        } else {
            Logger.info("webviewActivity", "QfH5_SetOutOpenEvent" + "===>" + "show");
            if (shareMenuDialog != null) {
                shareMenuDialog.setHideOpenInBrowser(false);
            }
        }
    }

    /**
     * Acts only when PermissionHelper reports the location permission; otherwise this method sends
     * nothing back to the page. The helper and its listener are created and registered once and
     * restarted on every request, and the reply goes to the latest callback name.
     */
    public void onEvent(GetLocationEvent locationEvent) {
        if (!locationEvent.getTag().equals(webTag)) {
            return;
        }
        //检查定位权限
        if (PermissionHelper.checkGpsPermission(getActivity())) {
            try {
                locationCallback = locationEvent.getCallbackName();
                if (locationHelper == null) {
                    locationHelper = new LocationHelper(hostContext);
                    //注册监听

                    locationHelper.registerListener(locationListener);
                }
                locationHelper.start();
            } catch (Exception e) {
                Toast.makeText(hostContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * The event's package name is handed to NavigationUtils.launchApp; failures are only printed.
     */
    public void onEvent(OpenAppEvent launchAppEvent) {
        try {
            if (!launchAppEvent.getTag().equals(webTag)) {
                return;
            }
            final String url = launchAppEvent.getPackageName();
            NavigationUtils.launchApp(hostContext, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Untagged; the packet list is serialized with fastjson and sent with status 0 to the function
     * named by getText2.
     */
    public void onEvent(RedPacketBatch event) {
        try {
            final List<RedPacketJsEntity> entityList = event.getPackets();
            FunctionCallback.callBack(webView, 0, JSON.toJSON(entityList).toString(), event.getText2());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the share word used by later ShareEntity and ContextUtils builds; a non-empty word is
     * acknowledged with status 1 and an empty body, an empty one with status 2 and an error.
     */
    public void onEvent(H5SetShareWordEvent setShareWord) {
        if (!setShareWord.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webview", "收到QfH5_SetShareWordEvent" + "==》" + setShareWord.getShareWord() + "\nJsCallbackName==>" + setShareWord.getCallbackName());
        shareWord = setShareWord.getShareWord();
        shareWordCallbackName = setShareWord.getCallbackName();
        //做个结果的回调
        if (!TextUtils.isEmpty(shareWord)) {
            FunctionCallback.callBack(webView, 1, "", shareWordCallbackName);
        } else {
            JSONObject resJsonObject = new JSONObject();
            resJsonObject.put("error", "口令不能为空哦");
            FunctionCallback.callBack(webView, 2, resJsonObject.toString(), shareWordCallbackName);
        }
    }

    /**
     * Forwards upload results unchanged with the event's own status code; an event with empty data
     * gets no callback.
     */
    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(webTag)) {
            return;
        }
        Logger.info("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        if (!TextUtils.isEmpty(event.getData())) {
            FunctionCallback.callBack(webView, event.getCode(), event.getData(), event.getCallbackName());
        }
    }

    /**
     * Starts the media flow with the page's options, callback name, video path and this page's
     * tag, so results can come back as tagged events; ISFROMJS marks the launch as page-driven.
     */
    public void onEvent(JsUploadOptionsEvent event) {

        if (!event.getTag().equals(webTag)){
            return;
        }
        Logger.info("SystemWebViewFragment", "收到JsUploadEditVideoEvent");
        Intent intent = new Intent();
        intent.putExtra("JSTYPE",event.getJsType());
        intent.putExtra("JSCALLBACKNAME",event.getCallbackName() + "");
        intent.putExtra("JsUploadOptions",event.getOptions());
        intent.putExtra("WEBVIEW_TAG",event.getTag());
        intent.putExtra("VIDEOPATH",event.getVideoPath());
        intent.putExtra("ISFROMJS",true);
        MediaLauncher.launch(getActivity(),intent);
    }


    /**
     * 监控用户-登录、退出
     */
    public void onEvent(final LoginEvent event) {
        Logger.info("onEvent", "收到LoginEvent");
        if (webView != null) {
            if (!StringUtils.isBlank(webView.getUrl())) {
                currentUrl = webView.getUrl();
            }
            loginLiveData.setValue(currentUrl);
        }
    }

    //登录结果，APP响应
    public void onEvent(WebviewLoginEvent webviewLoginEvent) {
        if (!webviewLoginEvent.getTag().equals(webTag)) {
            return;
        }
        Logger.info("onEvent", "收到WebviewLoginEvent");
        if (webView != null) {
            if (!UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(webviewLoginEvent.getCallbackName())) {
                JSONObject resJsonObject = new JSONObject();
                resJsonObject.put("error", "登录失败");
                String loginFailCallBackJS = "javascript:" + webviewLoginEvent.getCallbackName() + "(0," + resJsonObject.toString() + ");";
                webView.loadUrl(loginFailCallBackJS);
            }
        }
    }

    /**
     * Untagged; answers status 1 with order_id from getPosition and package_id from getCount, to
     * the function named by getTitle.
     */
    public void onEvent(final PaiSection event) {
        JSONObject resJsonObject = new JSONObject();
        resJsonObject.put("order_id", event.getPosition());
        resJsonObject.put("package_id", event.getCount());
        FunctionCallback.callBack(webView, 1, resJsonObject.toString(), event.getTitle());
    }

    /**
     * Reloads module data only for channel instances, which get their URL that way.
     */
    public void onEvent(ChannelRefreshEvent event) {
        if (isInChannel) {
            loadModuleData();
        }
    }

    /**
     * Runs the third-party login described by the event; success returns unionid and openid to the
     * page with status 1, while failure only shows a toast and sends the page nothing.
     */
    public void onEvent(final ShareArgs event) {
        ThirdPartyLogin.login(event, new ThirdPartyLogin.LoginCallback() {
            @Override
            public void onFailure(String message) {
                Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String platformSlug, String unionId, String openId) {
                JSONObject json = new JSONObject();
                json.put("unionid", unionId);
                json.put("openid", openId);
                FunctionCallback.callBack(webView, 1, json.toJSONString(), event.getCallbackName());
            }
        });
    }

    /**
     * Host callback told of URL changes from titles and followed http links.
     */
    public interface UrlChangeListener {
        void onUrlChanged(String url);
    }

    /**
     * 创建实例
     *
     * @tabId 模块 ID
     * @title 标题
     */
    public static final SystemWebViewFragment newTabInstance(int tabId, String title,
                                                             int channelId, boolean isInChannel, boolean showToolbar,
                                                             boolean showBack, boolean preload) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        bundle.putString("title", title);
        bundle.putInt("channel_id", channelId);
        bundle.putBoolean("is_in_channel", isInChannel);
        bundle.putBoolean("show_toolbar", showToolbar);
        bundle.putBoolean("show_back", showBack);
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);

        // 预加载
        fragment.setPreload(preload);

        return fragment;
    }

    /**
     * URL page with the toolbar and back button shown and no preload.
     */
    public static final SystemWebViewFragment newInstanceWithUrl(String url, String title) {
        return newInstanceFull(url, title, true, true, false);
    }

    /**
     * 是否显示返回按钮
     */
    public static final SystemWebViewFragment newInstanceWithToolbar(String url, String title, boolean showBack) {
        // Toolbar always shown; showBack decides whether the default module adds a back entry.
        return newInstanceFull(url, title, true, showBack, false);
    }

    /**
     * 是否设置 showToolBar 及预加载
     */
    public static final SystemWebViewFragment newInstanceWithBack(String url, String title, boolean showToolBar, boolean preload) {
        // Back button always off; the caller picks the toolbar visibility and preload.
        return newInstanceFull(url, title, showToolBar, false, preload);
    }

    /**
     * 是否设置 showToolBar 及showBack
     */
    public static final SystemWebViewFragment newInstanceFull(String url, String title, boolean showToolBar, boolean showBack, boolean preload) {
        // Builds the bundle that initArguments reads; the keys here must match the ones read
        // there.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("show_toolbar", showToolBar);
        bundle.putBoolean("show_back", showBack);
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(bundle);
        fragment.setPreload(preload);
        return fragment;
    }

    /**
     * Fills blanks just before sharing. With nothing set by the page, the link becomes the current
     * URL, the title and content become "详情", the image URL becomes empty, the bitmap becomes a
     * screenshot of rel_root, and the icon becomes the current URL. A page-sent "undefined" icon
     * is replaced the same way.
     */
    private void prepareShareInfo() {
        if (StringUtils.isBlank(shareLink)) {
            shareLink = webView.getUrl();
        }
        if (StringUtils.isBlank(shareTitle)) {
            shareTitle = "详情";
        }

        if (StringUtils.isBlank(shareContent)) {
            shareContent = shareTitle + "";
        }

        if (StringUtils.isBlank(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (shareBitmap == null) {
            shareBitmap = FilePathUtils2.viewToBitmap(rel_root);
        }

        // Read as blank OR (non-null AND equal to "undefined"), since && binds tighter than ||.
        if (StringUtils.isBlank(shareIcon) || shareIcon != null && shareIcon.equals("undefined")) {
            shareIcon = webView.getUrl() + "";
        }
    }

    /**
     * Null-checked because the scroll callback and initData can reach it before or after the view
     * is bound.
     */
    private void setSwipeEnabled(boolean enable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Sends the URL the WebView currently shows as Referer, so a followed link reports the page
     * that held it.
     */
    private void loadUrlWithReferer(String url) {
        Map<String, String> header = new HashMap<>();
        header.put("Referer", webView.getUrl() + "");
        webView.loadUrl(url + "", header);
    }

    /**
     * Shown only while the "isShowHijack" preference is true; any earlier prompt is dismissed
     * first. "不再提醒" turns the preference off for good, "取消" closes, and "确定" opens the link in an
     * outside app if one resolves it.
     */
    private void showHijackDialog(final String link) {

        if (PrefsStore.getInstance().getBoolean("isShowHijack", true)) {

            if (hijackDialog != null && hijackDialog.isShowing()) {
                hijackDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("疑似发现网页被劫持链接");

            builder.setMessage("是否跳转到对应链接地址\n" + link).setCancelable(true).setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    PrefsStore.getInstance().putBoolean("isShowHijack", false);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(link)) {
                            Uri uri = Uri.parse(link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            hijackDialog = builder.create();
            hijackDialog.show();
        }
    }

    @Override
    public void refreshOnDoubleClick() {

        if (webView != null && !swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoginRefresh();
                }
            }, 300);
        }
    }

    /**
     * Answers the chosen address id to the page with status 1.
     */
    public void onEvent(final SelectAddressEvent event) {
        if (!webTag.equals(event.getTag())) {
            return;
        }
        JSONObject resJsonObject = new JSONObject();
        resJsonObject.put("id", event.getId());
        FunctionCallback.callBack(webView, 1, resJsonObject.toString(), event.getCallbackName());
    }
}
