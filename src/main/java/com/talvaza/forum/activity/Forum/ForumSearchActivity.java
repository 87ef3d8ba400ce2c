/*
 * Runs the forum search screen, which has a list of past keywords saved per user and a WebView
 * that loads the configured search page with the keyword added as a query parameter. Submitting
 * text or tapping a history row calls saveSearchHistory (text only) and then performSearch, which
 * loads the URL directly or first refreshes the base settings through SearchSettingCallback. Page
 * JavaScript reaches the app through the QFNew and QFH5 interfaces, and the results come back as
 * application bus events. Each onEvent handler checks pageTag and answers the page through
 * FunctionCallback using a JS callback name. Share, payment, upload and location state is held in
 * fields between the event that sets it and the one that uses it. The page's file chooser runs
 * through a PhotoDialog and is answered in onActivityResult.
 */
package com.talvaza.forum.activity.Forum;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.greendao.SearchHistoryItemEntityDao;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.adapter.SearchHistoryAdapter;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.entity.CusShareEntity;
import com.talvaza.forum.entity.RedPacketJsEntity;
import com.talvaza.forum.entity.WxParams;
import com.talvaza.forum.entity.reward.AddressCancelEvent;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.js.AndroidJsUtil;
import com.talvaza.forum.js.FunctionCallback;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.talvaza.forum.wedgit.SearchForumBar;
import com.talvaza.forum.wedgit.dialog.PhotoDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldInterceptRequestInterface;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;
import com.wangjing.androidwebview.callback.OnShowFileChooser;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;

import app.sdk.core.stats.StatisticsManager;
import app.common2.ContextUtils;
import app.common2.InitDataManager;
import app.common2.FrescoInitHelper;
import app.common2.ThirdPartyLogin;
import app.common2.FilePathUtils2;
import app.common2.SessionNavigator;
import app.common2.FileUriUtils;
import app.common2.UserAgentUtils;
import app.common2.NavigationUtils;
import app.common2.PermissionHelper;
import app.common2.MediaLauncher;
import common.forum.core.event.WebviewLoginEvent;
import app.forum.core.event.LoginEvent;
import common.forum.core.event.CaptureEvent;
import common.forum.core.event.pay.PayResultEvent;
import app.core.base.event.pay.RedPacketListEvent;
import app.core.base.event.js.PageTagEvent;
import common.forum.core.event.js.JumpPostThreadEvent;
import app.core.base.event.js.ChatLoginEvent;
import common.forum.core.event.js.H5JumpBindMobileEvent;
import common.forum.core.event.js.OpenShareDialogEvent;
import common.forum.core.event.js.H5OpenShareEvent;
import common.forum.core.event.js.H5RefreshEvent;
import common.forum.core.event.js.H5SetOutOpenEvent;
import common.forum.core.event.js.H5SetSharableEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import app.core.base.event.js.PageStateEvent;
import common.forum.core.event.js.H5ShareFailedEvent;
import common.forum.core.event.js.H5ShareSuccessEvent;
import common.forum.core.event.js.SelectAddressEvent;
import common.forum.core.event.js.JumpPaiEvent;
import common.forum.core.event.js.JsUploadEvent;
import app.core.base.event.js.JsUploadRequestEvent;
import common.forum.core.event.js.CusShareEvent;
import app.core.base.event.js.H5JumpEvent;
import common.forum.core.event.js.system.ShareArgs;
import common.forum.core.event.js.system.GetLocationEvent;
import common.forum.core.event.reward.RewardEvent;
import common.forum.core.event.upload.UploadPaiSuccessEvent;
import common.forum.core.event.upload.UploadPaiFailedEvent;
import common.forum.core.event.upload.UploadForumFailedEvent;
import common.forum.core.event.upload.UploadPublishForumSuccessEvent;
import app.core.base.event.gift.GiftSendEvent;
import app.common2.LocationHelper;

import app.forum.core.callback.BaseSettingCallback;
import app.share.dialog.ShareCallback;
import app.share.dialog2.ShareDialog;
import app.base.data.DbManager;
import app.user.UserManager;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No onEvent handler runs until init registers this instance on the application bus, and onDestroy
 * unregisters it.
 */
public class ForumSearchActivity extends BaseActivity {

    @BindView(R.id.recyclerView_search)
    public RecyclerView recyclerView;
    @BindView(R.id.search_forum_Bar)
    public SearchForumBar searchForumBar;
    /**
     * Wraps the same list object held in searchHistory. saveSearchHistory keeps it in step with
     * the database by removing and adding items directly.
     */
    public SearchHistoryAdapter historyAdapter;

    /**
     * Newest entry first, because loadSearchHistory reverses the query result. initView checks it
     * for null before use.
     */
    public List<SearchHistoryItemEntity> searchHistory;
    @BindView(R.id.system_webview)
    public CustomWebview system_webview;
    @BindView(R.id.progressbar)
    public ProgressBar progressbar;
    @BindView(R.id.rl_no_history_data)
    public RelativeLayout rl_no_history_data;
    @BindView(R.id.webviewLayout)
    public FrameLayout webviewLayout;
    @BindView(R.id.ll_root)
    public LinearLayout ll_root;
    @BindView(R.id.video_fullView)
    public FrameLayout video_fullView;
    /**
     * The pending multi-file callback from the WebView's file chooser. Every path that ends a
     * chooser session calls onReceiveValue, with null when nothing was picked, and then clears
     * this field, so the page can open the chooser again.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide how to read
     * the returned data.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_CAMERA = 3;
    /**
     * Decides whether closing the PhotoDialog answers the pending chooser callback with null.
     * Cancel, album and camera set it false before they dismiss the dialog, so the dismiss
     * listener leaves a request that is still waiting for onActivityResult alone.
     * onShowFileChooser sets it back to true for each new request.
     */
    private boolean needsChooserReset = true;
    private PhotoDialog photoDialog;

    /**
     * Name of the function under the QF object that receives the location result. The most recent
     * GetLocationEvent sets it, so a later request replaces an earlier one.
     */
    private String locationCallbackName;
    /**
     * Created on first use in the GetLocationEvent handler. onStop unregisters, stops and nulls
     * it, so the next request builds a new one.
     */
    private LocationHelper locationClient;
    /**
     * Extra share parameters from H5SetShareInfoEvent. openUrl clears them, and they are passed to
     * ContextUtils and ShareEntity when sharing.
     */
    private WxParams shareParams;
    /**
     * Set by JumpPaiEvent and read by both UploadPai events. Nothing here clears it, so later
     * upload results keep going to the same JS function.
     */
    private String paiCallbackName;
    private String shareCallbackName;
    /**
     * Set by JumpPostThreadEvent and read by the forum upload success and failure handlers. Like
     * paiCallbackName, it stays set after use.
     */
    private String publishCallbackName;
    private boolean pendingShareRefresh = false;
    /**
     * Runs on the main thread. A message with what == 3 carries a javascript: URL that is loaded
     * through openUrl. PayResultEvent also uses this handler for a delayed callback.
     */
    private Handler locationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the location listener sends what == 3, with a delay of 300 ms.
            if (msg.what == 3) {
                String url = (String) msg.obj;
                Logger.e("location_handler", "locationUrl; " + url);
                openUrl(url);
            }
            super.handleMessage(msg);
        }
    };
    private ValueCallback<Uri> fileUploadCallback;

    /***
     * 分享需要的参数
     */
    private String shareLink;
    /**
     * Together with the fields below, this holds what the page last declared through
     * H5SetShareInfoEvent. openUrl resets most of them when a new page loads, and prepareShareData
     * fills any blanks before a share.
     */
    private String shareTitle;
    private Bitmap shareThumbnail;
    private String shareContent;
    private String shareImageUrl;
    private int shareType;
    private String shareUrl;
    private String pageTag;
    private boolean shareEnabled;
    /**
     * Built once in initView with shareMode. The share visibility events and CusShareEvent change
     * it later.
     */
    private ShareDialog shareDialog; // 自定义分享弹窗
    private int shareMode = 3;
    /**
     * The WebView's stock user agent, captured before the custom agent is set, so every
     * UserAgentUtils.buildUserAgent call starts from the same base string.
     */
    private String userAgent;

    /**
     * webview支付需要的参数
     */
    private int pendingOrderId;
    /**
     * Stored by RewardEvent when payType is 3. PayResultEvent reads them when the order id matches
     * and then resets all three.
     */
    private String pendingDesc;
    private float pendingCash;
    private static final int DEFAULT_SHARE_MODE = 3;

    @Override
    public void setAppTheme() {

    }

    /**
     * Queries only rows whose uid matches the current user. It then reverses the returned list in
     * place so the last row returned comes first, and that order is what the history list shows.
     */
    private List<SearchHistoryItemEntity> loadSearchHistory() {
        List<SearchHistoryItemEntity> historyItemEntities = DbManager.getInstance().getSearchHistoryQuery().where(SearchHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid())).list();
        if (historyItemEntities != null) {
            Collections.reverse(historyItemEntities); // 将列表反转
        }
        return historyItemEntities;
    }

    /**
     * Answers a page's location request with one fix. It stops the client after the first usable
     * result, builds a JSON reply shaped as {data, ret}, and posts it as a javascript: URL through
     * locationHandler.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server-error results are dropped here, so the page gets no callback
            // for them.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                /**
                 * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
                 * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
                 */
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
                //location.getUserIndoorState - 获取用户当前是否在室内状态。true表示处于室内状态，false表明是室外。
                sb.append("\nUserIndoorState: ");
                sb.append(location.getUserIndoorState());
                //location.getDirection - 获取手机方向，以北方位顺时针到设备方向的夹角
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());
                sb.append("\nlocationdescribe: ");// 位置语义化信息
                sb.append(location.getLocationDescribe());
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
                    sb.append(location.getSatelliteNumber());// 卫星数
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    // 运营商信息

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
                // Stopping here makes each GetLocationEvent produce at most one reply. A new
                // request calls start again.
                if (locationClient != null) locationClient.stop();
                JSONObject jsonObject = new JSONObject();
                JSONObject status = new JSONObject();

                // A longitude of exactly 0 or Double.MIN_VALUE counts as failure: ret is "0", data
                // is an empty object and a toast is shown. Otherwise lat, lon and address are sent
                // as strings with ret "1"; for example lon 116.4 gives "lon":"116.4".
                if (location.getLongitude() == Double.MIN_VALUE || location.getLongitude() == 0) {
                    status.put("data", jsonObject);
                    status.put("ret", "0");
                    Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                } else {
                    String str = "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude();
                    jsonObject.put("lat", "" + location.getLatitude());
                    jsonObject.put("lon", "" + location.getLongitude());
                    jsonObject.put("address", "" + location.getAddress());
                    status.put("data", jsonObject);
                    status.put("ret", "1");
                }
                // With a callback name of "cb" the URL becomes
                // javascript:QF.cb({"data":{...},"ret":"1"}). It goes through openUrl, which also
                // clears the share fields.
                if (locationCallbackName != null) {
                    String content = "javascript:QF." + locationCallbackName + "(" + status.toString() + ")";
                    Logger.e("webview_getLocation", "location url: " + content);

                    Message message = new Message();
                    message.what = 3;
                    message.obj = content;
                    locationHandler.sendMessageDelayed(message, 300);
                }

            }
        }

    };

    /**
     * Runs in this order: window format and flags, bus registration, views, then listeners.
     * initListener depends on historyAdapter, which initView creates.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Turns on hardware acceleration for the window on API 11 and above, which the WebView
        // uses for rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        MyApplication.getBus().register(this);
        initView();
        initListener();
    }

    /**
     * Binds the views, shows either the history list or the empty-history placeholder, sets up the
     * WebView and share dialog, and gives focus to the search field.
     */
    private void initView() {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlideBack();
        // 设置状态栏沉浸
        ll_root.setFitsSystemWindows(true);
        searchHistory = loadSearchHistory();
        // With no history the placeholder is shown and both the list and the web area are hidden.
        // performSearch later shows the web area.
        if (searchHistory == null || searchHistory.size() == 0) {
            rl_no_history_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            webviewLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rl_no_history_data.setVisibility(View.GONE);
            webviewLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter = new SearchHistoryAdapter(ForumSearchActivity.this, searchHistory);
        // The WebView stays hidden until performSearch makes it visible, even when the web area is
        // shown.
        system_webview.setVisibility(View.GONE);

        // A unique page tag made from the current milliseconds joined to the search URL text. It
        // is set as the WebView tag, and every tag-checked onEvent compares against it so events
        // meant for other WebViews are ignored. It must be assigned before configureWebView, which
        // reads it.
        pageTag = String.valueOf(System.currentTimeMillis()) + InitDataManager.getInstance().getSearchUrlText();

        configureWebView(); // 配置 WebView

        LinearLayoutManager layoutManager = new LinearLayoutManager(ForumSearchActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
        searchForumBar.setActivity(this);
        // Copy and refresh entries are turned on. The refresh entry calls the onRefresh set in the
        // OpenShareDialogEvent handler.
        shareDialog = new ShareDialog.Builder(mContext, shareMode).setHasCopy(true).setHasRefresh(true).build();
        // The search bar may return null, so focus is only requested when an EditText exists.
        EditText editText = searchForumBar.getSearchEditText();
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
    }

    /**
     * Configures the shared CustomWebview: tag, text zoom, downloads, cookies, user agent, two JS
     * bridges, URL routing, the file chooser, page callbacks and per-request cookie syncing. The
     * builder chain is applied by build().
     */
    @SuppressLint("ResourceType")
    private void configureWebView() {
        system_webview.setTag(pageTag);
        WebSettings w = system_webview.getSettings();
        userAgent = w.getUserAgentString();
        // Pins text zoom at 100 percent so the system font size does not rescale page text.
        w.setTextZoom(100);
        // Downloads are handed to any app that can ACTION_VIEW the URL. If none resolves, the
        // download is silently ignored.
        system_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String agent, String contentDisposition, String mimetype, long contentLength) {
                Logger.log("download url--->" + url + " userAgent--->" + agent + " contentDisposition-->" + contentDisposition + " mimetype-->" + mimetype + " contentLength-->" + contentLength);
                Uri uri = Uri.parse(url + "");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        SystemCookieUtil.setAcceptThirdPartyCookies(system_webview);
        // The same bridge class is added twice as separate instances under the names QFNew and
        // QFH5, so scripts can call either name.
        system_webview.setDebug(MyApplication.isWebViewDebug()).setShowSSLDialog(FrescoInitHelper.isSiteFromOversea())
                .setUserAgent(UserAgentUtils.buildUserAgent("", userAgent))
                .setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .addJSInterface(new WebAppInterface(ForumSearchActivity.this, system_webview, true), "QFNew")
                .addJSInterface(new WebAppInterface(ForumSearchActivity.this, system_webview, true), "QFH5")
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Logger.e("bbbbb", "" + url);
                        if (url.startsWith("tel:")) {// 处理拨打电话的链接
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {// 处理应用内部链接
                            NavigationUtils.openUrlWithLogin(mContext, url, false);
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            openUrl(url);
                        } else {
                            try {
                                if (!StringUtils.isEmpty(url)) {
                                    Toast.makeText(mContext, "暂不支持当前Url类型==>" + url, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                        int sdk_int = Build.VERSION.SDK_INT;
                        Logger.e("aaaa", "" + request.getUrl().toString());
                        String url_content = request.getUrl().toString();
                        url_content = "" + url_content;
                        system_webview.getSettings().setUserAgentString(UserAgentUtils.buildUserAgent(url_content, userAgent));
                        if (url_content.startsWith("tel:")) {
                            Uri uri = Uri.parse(url_content);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else if (url_content.startsWith(getString(R.string.app_name_pinyin))) {// 处理应用内部链接
                            NavigationUtils.openUrlWithLogin(mContext, url_content, false);
                            return true;
                        } else if (url_content.startsWith("http") || url_content.startsWith("https")) {
                            // 不给浏览器跳转机会
                            if (sdk_int < 26) {
                                openUrl(url_content);
                            }

                        } else {
                            try {
                                if (!TextUtils.isEmpty(url_content)) {
                                    Uri uri = Uri.parse(url_content);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        return sdk_int < 26;
                    }
                })
                .setOnShowFileChooser(new OnShowFileChooser() {
                    @Override
                    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                        Logger.e("onShowFileChooser==>", "执行了");
                        if (null != ForumSearchActivity.this.filePathCallback) {
                            ForumSearchActivity.this.filePathCallback.onReceiveValue(null);
                        }
                        ForumSearchActivity.this.filePathCallback = valueCallback;
                        ForumSearchActivity.this.needsChooserReset = true; //当初始化chooser之后；默认应该是需要重置的；因为webview 第二次调用的时候需要重新赋值；
                        if (photoDialog == null) {
                            initFileChooseDialog();
                        }
                        photoDialog.show();
                        ForumSearchActivity.this.needsChooserReset = true;
                        MyApplication.getmSeletedImg().clear();
                        return true;
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onJsAlert(WebView webView, String s, final String s1, final JsResult jsResult) {
                        AlertDialog.Builder isSuccessDialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(s1)
                                .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        jsResult.confirm();
                                    }
                                });
                        isSuccessDialog.setCancelable(false);
                        isSuccessDialog.create(); // 创建对话框
                        isSuccessDialog.show();
                    }

                    @Override
                    public void onPageFinished(final WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        if (Build.VERSION.SDK_INT >= 19) {
                            FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(mContext), new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object o) {
                                    FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                                }
                            });
                        } else {
                            FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(mContext));
                            FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        }
                        boolean backStatus = false;
                        if (webView.canGoBack()) {
                            backStatus = true;
                        } else {
                            backStatus = false;
                        }
                        if (searchForumBar != null) {
                            searchForumBar.setSearchBack(backStatus);
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView webView, int i) {
                        super.onProgressChanged(webView, i);
                        try {
                            final ProgressBar progressBar = progressbar;
                            // 内存重启后该对象不存在的对策
                            if (progressBar == null) {
                                return;
                            }
                            if (i <= 80) {
                                progressBar.setProgress(80);
                            } else if (i <= 90) {
                                progressBar.setProgress(90);

                            } else {
                                progressBar.setProgress(100);
                            }

                            if (i == 100) {
                                progressbar.setVisibility(View.GONE);
                                searchForumBar.onLoadFinished();
                            } else {
                                progressbar.setVisibility(View.VISIBLE);
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());

                        builder.setMessage("SSL证书验证失败");

                        // 弹出对话框询问用户是否继续访问
                        builder.setPositiveButton(
                                "继续",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        sslErrorHandler.proceed(); // 用户选择继续访问
                                    }
                                });
                        builder.setNegativeButton(
                                "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        sslErrorHandler.cancel(); // 用户选择取消访问
                                    }
                                });

                        // 创建并显示对话框
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                })
                .setShouldInterceptRequestInterface(new ShouldInterceptRequestInterface() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("shouldInterceptRequest2", "执行了shouldInterceptRequest2");

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    String str = "" + webResourceRequest.getUrl().toString();
                                    SystemCookieUtil.syncBBSCookie(mContext, str, system_webview);
                                }
                            }
                        });

                        return null;
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, final String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    String str = "" + url;
                                    SystemCookieUtil.syncBBSCookie(mContext, str, system_webview);
                                }
                            }
                        });
                        return null;
                    }
                })
                .build();

    }

    /**
     * 重置分享参数并在当前 WebView 加载新页面
     *
     * @param url
     */
    private void openUrl(String url) {
        shareLink = "";
        shareContent = "";
        shareImageUrl = "";
        shareThumbnail = null;
        shareUrl = "";
        shareType = 1;
        shareParams = null;
        // 同步 Cookie
        SystemCookieUtil.syncBBSCookie(this, url, system_webview);
        loadUrlWithReferer(url);
    }

    /**
     * 加载 URL 并设置 Referer
     *
     * @param url
     */
    private void loadUrlWithReferer(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("Referer", "" + url);
        system_webview.loadUrl("" + url, map);
    }

    /**
     * Caps history at ten rows per user. With ten stored, adapter position 9 is removed and the
     * database row of the last list element (the oldest after reversal) is deleted, so the new row
     * makes ten again. Duplicate keywords are not checked, so repeating a search adds another row.
     */
    private void saveSearchHistory(String keyword) {
        List<SearchHistoryItemEntity> searchHistoryItemEntities = loadSearchHistory();
        if (searchHistoryItemEntities.size() >= 10) {
            historyAdapter.removeItem(9);
            DbManager.getInstance().getSearchHistoryQuery().where(SearchHistoryItemEntityDao.Properties.Id.eq(searchHistoryItemEntities.get(searchHistoryItemEntities.size() - 1).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        SearchHistoryItemEntity newItem = new SearchHistoryItemEntity();
        newItem.setKeyword(keyword);
        newItem.setUid(UserManager.getInstance().getUid());
        DbManager.getInstance().insertSearchHistory(newItem);
        historyAdapter.addItem(newItem);
    }

    /**
     * Records the search for statistics first, even when offline. With no network it shows the
     * failure view, and the retry re-enters this method. Otherwise it switches from the list to
     * the WebView and loads the search page. If the search URL text, both tokens or the
     * allowed-domain list are missing, it refreshes the base settings and lets
     * SearchSettingCallback load the page instead.
     */
    private void performSearch(final String keyword) {
        StatisticsManager.getInstance().recordSearch(String.valueOf(UserManager.getInstance().getUid()), keyword);
        if (!NavigationUtils.isNetworkConnected(this)) {
            mLoadingView.showFailed(true, 9999);
            mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLoadingView.showLoading(true);
                    mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                    performSearch(keyword); // 重新发起搜索
                }
            });
            return;
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        rl_no_history_data.setVisibility(View.GONE);
        webviewLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        system_webview.setVisibility(View.VISIBLE);
        // Reads getSearchUrlText here, while SearchSettingCallback reads getSearchUrl after a
        // refresh.
        final String searchUrl = InitDataManager.getInstance().getSearchUrlText();
        if (searchUrl != null && !StringUtils.isEmpty(searchUrl)
                && !TextUtils.isEmpty(InitDataManager.getInstance().getThirdAppToken()) && !TextUtils.isEmpty(InitDataManager.getInstance().getWapToken2())
                && !SystemCookieUtil.getAllowdomainsIsEmpty()) {
            // Adds the keyword with & when the URL already has a query string and with ? when it
            // does not. URLEncoder.encode uses the platform default charset and turns spaces into
            // +, so "a b" becomes keyword=a+b. The page is loaded directly after 100 ms on the
            // view's queue, not through openUrl, so no Referer header is sent and the share fields
            // are not reset.
            if (searchUrl.contains("?")) {
                system_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        system_webview.loadUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));
                    }
                }, 100);

            } else {
                system_webview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        system_webview.loadUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                    }
                }, 100);

            }
        } else {
            InitDataManager.getInstance().refresh(new SearchSettingCallback(keyword));
        }

    }


    /**
     * Any view attached to the window supplies the token; callers pass recyclerView.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 强制隐藏键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void initListener() {
        // The search bar's back button steps back through WebView history rather than leaving the
        // screen.
        searchForumBar.setOnSearchBackListener(new SearchForumBar.OnSearchBackListener() {
            @Override
            public void onBack() {
                system_webview.goBack();
            }
        });
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onTextChange(String searchText) {
            }

            @Override
            public void onSearch(String searchText) {
                hideKeyboard(recyclerView); // 隐藏键盘
                if (!searchText.trim().isEmpty()) {
                    saveSearchHistory(searchText); // 保存搜索内容
                    performSearch(searchText); // 发起搜索请求
                } else {
                    Toast.makeText(ForumSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClean() {
                try {
                    system_webview.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                }
            }
        });

        // A history tap fills the search bar and searches without saving, so the stored history
        // order does not change.
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchHistoryItemEntity entity) {
                searchForumBar.setSearchText(entity.getKeyword());
                hideKeyboard(recyclerView); // 隐藏键盘
                performSearch(entity.getKeyword()); // 发起搜索请求
            }
        });
    }

    /**
     * Created lazily by onShowFileChooser and reused afterwards. Its three actions each clear
     * needsChooserReset before dismissing, so the dismiss listener only answers the callback when
     * the dialog closes any other way.
     */
    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setOnItemClickListener(new PhotoDialog.OnItemClickListener() {
            @Override
            public void onCancel(View view) {

                needsChooserReset = false;
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                photoDialog.dismiss();
            }

            @Override
            public void onAlbum(View view) {
                needsChooserReset = false;
                Intent intent = new Intent(ForumSearchActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 9);
                startActivityForResult(intent, REQUEST_PHOTO);
                photoDialog.dismiss();
            }

            @Override
            public void onCamera(View view) {
                needsChooserReset = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_video", false);
                SessionNavigator.openCameraForResult(ForumSearchActivity.this, CameraConfig.CAMERA_USE_MODE.PHOTO, REQUEST_CAMERA);
                photoDialog.dismiss();
            }

        });
        // Closing the dialog by back press or an outside touch leaves needsChooserReset true, so
        // the pending callback is answered with null and the page can open the chooser again.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String isNeedToSetNull = "isNeedToSetNull:" + needsChooserReset;
                if (null != filePathCallback && needsChooserReset == true) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        });
    }

    /**
     * android 5.0 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (null == fileUploadCallback)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileUploadCallback.onReceiveValue(result);
            Logger.e("onActivityResult==>", result + "");
            fileUploadCallback = null;
            return;
        } else if (requestCode == 6321) {
            MediaLauncher.launch(this, data);
            return;
        }

        if (null == filePathCallback) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri[] result = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (data != null) {
                    String path = data.getStringExtra("photo_path");
                    if (!path.equals("")) {
                        File file = new File(path);
                        Uri value = FileUriUtils.toUri(file);
                        result = new Uri[]{value};
                    }

                }

            } else if (requestCode == REQUEST_PHOTO) {
                // The album hands its selection back through the global list that
                // onShowFileChooser cleared, not through the Intent. The first path is mapped with
                // getOutputPath before it is turned into a Uri.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    if (!path.equals("")) {
                        path = FilePathUtils2.getOutputPath(path);
                        File file = new File(path);
                        Uri value = FileUriUtils.toUri(file);
                        result = new Uri[]{value};
                    }
                }
            }

        }

        // The callback is answered even with null so the WebView's chooser always finishes. It is
        // then cleared so it cannot be answered twice.
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
            rootView.removeAllViews();
            MyApplication.getBus().unregister(this);
            if (system_webview != null) {
                system_webview.removeJavascriptInterface("QFNew");
                system_webview.removeJavascriptInterface("QFH5");
                system_webview.removeAllViews();
            }
            if (system_webview != null) {
                system_webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a page-triggered login: if the user is now logged in, the current page is reloaded
     * through openUrl. If not, the page's callback is called as name(0, {"error":...}).
     */
    public void onEvent(WebviewLoginEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        Logger.e("onEvent", "收到WebviewLoginEvent");
        if (system_webview != null) {
            //执行刷新。。。
            if (UserManager.getInstance().isLogin()) {
                openUrl(system_webview.getUrl());
                Logger.e("onEvent", "执行完了刷新reload");
            } else {// 仅执行js
                if (!TextUtils.isEmpty(event.getCallbackName())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "登录失败");
                    String javaScriptUrl = "javascript:" + event.getCallbackName() + "(0," + jsonObject.toString() + ");";
                    system_webview.loadUrl(javaScriptUrl);
                }
            }

        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        if (system_webview != null) {
            system_webview.getSettings().setJavaScriptEnabled(true);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (system_webview != null) {
            system_webview.getSettings().setJavaScriptEnabled(false);
            system_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        if (null != locationClient) {
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
        super.onStop();
    }

    /**
     * Refreshing runs the search again with the search bar's current text instead of reloading the
     * current URL, so a page reached by navigation is replaced by the search results.
     */
    public void onEvent(H5RefreshEvent event) {
        Logger.e("onEvent", "收到QfH5_RefreshEvent");
        if (!pageTag.equals(event.getTag()))
            return;
        performSearch(searchForumBar.getSearchText());
    }

    public void onEvent(PageTagEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
    }

    /**
     * If the order id matches the order stored by RewardEvent, code 9000 sends order_id, cash,
     * gold 0 and desc, and any other code sends the error. In both cases the stored order is then
     * cleared. For example, RewardEvent order 42 with cash 5.0 followed by a 9000 result sends
     * callback(1, {"order_id":42,"cash":5.0,...}). Other orders send only order_id after a 200 ms
     * delay on success, or the error at once on failure.
     */
    public void onEvent(final PayResultEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;

        if (pendingOrderId == event.getOrderId()) {
            //支付
            if (event.getCode() == 9000) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_id", event.getOrderId());
                jsonObject.put("cash", pendingCash);
                jsonObject.put("gold", 0);
                jsonObject.put("desc", pendingDesc);
                FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", event.getErrorMessage());
                FunctionCallback.callBack(system_webview, event.getCode(), jsonObject.toString(), event.getCallbackName());
            }
            pendingOrderId = 0;
            pendingDesc = "";
            pendingCash = 0;
        } else {
            if (event.getCode() == 9000) { // 支付成功
                locationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 发送成功回调
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("order_id", event.getOrderId());

                        FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
                    }
                }, 200);
            } else { // 支付失败
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", event.getErrorMessage());
                FunctionCallback.callBack(system_webview, event.getCode(), jsonObject.toString(), event.getCallbackName());
            }
        }


    }

    /**
     * Reports cancelled address selection as id 0 with code 0.
     */
    public void onEvent(AddressCancelEvent event) {
        if (!pageTag.equals(event.getTag())) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("id", 0);
        FunctionCallback.callBack(system_webview, 0, json.toString(), event.getFunctionName());
    }

    /**
     * 扫一扫返回；
     *
     * @param event
     */
    public void onEvent(CaptureEvent event) {
        Logger.e("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!pageTag.equals(event.getTag()))
            return;
        if (!event.getContent().equals("qianfan##1024")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", event.getContent());
            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消了扫一扫");
            FunctionCallback.callBack(system_webview, 2, jsonObject.toString(), event.getCallbackName());
        }
    }

    /**
     * On success it sends the user's uid, name, face URL, device id and phone to the page and then
     * reloads the page. Each value is joined with "", so a null becomes the text "null". On
     * failure it sends code 0 with an error.
     */
    public void onEvent(H5JumpBindMobileEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        JSONObject userObject = new JSONObject();
        if (event.isSuccess()) {
            Logger.e("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid() + "";
            String name = UserManager.getInstance().getUserName() + "";
            String avtar = UserManager.getInstance().getFaceUrl() + "";
            String deviceid = NavigationUtils.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";
            userObject.put("uid", uid + "");
            userObject.put("etUserName", name + "");
            userObject.put("face", avtar + "");
            userObject.put("deviceid", deviceid + "");
            userObject.put("phone", phone + "");
            FunctionCallback.callBack(system_webview, 1, userObject.toString(), event.getCallbackName());
            openUrl(system_webview.getUrl());
        } else {
            userObject.put("error", "绑定手机失败");
            FunctionCallback.callBack(system_webview, 0, userObject.toString(), event.getCallbackName());
            Logger.e("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Only type 3 is handled. A result of 1 with payType 4 answers at once with rewardstep. A
     * result of 1 with payType 3 stores the order for PayResultEvent and sends nothing yet. A
     * result of 2 sends code 2 with the error. Other combinations send no reply.
     */
    public void onEvent(RewardEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        if (event.getType() == 3) {
            if (event.getResult() == 1) {
                if (event.getPayType() == 4) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rewardstep", event.getAmount());
                    FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
                } else if (event.getPayType() == 3) {
                    pendingOrderId = event.getOrderId();
                    pendingCash = event.getAmount();
                    pendingDesc = event.getDesc();
                }
            } else if (event.getResult() == 2) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("error", "" + event.getError());
                FunctionCallback.callBack(system_webview, 2, jsonObject.toString(), event.getCallbackName());
            }
        }
    }

    public void onEvent(SelectAddressEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", event.getId());
        FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
    }

    /**
     * Not filtered by pageTag, so any pai upload success goes to this page once paiCallbackName is
     * set.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiCallbackName))
            return;

        String sid = event.getSid() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("sid", sid);
        mJsonObject.put("uid", uid);
        FunctionCallback.callBack(system_webview, 1, mJsonObject.toString(), paiCallbackName);
        Logger.e("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiCallbackName))
            return;
        JSONObject mJsonObject = new JSONObject();
        // The failure text starts with the pai name from ConfigHelper configuration.
        String paiName = ConfigHelper.getPaiName(mContext);
        String msg = paiName + "发布失败";
        mJsonObject.put("error", "" + msg);
        FunctionCallback.callBack(system_webview, 0, mJsonObject.toJSONString(), paiCallbackName);
        Logger.e("UploadPaiFailedEvent", "本地圈发布失败");
    }

    public void onEvent(JumpPaiEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        paiCallbackName = event.getCallbackName();
    }

    /**
     * Nulls become the string "null" through the "" + concatenation. An empty url, or one that is
     * "null" or "undefined", falls back to the WebView's current URL.
     */
    public void onEvent(H5SetShareInfoEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        shareTitle = "" + event.getTitle();
        shareImageUrl = "" + event.getImageUrl();
        shareLink = "" + event.getLink();
        shareContent = "" + event.getContent();
        shareEnabled = event.isEnable();
        shareCallbackName = event.getFunctionName();
        shareType = event.getShareType();
        if (!TextUtils.isEmpty(event.getUrl())
                && !event.getUrl().equals("null")
                && !event.getUrl().equals("undefined")) {
            shareUrl = event.getUrl();
        } else {
            shareUrl = system_webview.getUrl();
        }
        shareParams = event.getWxParams();
        Logger.e("QfH5_SetShareInfoEvent", "title: " + shareTitle + "; shareImageUrl: " + shareImageUrl + "; shareLink: " + shareLink + "; content: " + shareContent);
    }

    public void onEvent(ChatLoginEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
    }

    public void onEvent(PageStateEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
    }

    /**
     * Not filtered by pageTag. The list is serialized with fastjson and always sent with code 0.
     * Errors, including a null list or WebView, are only logged.
     */
    public void onEvent(final RedPacketListEvent batch) {

        try {
            List<RedPacketJsEntity> res = batch.getList();
            FunctionCallback.callBack(system_webview, 0, JSON.toJSON(res).toString(), batch.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 执行系统分享
     *
     * @param event
     */
    public void onEvent(H5OpenShareEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        Logger.e("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        // 兜底数据，避免提供的参数为空
        prepareShareData();
        // 初始化ShareHelper
        ContextUtils shareHelper = new ContextUtils(mContext, "0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareType, shareParams, null);
        // prepareShareData has already captured a thumbnail when none existed, so this only runs
        // if that capture returned null.
        if (null == shareThumbnail) {
            shareThumbnail = FilePathUtils2.viewToBitmap(system_webview);
        }
        shareHelper.setShareBitmap(shareThumbnail);
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareToQzone();
                break;
            case 2:
                shareHelper.shareToQQ();
                break;
            case 3:
                shareHelper.shareToWechatFriend();
                break;
            case 4:
                shareHelper.shareToWechatMoments();
                break;
            case 5:
                shareHelper.shareToWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("0", "" + shareTitle, "" + shareLink, "" + shareContent, "" + shareImageUrl, 3, shareType, shareUrl);
                SessionNavigator.shareToChat(mContext, shareEntity);
                break;
            default:

                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), shareCallbackName);
                }
                break;
        }
    }

    /**
     * 准备分享数据，确保不为空
     */
    private void prepareShareData() {
        if (StringUtils.isEmpty(shareLink)) shareLink = system_webview.getUrl();
        if (StringUtils.isEmpty(shareTitle)) shareTitle = "搜索";
        if (StringUtils.isEmpty(shareContent)) shareContent = "搜索";
        if (StringUtils.isEmpty(shareImageUrl)) shareImageUrl = "";
        if (null == shareThumbnail) {
            shareThumbnail = FilePathUtils2.viewToBitmap(system_webview);
        }
        if (StringUtils.isEmpty(shareUrl) || "undefined".equals(shareUrl)) {
            shareUrl = "" + system_webview.getUrl();
        }
    }

    /**
     * 用自带的分享弹窗实现分享
     *
     * @param event
     */
    public void onEvent(OpenShareDialogEvent event) {

        if (!event.getTag().equals(pageTag)) {
            return;
        }

        try {
            // 兜底数据,避免提供参数为空
            prepareShareData();
            if (shareDialog != null) {
                ShareEntity shareEntity = new ShareEntity("0", shareTitle, shareLink, shareContent, shareImageUrl, shareMode, shareType, shareUrl, system_webview.getUrl() + "", shareParams, null);

                shareDialog.showShare(shareEntity, shareThumbnail);
                shareDialog.setCallBack(new ShareCallback() {
                    @Override
                    public void onRefresh() {
                        pendingShareRefresh = true;
                        performSearch(searchForumBar.getSearchText());
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统浏览器打开；
     *
     * @param event
     */
    public void onEvent(H5SetOutOpenEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideOpenInBrowser(true);
            }
        } else {
            Logger.e("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideOpenInBrowser(false);
            }
        }
    }

    /**
     * 设置分享
     *
     * @param event
     */
    public void onEvent(H5SetSharableEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        Logger.e("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>hide");
            if (shareDialog != null) {
                shareDialog.setHideSharePlat(true);
            }

        } else {
            Logger.e("webviewActivity", "QfH5_SetSharableEvent===>show");
            if (shareDialog != null) {
                shareDialog.setHideSharePlat(false);
            }
        }
    }

    /**
     * Not filtered by pageTag, so any login in the app runs the search again with the bar's
     * current text.
     */
    public void onEvent(LoginEvent event) {
        Logger.e("onEvent", "收到LoginEvent");
        if (system_webview != null) {
            //执行刷新。。。
            performSearch(searchForumBar.getSearchText());
            Logger.e("onEvent", "执行完了刷新reload");
        }

    }

    /**
     * 分享成功
     *
     * @param event
     */
    public void onEvent(H5ShareSuccessEvent event) {

        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.e("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", event.getType());
                        if (shareEnabled) {
                            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), shareCallbackName);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
    }

    /**
     * 分享失败
     *
     * @param event
     */
    public void onEvent(H5ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (system_webview != null) {
            system_webview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("error", "" + event.getReason());
                    if (shareEnabled) {
                        FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), shareCallbackName);
                    }

                }
            }, 500);

        }
    }

    /**
     * The tag check is inside the try, so a null tag is caught and logged instead of crashing.
     */
    public void onEvent(H5JumpEvent event) {
        try {
            if (!event.getTag().equals(pageTag)) return;
            NavigationUtils.openH5Jump(mContext, event.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without GPS permission the request is dropped and the page gets no callback. The client and
     * its listener are created once and start is called on every request. A failure to start only
     * shows a toast.
     */
    public void onEvent(GetLocationEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        boolean enable = PermissionHelper.checkGpsPermission(this);
        if (enable) {
            try {
                locationCallbackName = event.getCallbackName();
                if (locationClient == null) {
                    locationClient = new LocationHelper(mContext);
                    locationClient.registerListener(locationListener);
                }
                locationClient.start();
            } catch (Exception e) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Reports a failed forum post with code 2.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(publishCallbackName))
            return;

        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("error", "帖子发布失败");
        FunctionCallback.callBack(system_webview, 2, mJsonObject.toString(), publishCallbackName);
        Logger.e("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Sends tid, fid, title and the current uid. Like the pai handlers, this is not filtered by
     * pageTag.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        if (TextUtils.isEmpty(publishCallbackName))
            return;

        String tid = event.getTid() + "";
        String fid = event.getFid() + "";
        String title = event.getTitle() + "";
        String uid = UserManager.getInstance().getUid() + "";
        JSONObject mJsonObject = new JSONObject();
        mJsonObject.put("tid", tid);
        mJsonObject.put("fid", fid);
        mJsonObject.put("title", title);
        mJsonObject.put("uid", uid);
        FunctionCallback.callBack(system_webview, 1, mJsonObject.toString(), publishCallbackName);
        Logger.e("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }


    /**
     * Result 1 sends the order id, gift name and count with code 1. Any other result sends an
     * empty object with code 0.
     */
    public void onEvent(GiftSendEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        JSONObject jsonObject = new JSONObject();
        if (event.getResult() == 1) {
            jsonObject.put("order_id", event.getOrderId());
            jsonObject.put("name", event.getGift().getGiftName());
            jsonObject.put("num", event.getGift().getGiftCount());
            FunctionCallback.callBack(system_webview, 1, jsonObject.toString(), event.getCallbackName());
            Logger.d("赠送礼物成功");
        } else {
            FunctionCallback.callBack(system_webview, 0, jsonObject.toString(), event.getCallbackName());
            Logger.d("赠送礼物失败");
        }
    }

    public void onEvent(JumpPostThreadEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        publishCallbackName = event.getCallbackName();
    }

    /**
     * Passes the code and data from the upload flow to the named callback unchanged.
     */
    public void onEvent(JsUploadEvent event) {
        if (!event.getTag().equals(pageTag))
            return;
        Logger.e("webview", "收到JsUploadEvent==》" + event.getCallbackName());
        FunctionCallback.callBack(system_webview, event.getCode(), event.getData(), event.getCallbackName());
    }

    /**
     * Packs the page's upload request into an Intent for MediaLauncher, with pageTag as
     * WEBVIEW_TAG. JsUploadEvent replies are accepted only when their tag equals pageTag.
     */
    public void onEvent(JsUploadRequestEvent event) {
        if (!event.getTag().equals(pageTag))
            return;

        Intent intent = new Intent();
        intent.putExtra("JSTYPE", event.getType());
        intent.putExtra("JSCALLBACKNAME", "" + event.getCallbackName());
        intent.putExtra("JsUploadOptions", event.getOptions());
        intent.putExtra("WEBVIEW_TAG", event.getTag());
        intent.putExtra("VIDEOPATH", event.getVideoPath());
        intent.putExtra("ISFROMJS", true);
        MediaLauncher.launch(this, intent);
    }

    /**
     * Not filtered by pageTag. Success sends unionid and openid to the page. Failure only shows a
     * toast and does not call the page.
     */
    public void onEvent(final ShareArgs args) {
        ThirdPartyLogin.login(args, new ThirdPartyLogin.LoginCallback() {
            @Override
            public void onFailure(String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(String nickname, String unionid, String openid) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("unionid", unionid);
                jsonObject.put("openid", openid);
                FunctionCallback.callBack(system_webview, 1, jsonObject.toJSONString(), args.getCallbackName());
            }
        });

    }

    /**
     * 自定义分享
     */
    public void onEvent(CusShareEvent event) {
        if (!pageTag.equals(event.getTag()))
            return;
        List<CusShareEntity> cusShareEntities = event.getList();
        shareDialog.setShareItems(cusShareEntities);
        shareDialog.setWebView(system_webview);
    }

    /**
     * 基础配置拉取完成后再加载搜索页
     */
    public class SearchSettingCallback implements BaseSettingCallback {

        private final String keyword;

        public SearchSettingCallback(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void onBaseSettingReceived(boolean success) {
            if (success) {
                try {
                    String searchUrl = InitDataManager.getInstance().getSearchUrl();
                    if (searchUrl.contains("?")) {
                        openUrl(searchUrl + "&keyword=" + URLEncoder.encode(keyword));
                    } else {
                        openUrl(searchUrl + "?keyword=" + URLEncoder.encode(keyword));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    finish();
                }

            } else {
                // A failed refresh shows the failure view with a retry button.
                mLoadingView.showFailed(true, 9999);
                mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                mLoadingView.setOnFailedClickListener(new FailedRetryClickListener());
            }
        }

        /**
         * Retry goes back through performSearch, which checks the network and settings again
         * before loading.
         */
        class FailedRetryClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(true);
                mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
                performSearch(keyword); // 重新发起搜索
            }
        }
    }
}
