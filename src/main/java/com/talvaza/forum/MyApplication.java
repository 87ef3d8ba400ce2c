/*
 * Sets up process-wide services when the app process starts, then serves as a static store of
 * state shared across screens. onCreate installs crash and RxJava error handlers, records the
 * application context, prepares the database (moving legacy rows into the new store), HTTP, image
 * loading, chat, risk, shop and statistics SDKs, and sets up the logger on a pool thread. Fresco's
 * full setup and the Baidu map run only when the stored flag checkIsAgreePrivacyPolicy is true. A
 * lifecycle callback counts started activities to spot foreground and background switches: on
 * return to the foreground it either sends the user to StartActivity to refresh stale config or
 * may show the splash ad again, timed from the stamp saved at the last stop. Static helpers that
 * read mContext need onCreate to have run first.
 */
package com.talvaza.forum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.talvaza.forum.activity.StartActivity;
import com.talvaza.forum.entity.chat.MyGroupEntity;
import com.talvaza.forum.entity.chat.ResultContactsEntity;
import com.talvaza.forum.entity.forum.ForumListActivityEntity;
import com.talvaza.forum.entity.forum.ResultAllForumEntity;
import com.talvaza.forum.entity.gold.JudgeNewGiftEntity;
import com.talvaza.forum.entity.my.TagsData;
import com.talvaza.forum.entity.photo.FileEntity;
import com.umeng.commonsdk.UMConfigure;
import com.wangjing.dbhelper.model.AddImgTextEntity;

import de.greenrobot.event.EventBus;

import app.sdk.core.risk.TongdunHelper;
import app.sdk.core.shop.XiaoETongManager;
import app.sdk.core.stats.StatisticsManager;
import app.view.statusbar.StatusBarHelper;
import app.common.ChatManager;
import app.network.AppConstants;
import app.forum.core.debug.DebugSettings;
import app.common2.ActivityStack;
import app.common2.AdHelper;
import app.forum.core.util.ChannelUtils;
import app.common2.DeviceInfo;
import app.common2.FrescoInitHelper;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.common2.NetworkInitializer;
import app.forum.core.util.OsInfoUtils;
import app.forum.core.util.ScreenAdaptHelper;
import app.common.crash.UncaughtCrashHandler;
import app.common.media.LiveStreamKt;
import app.base.db.DbInitializer;
import app.base.data.DbManager;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

public class MyApplication extends Application {
    /**
     * 网络状态
     */
    public static final int NETWORKTYPE_INVALID = 0;    //无网络状态
    /**
     * getNetworkName and isMobileNetwork treat any value above NETWORKTYPE_WIFI as mobile, so the
     * 2G and 3G codes must stay larger than 1.
     */
    public static final int NETWORKTYPE_WIFI = 1;       //WIFI状态
    public static final int NETWORKTYPE_2G = 2;         //2G移动网络状态
    public static final int NETWORKTYPE_3G = 3;         //3G移动网络状态
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Null until onCreate assigns the Application, so getNetworkType, getSiteId, getUmid and
     * getProxy throw a NullPointerException if called earlier.
     */
    public static Context mContext;
    private static HttpProxyCacheServer proxy;
    public Vibrator mVibrator;
    public static String sync_avatar_path;
    public static String init_avatar_path;
    /**
     * Reassigned in onActivityStarted each time a LoginAuthActivity starts.
     */
    public static Context umAuthContext;
    private static EventBus eventBus;
    /**
     * Created empty in onCreate; addAllForumData refills this same instance, so a list obtained
     * from getParentForumsList sees later updates.
     */
    private static List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;
    private static ResultContactsEntity.ContactsDataEntity contactsDataEntity;
    private static List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;
    /**
     * -1 marks that no value has been set in this process; the no-argument setIsHasSearch then
     * falls back to the stored preference.
     */
    private static int hasSearch = -1;

   private static int pendingSearchFlag = -1;
    /**
     * setNotificationIdList swaps in the caller's list itself rather than copying its items.
     */
    private static List<Integer> notificationIds = new ArrayList<>();
    private static String rewardTxt;
    private static int screenRealHeight;//真实屏幕高度

    public static String huaweiToken = null;//华为
    public static String meizuPushId = null;//魅族
    public static String vivoToken = null;

    public static JudgeNewGiftEntity.DataEntity getJudgeNewData() {
        return judgeNewData;
    }

    public static void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
        MyApplication.judgeNewData = judgeNewData;
    }

    private static JudgeNewGiftEntity.DataEntity judgeNewData;

    private static boolean webViewDebug = false;    //Webview调试

    private static boolean globalAdRunning = false; // 判断开屏广告是否正在显示

    private static String cloudAdUuid = "";

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000 ms, i.e. three hours; a return to the foreground later than
     * this after mConfigLastUpdateTime opens StartActivity to reload config.
     */
    public static final long CONFIG_UPDATE_DURATION = 3 * 60 * 60 * 1000;

    public static long mConfigLastUpdateTime = 0L;
    /**
     * While this stays true the foreground check never triggers a config refresh and goes to
     * showStartAd instead.
     */
    public static boolean mIsConfigFirstConfig = true;

    private static boolean comressing;

    private static String umengDeviceToken;

    /**
     * Maps an id to its hx id; filled only through addId, which rejects empty keys or values.
     */
    private static Map<String, String> hxIds = new HashMap<>();

    private static List<String> shareWords = new ArrayList<>();

    public static List<String> mSeletedImg = new ArrayList<>();

    public static boolean pushStatus = false;
    public static String pushErrStr = "";
    private static int hasaffair = 0;

    public static List<TagsData> mTags = new ArrayList<>();

    public static List<AddImgTextEntity> forumPhotoTextList = new ArrayList<>();

    public static List<String> allImageList = new ArrayList<>();
    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();

    public static List<String> imagPathInPhone = new ArrayList<>();
    public static List<FileEntity> mVideoFilePathList = new ArrayList<>();

    private static boolean playVideoAnyway = false;

    // 已启动的 Activity 数量，用于判断前后台切换
    private int activityCount = 0;

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load when the init code first references them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void initBaiduMap() {
        // 百度地图
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());//百度定位sdk初始化
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only Resources.NotFoundException is caught: a missing resource skips the rest of this
        // block, but the SDK setup after the catch still runs; any other exception propagates out
        // of onCreate.
        try {
            // Installed first so that exceptions thrown by any later setup step reach this
            // handler.
            UncaughtCrashHandler.getInstance().init(this);
            initRxErrorHandler();
            // Assigned before AppContext, ChatManager and the static helpers run, since they read
            // mContext.
            mContext = this;
            parentForumsList = new ArrayList<>();
            mContext = this;
            // Four threads are available, but only the logger setup is submitted to them here.
            Executor idleExecutor = Executors.newFixedThreadPool(4);

            AppContext.init(this);
            ActivityStack.track(this);
            // The database layer must be ready before migrateDatabase reads the legacy and new
            // stores.
            DbInitializer.init(this);
            migrateDatabase();
            NetworkInitializer.initHttpClient();
            emptyHook();

            // On API 24 and up, replaces the VM policy with one that enables no checks, so no
            // VM-level StrictMode penalty (such as for exposing file URIs) applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            // The user agent is passed with all spaces removed, e.g. "Mozilla/5.0 (Linux)" becomes
            // "Mozilla/5.0(Linux)".
            FrescoInitHelper.preInit(this, "" + AppConstants.deviceUserAgent.replaceAll(" ", ""));

            initSdk();

            // Tongdun starts only when the partner-code string resource is non-empty; the value
            // passed in is TongdunHelper.partnerCode.
            if (!StringUtils.isEmpty(getResources().getString(R.string.tongdun_partner_code))) {
                initTongdun(TongdunHelper.partnerCode);
            }

            Context context = MyApplication.mContext;

            AdHelper.reportImpression(context, context.getString(R.string.qq_appId));

            idleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    initLogger();
                }
            });

            XiaoETongManager.getInstance().init(MyApplication.this, getResources().getString(R.string.xiao_e_tong_app_id),
                    getResources().getString(R.string.xiao_e_tong_client_id));

            // The device id falls back to fifteen zeros when none can be read; see getDeviceId_2.
            StatisticsManager.getInstance().init("YOUR_APP_ID", getDeviceId_2(),
                    NavigationUtils.getString(R.string.versionName), ChannelUtils.getChannel(mContext), OsInfoUtils.getOsInfo(mContext));

            // 监听Activity
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    String message = "onActivityCreated==>" + activity;
                }

                @Override
                @RequiresApi(api = 20)
                public void onActivityStarted(Activity activity) {
                    String message = "onActivityStarted==>" + activity;

                    // The count is checked before the increment below, so 0 here means no other
                    // activity was started: a cold start or a return from the background. For
                    // example, config last updated at 10:00 and a return at 13:30 gives 3.5 h > 3
                    // h, which opens StartActivity with update_config.
                    if (activityCount == 0) {
                        Logger.error("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到前台 " + activity);

                        if (!MyApplication.mIsConfigFirstConfig
                                && System.currentTimeMillis() - MyApplication.mConfigLastUpdateTime > CONFIG_UPDATE_DURATION
                                && !(activity instanceof StartActivity)) {
                            Logger.print("跳转启动页更新配置");
                            Intent intent = new Intent(activity, StartActivity.class);
                            intent.putExtra("update_config", true);
                            activity.startActivity(intent);
                        } else {
                            showStartAd(activity);
                        }
                    }

                    if (activity instanceof AuthWebVeiwActivity) {
                        // The first child of the content frame is made to fit system windows so
                        // the auth page is laid out clear of the status bar.
                        ViewGroup decorView = getDecorView2(activity);
                        ViewGroup wl = decorView.findViewById(android.R.id.content);
                        View realContentView = wl.getChildAt(0);
                        realContentView.setFitsSystemWindows(true);
                        // requestApplyInsets needs API 20, hence the @RequiresApi on this
                        // callback.
                        realContentView.requestApplyInsets();
                        StatusBarHelper.setup(activity);
                    } else if (activity instanceof LoginAuthActivity) {
                        // Stretches the auth window to fill the screen in both directions.
                        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        umAuthContext = activity;
                    }
                    // Done after the checks above so that they see the count from before this
                    // activity started.
                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    String message = "onActivityResumed==>" + activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    String message = "onActivityPaused==>" + activity;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    String message = "onActivityStopped==>" + activity;
                    // Reaches 0 only when the last started activity stops. The time saved under
                    // foreground_time is the moment the app went to the background, which
                    // showStartAd later measures against.
                    activityCount--;

                    if (activityCount == 0) {
                        Logger.error("***ActivityLifecycle", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                        PrefsStore.getInstance().putLong("foreground_time", System.currentTimeMillis());
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    String message = "onActivitySaveInstanceState==>" + activity;
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    String message = "onActivityDestroyed==>" + activity;
                }
            });

            int screenWidth = AppConstants.screenWidth;

            AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
                @Override
                public void onAdaptBefore(Object target, Activity activity) {
                    // Lets ScreenAdaptHelper adjust each activity before AutoSize applies its
                    // density changes.
                    ScreenAdaptHelper.beforeAdapt(activity);
                }

                @Override
                public void onAdaptAfter(Object target, Activity activity) {

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Runs whether or not the try block above finished.
        PLShortVideoEnv.init(getApplicationContext());
        LiveStreamKt.initialize(getBaseContext());
        // Image-loader setup and the map SDK wait for the stored consent flag; until it is true
        // neither runs in this process.
        if (PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
            FrescoInitHelper.initAll(getApplicationContext());
            initBaiduMap();
        }
    }

    public static void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> dataList) {
        // Clears and refills the list in place instead of replacing it, so existing references
        // stay current; onCreate must have created the list first.
        parentForumsList.clear();
        parentForumsList.addAll(dataList);
    }

    private void initTongdun(String partnerCode) {
        TongdunHelper.init(mContext, partnerCode);
    }

    public static void setHasaffair(int hasaffair) {
        MyApplication.hasaffair = hasaffair;
    }

    public static int getHasaffair() {
        return hasaffair;
    }

    public static List<String> getShareWords() {
        return shareWords;
    }

    public static void setShareWords(List<String> shareWords) {
        // A null or empty list is ignored and the previous words are kept; otherwise the items are
        // copied into the existing list.
        if (shareWords != null && shareWords.size() > 0) {
            MyApplication.shareWords.clear();
            MyApplication.shareWords.addAll(shareWords);
        }
    }

    public static String getRewardTxt() {
        return rewardTxt;
    }

    public static void setRewardTxt(String rewardTxt) {
        MyApplication.rewardTxt = rewardTxt;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId_2() {
        try {
            // Returns fifteen zeros when the id is empty or reading it throws any exception, so
            // callers never receive null.
            String brand = DeviceInfo.getDeviceId2();
            if (StringUtils.isEmpty(brand)) {
                return "000000000000000";
            }
            return brand;
        } catch (Exception ex) {
            return "000000000000000";
        }
    }

    public static boolean isComressing() {
        return comressing;
    }

    public static void setComressing(boolean comressing) {
        MyApplication.comressing = comressing;
    }

    /**
     * 获取客户端唯一id【用于统计】
     */
    public static String getUmid() {
        String uuid = "";
        // A non-empty id stored under "umid" is reused. Otherwise the id is read from the Umeng
        // SDK and saved only if non-empty, so an empty result is not cached and the next call asks
        // again.
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getString("umid", ""))) {
            uuid = PrefsStore.getInstance().getString("umid", "");
            return uuid;
        }
        uuid = UMConfigure.getUMIDString(MyApplication.mContext);
        if (TextUtils.isEmpty(uuid)) {
            return "";
        }
        PrefsStore.getInstance().putString("umid", uuid);
        return uuid;
    }

    /**
     * 获取全部论坛的首页的数据
     *
     * @return
     */
    public static List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    /**
     * 更新子板块的关注状态
     */
    public static void followForumPlate(String forumPlateId, int state) {
        try {
            // Locks the class while walking the forums; forums with no subforums are skipped and
            // the search stops at the first fid match. A subforum with a null fid throws here,
            // which the catch below prints.
            synchronized (MyApplication.class) {
                for (ResultAllForumEntity.DataEntity.ForumsEntity forumsEntity : parentForumsList) {

                    if (forumsEntity.getSubforum() == null || forumsEntity.getSubforum().size() == 0) {
                        continue;
                    }
                    for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity : forumsEntity.getSubforum()) {
                        if (subforumEntity.getFid().equals(forumPlateId)) {
                            subforumEntity.setIsfavor(state);
                            Logger.error("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + forumPlateId);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initRxErrorHandler() {
        // Undeliverable RxJava errors are printed instead of going to RxJava's default path, which
        // hands them to the thread's uncaught-exception handler and ends the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public static EventBus getBus() {
        // Created lazily on the first call; every later call returns the same instance.
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    public static HttpProxyCacheServer getProxy(Context context) {

        // Built once from mContext with a 200 × 1024 × 1024 = 209,715,200-byte disk cache; later
        // calls return the same server.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer.Builder(mContext)
                    .maxCacheSize(200 * 1024 * 1024)
                    .build();
        }
        return proxy;
    }

    public static List<Integer> getNotificationIdList() {
        return notificationIds;
    }

    public static void setNotificationIdList(List<Integer> notificationIdList) {
        notificationIds = notificationIdList;
    }

    /**
     * 获取网络类型显示名称
     *
     * @return name
     */
    public static String getNetworkName() {
        String netName = "";
        try {
            // WIFI maps to "WIFI", the 2G and 3G codes map to the mobile label, and no connection
            // or any other type gives an empty string.
            int netType = getNetworkType();
            if (netType == NETWORKTYPE_WIFI) {
                netName = "WIFI";
            } else if (netType > NETWORKTYPE_WIFI) {
                netName = "移动网络";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netName;
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public static int getNetworkType() {
        int netType = NETWORKTYPE_INVALID;
        ConnectivityManager connMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMan.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports NETWORKTYPE_INVALID.
        if (null == netInfo || !netInfo.isConnected()) {
            return netType;
        }
        String typeName = netInfo.getTypeName();
        if (typeName.equalsIgnoreCase("WIFI")) {
            netType = NETWORKTYPE_WIFI;
        } else if (typeName.equalsIgnoreCase("MOBILE")) {
            // Mobile links count as 3G when NavigationUtils judges them fast, otherwise 2G; type
            // names other than WIFI and MOBILE stay at NETWORKTYPE_INVALID.
            netType = NavigationUtils.isNetworkFast(mContext) ? NETWORKTYPE_3G : NETWORKTYPE_2G;
        }
        return netType;
    }

    /**
     * 获取当前设备是否是移动网络
     *
     * @return true移动网络，false非移动网络
     */
    public static boolean isMobileNetwork() {
        // True only for the 2G and 3G codes.
        return getNetworkType() > NETWORKTYPE_WIFI;
    }

    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int screenRealHeight) {
        MyApplication.screenRealHeight = screenRealHeight;
    }

    private void emptyHook() {
    }

    public static String getHxId(String id) {
        // An empty id gives "", while an id never added through addId gives null from the map.
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        return hxIds.get(id);
    }

    public static void addId(String id, String hxId) {
        if (!(StringUtils.isEmpty(id) || StringUtils.isEmpty(hxId) || hxIds == null)) {
            hxIds.put(id, hxId);
        }
    }

    public static ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
        return contactsDataEntity;
    }

    public static void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity entity) {
        // Reuses the cached instance, clearing its fixed and list items and copying in the new
        // ones, so holders of the old reference see the new data; passing null drops the cache.
        if (entity != null) {
            if (contactsDataEntity != null) {
                if (contactsDataEntity.getFixed() != null)
                    contactsDataEntity.getFixed().clear();
                if (contactsDataEntity.getList() != null)
                    contactsDataEntity.getList().clear();
            } else {
                contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
            }
            contactsDataEntity.getFixed().addAll(entity.getFixed());
            contactsDataEntity.getList().addAll(entity.getList());
        } else {
            contactsDataEntity = null;
        }

    }

    public static List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public static void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList) {
        MyApplication.groupEntityList = groupEntityList;
    }

    public static String getCloudAdUuid() {
        // An empty cached value is reloaded from the "ad_uuid" preference, which defaults to "0"
        // when setCloudAdUuid has never run.
        if (TextUtils.isEmpty(cloudAdUuid)) {
            cloudAdUuid = PrefsStore.getInstance().getString("ad_uuid", "0");
            Logger.debug("lsls", "初始化时获取uuid-->" + cloudAdUuid);
        }
        Logger.debug("lsls", "获取uuid-->" + cloudAdUuid);
        return cloudAdUuid;
    }

    public static void setCloudAdUuid(String ad_position) {
        cloudAdUuid = ad_position;
        // Persisted so the next process start reads the same value back.
        PrefsStore.getInstance().putString("ad_uuid", ad_position);
        Logger.debug("lsls", "设置uuid-->" + ad_position);
    }

    public static boolean isGlobalAdRunning() {
        return globalAdRunning;
    }

    public static void setmGlobalAdRunning(boolean globalAdRunning) {
        MyApplication.globalAdRunning = globalAdRunning;
    }

    public static boolean isWebViewDebug() {
        return webViewDebug;
    }

    public static void setWebViewDebug(boolean webViewDebug) {
        MyApplication.webViewDebug = webViewDebug;
    }

    private void initLogger() {
        // The adapter is added only if logging is enabled at startup; isLoggable checks the
        // setting again on every call, so turning it off later silences output.
        if (DebugSettings.isLogEnabled()) {
            // Each entry shows two stack frames after skipping one, without thread info, and is
            // written through TagLogger.
            PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(false)
                    .methodCount(2)
                    .methodOffset(1)
                    .logStrategy(new TagLogger())
                    .tag("Forum Log")
                    .build();
            com.orhanobut.logger.Logger.addLogAdapter(new AndroidLogAdapter(config) {

                @Override
                public boolean isLoggable(int level, @Nullable String tag) {
                    return DebugSettings.isLogEnabled();
                }
            });
        }
    }

    /**
     * 在每条日志的 tag 前加一个与上次不同的随机数字
     */
    public class TagLogger implements LogStrategy {
        private int lastTag;

        /**
         * Picks a digit from 0 to 9 and bumps it by one, modulo 10, when it equals the last one.
         * For example, last 3 and draw 3 gives 4; last 9 and draw 9 gives 0. Because lastTag
         * starts at 0, a first draw of 0 becomes 1.
         */
        private String nextTag() {
            int tag = (int) (Math.random() * 10);
            if (tag == lastTag) {
                tag++;
                tag %= 10;
            }
            lastTag = tag;
            return String.valueOf(tag);
        }

        @Override
        public void log(int priority, String tag, String msg) {
            // With tag "Forum Log" and digit 7, the entry is written under "7Forum Log".
            Log.println(priority, nextTag() + tag, msg);
        }
    }

    /**
     * 迁移数据库
     */
    private void migrateDatabase() {
        long start = System.currentTimeMillis();

        // Runs on the main thread during onCreate. When the legacy store is null or empty, only a
        // message is logged.
        List experimentEntities = DbManager.getLegacyStore().loadAll();
        if (experimentEntities == null || experimentEntities.isEmpty()) {
            Logger.error("updateSql", "数据不存在");
        } else {
            Logger.error("updateSql", "数据存在，正在迁移");
            // Legacy rows are deleted only once the insert is done, so a failed insert leaves them
            // for the next start.
            Logger.error("updateSql", experimentEntities.size() + "");
            DbManager.getStore().insertAll(experimentEntities);
            DbManager.getLegacyStore().deleteAll();
        }

        String msg = "updateSql spend-->" + (System.currentTimeMillis() - start);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.print("myapplication onTerminate");
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.print("myapplication onTrimMemory");
        super.onTrimMemory(level);
    }

    private void initSdk() {
        // Depends on mContext, so it must run after onCreate has assigned it.
        ChatManager.getInstance().init(mContext);
    }

    private ViewGroup getDecorView2(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }


    private void showStartAd(Activity activity) {
        // The ad reopens only when a start_ad value is stored, the show-again flag is 1, and the
        // time in the background exceeds the configured seconds. For example, 30 s gives 30,000
        // ms, so 45 s away shows it. If foreground_time was never saved, its default of 0 makes
        // the offset the whole current epoch time.
        long foregroundTime = PrefsStore.getInstance().getLong("foreground_time", 0);
        long curTime = System.currentTimeMillis();
        long offsetTime = curTime - foregroundTime;
        if (PrefsStore.getInstance().getString("start_ad", null) != null && InitDataManager.getInstance().getStartAdShowAgain() == 1 && offsetTime > InitDataManager.getInstance().getStartAdShowAgainTime() * 1000) { // 秒转成毫秒
            Intent intent = new Intent(activity, StartActivity.class);
            intent.putExtra("again_open_ad", true);
            activity.startActivity(intent);
        }
    }

    public static void setIsHasSearch(int hasSearchValue) {
        // Keeps the value in memory and also persists it under "hasSearch".
        hasSearch = hasSearchValue;
        PrefsStore.getInstance().putInt("hasSearch", hasSearch);
    }

    public static int setIsHasSearch() {
        // Reads rather than sets: returns the in-memory value unless it is still -1, then the
        // stored preference, which defaults to 0.
        int res = -1;
        if (hasSearch != -1)
            res = hasSearch;
        else {
            res = PrefsStore.getInstance().getInt("hasSearch", 0);
        }
        return res;
    }

    public static String getSync_avatar_path() {
        return sync_avatar_path;
    }

    public static void setSync_avatar_path(String timeHeadImg) {
        MyApplication.sync_avatar_path = timeHeadImg;
    }

    public static String getInit_avatar_path() {
        return init_avatar_path;
    }

    public static void setInit_avatar_path(String initHeadImg) {
        MyApplication.init_avatar_path = initHeadImg;
    }

    public static List<String> getmSeletedImg() {
        // getmSeletedImg, getAllImageList, getUploadFailedList and getForumPTList replace a null
        // list with a new empty one, so their callers never receive null.
        if (mSeletedImg == null) {
            mSeletedImg = new ArrayList<>();
        }
        return mSeletedImg;
    }

    public static void setmSeletedImg(List<String> mSeletedImg) {
        MyApplication.mSeletedImg = mSeletedImg;
    }


    public static void removemSeletedImg() {
        // Clears the current list in place, so other holders of the same reference see it empty.
        mSeletedImg.clear();
    }

    public static void setUmengDeviceToken(String token) {
        umengDeviceToken = token;
    }

    public static String getUmengDeviceToken() {
        return umengDeviceToken;
    }

    public static int getSiteId() {
        // Reads the site id from an integer resource; needs mContext to be set.
        return mContext.getResources().getInteger(R.integer.site_id);
    }

    public static List<String> getImagPathInPhone() {
        return imagPathInPhone;
    }

    public static void setImagPathInPhone(List<String> imagPathInPhone) {
        // setImagPathInPhone and setVideoFile store the caller's list itself, so later changes by
        // the caller show through.
        MyApplication.imagPathInPhone = imagPathInPhone;
    }

    public static void setVideoFile(List<FileEntity> videoFilePathList) {
        MyApplication.mVideoFilePathList = videoFilePathList;
    }

    public static List<FileEntity> getVideoFilePathList() {
        return MyApplication.mVideoFilePathList;
    }

    public static boolean getPlayVideoAnyway() {
        return playVideoAnyway;
    }

    public static void setPlayVideoAnyway(boolean playAnyway) {
        playVideoAnyway = playAnyway;
    }

    public static List<String> getAllImageList() {
        if (allImageList == null) {
            allImageList = new ArrayList<>();
        }
        return allImageList;
    }

    public static List<ForumListActivityEntity.DataEntity.ThreadEntity> getUploadFailedList() {
        if (uploadFailedThreadList == null) {
            uploadFailedThreadList = new ArrayList<>();
        }
        return uploadFailedThreadList;
    }

    public static List<AddImgTextEntity> getForumPTList() {
        if (forumPhotoTextList == null) {
            forumPhotoTextList = new ArrayList<>();
        }
        return forumPhotoTextList;
    }

}
