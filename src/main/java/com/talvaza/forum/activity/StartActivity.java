/*
 * Runs the launch screen. On first use it waits for privacy consent, and it clears any tracked
 * notifications. It then fetches the start-ad list and the init data together, caches the ads and
 * may download a skin package. After that it goes to the guide, to the main tab, or to an ad. The
 * ad shown is a random live ad, else a cloud ad, else a third-party splash ad, else a blank
 * one-second countdown. SkipTimer and JumpTimer both end in openMainTab, and the canJump flag
 * works with the lifecycle callbacks so that a finished splash ad leaves the screen only while the
 * activity is in the foreground.
 */
package com.talvaza.forum.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.resource.ResourcesHelper;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.GdtAdEntity;
import com.talvaza.forum.entity.InitStartEntity;
import com.talvaza.forum.entity.QfAdEntity;
import com.talvaza.forum.entity.ResultCallback;
import com.talvaza.forum.entity.StartMultiEntity;
import com.talvaza.forum.entity.cloudad.AdContentEntity;
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity;
import com.talvaza.forum.entity.home.Dispatch;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.wedgit.playvideo.AliyunRenderView;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import app.ads.core.listener.SplashAdListener;
import app.imageloader.ImageLoader;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;
import app.network.api.HomeService;
import app.forum.core.callback.BaseSettingCallback;
import app.network.AppConstants;
import app.mime.OfflineH5Manager;
import app.common2.AdHelper;
import app.main.common.util.AdTracker;
import app.common2.CloudAdUtils;
import app.common2.DeviceInfo;
import app.common2.FrescoInitHelper;
import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.common2.MediaFileUtils;
import app.common2.NavigationUtils;
import app.common2.SdkInitializer;
import app.common2.TimeUtils;
import app.pay.unionpay.JsonUtils;
import app.common.media.PlayerController;
import app.main.common.widget.CountdownTimer;
import app.main.common.widget.dialog.PrivacyDialog;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

import org.jetbrains.annotations.Nullable;

/**
 * Implements CancelAdapt so that the autosize library does not apply its density adaptation to
 * this screen; setAppTheme also turns auto-size off.
 */
public class StartActivity extends BaseActivity implements CancelAdapt {

    private static final String TAG = "StartActivity";
    /**
     * Set in onStop. onResume reads it to restart the whole load when the user comes back after
     * the screen was stopped.
     */
    private boolean wasStopped = false;
    public static final String UPDATE_CONFIG = "update_config";
    /**
     * True while the privacy dialog is up, so that onResume does not start loading before consent.
     */
    private boolean privacyShowing = false;
    private Button passButton;
    /**
     * Length of the SkipTimer countdown in milliseconds. showCloudAd sets it from the ad's time,
     * or 3000 when that is 0, and the no-ad path resets it to 1000.
     */
    private int skipDurationMs = 1000;
    private CheckBox voiceCheckBox;
    private ImageView logoImage;
    private SimpleDraweeView startImage;
    private TextView adTagView;
    private AliyunRenderView videoView;
    /**
     * Last state reported by the video view's listener. It is compared with 3, which the comment
     * in showCloudAd treats as "started".
     */
    private int playerState;
    private FrameLayout adContainer;
    private RelativeLayout logoLayout;
    private SimpleDraweeView cloudAdImage;
    /**
     * The candidates for display. smartAd is filled by the cloud ad request, randomAd is picked
     * from the live type-500 ads, and gdtAd comes from the last type-501 entry.
     */
    private QfAdEntity smartAd;
    private QfAdEntity randomAd;
    private GdtAdEntity gdtAd;
    /**
     * Two-step gate used by tryJump. The first call only arms it, and the second call opens the
     * main tab. onPause clears it and onResume sets it.
     */
    public boolean canJump = false;
    /**
     * Read from the UPDATE_CONFIG extra. When true, routing skips the ads, and openMainTab
     * restarts the main tab with CLEAR_TOP.
     */
    private boolean updateConfig = false;
    private Intent pendingIntent;
    private SkipTimer skipTimer;
    private JumpTimer jumpTimer;
    private PrivacyDialog privacyDialog;
    /**
     * Passed on to MainTabActivity. When true, a click on an ad opens the main tab instead of the
     * ad's link.
     */
    private boolean accountRemoved;
    /**
     * Set from the "again_open_ad" extra. It keeps tracked notifications from being cleared, and
     * openMainTab then only finishes this screen without starting a new main tab.
     */
    private boolean againOpenAd = false;
    @SuppressLint("HandlerLeak")
    private ActivityHandler handler = new ActivityHandler(this) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                openMainTab();
            }
        }
    };

    /**
     * Fits the view to the screen width and keeps the image's aspect ratio. For example, a
     * 1080x1920 image on a 720-pixel-wide screen gives a ratio of 1.777 and a height of 1280.
     * Nothing changes when imageInfo is null.
     */
    private void adjustImageHeight(SimpleDraweeView view, ImageInfo imageInfo) {
        if (imageInfo != null) {
            ViewGroup.LayoutParams laParams = view.getLayoutParams();
            laParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            float ratio = (float) imageInfo.getHeight() / imageInfo.getWidth();
            int height = (int) (ratio * AppConstants.screenWidth);
            laParams.height = height;
            view.setLayoutParams(laParams);
        }
    }

    private void initSdk() {
        DeviceInfo.loadDeviceId();
    }

    /**
     * Stores the whole list as JSON under "start_ad", but only if it holds at least one type-500
     * ad that is live right now with a first attachment URL, or a type-501 entry that has both of
     * its ids. Otherwise it stores an empty string. Entries of other types are kept in the stored
     * JSON whenever some entry qualifies.
     */
    private void cacheStartAds(@Nullable List<ModuleItemEntity> data) {
        if (data != null && data.size() > 0) {
            boolean hasOpening = false;
            boolean hasBdOpening = false;
            for (ModuleItemEntity moduleItemEntity : data) {
                switch (moduleItemEntity.getType()) {
                    case 500:
                        QfAdEntity qfAd = (QfAdEntity) JsonUtils.parse(moduleItemEntity.getData(), QfAdEntity.class);
                        if (qfAd != null && TimeUtils.isNowBetween(qfAd.getStart_at(), qfAd.getExpire_at()) && qfAd.getAttach() != null && qfAd.getAttach().size() > 0 && qfAd.getAttach().get(0) != null && !TextUtils.isEmpty(qfAd.getAttach().get(0).getUrl())) {
                            hasOpening = true;
                            // Only image attachments (types 0 and 1) pass their URL to
                            // ImageLoader.init. A video attachment (type 2) only counts toward
                            // hasOpening.
                            switch (qfAd.getAttach().get(0).getType()) {
                                case 1:
                                    ImageLoader.init(AppContext.getContext(), "" + qfAd.getAttach().get(0).getUrl());
                                    break;
                                case 0:
                                    ImageLoader.init(AppContext.getContext(), "" + qfAd.getAttach().get(0).getUrl());
                                    break;
                            }
                        }
                        break;
                    case 501:
                        GdtAdEntity gdtAdEntity = (GdtAdEntity) JsonUtils.parse(moduleItemEntity.getData(), GdtAdEntity.class);
                        if (gdtAdEntity != null && !TextUtils.isEmpty(gdtAdEntity.getAndroid_ad_id()) && !TextUtils.isEmpty(gdtAdEntity.getAndroid_media_id())) {
                            hasBdOpening = true;
                        }
                        break;
                }
            }
            if (!hasOpening && !hasBdOpening) {
                PrefsStore.getInstance().putString("start_ad", "");
            } else {
                String ad = JSON.toJSONString(data);
                PrefsStore.getInstance().putString("start_ad", ad);
            }
        } else {
            PrefsStore.getInstance().putString("start_ad", "");
        }
    }

    /**
     * Runs on its own thread so the file scan does not block the UI. The age in days comes from
     * lastModified. For example, with freeDays 2, a ".mp4" file last changed 60 hours ago is 2.5
     * days old and is deleted, while one changed 40 hours ago (1.67 days) is kept.
     */
    private void deleteOldVideos(final float freeDays) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(MediaFileUtils.getVideoCachePath());
                if (file.exists()) {
                    long currentTime = System.currentTimeMillis();
                    for (File child : file.listFiles()) {
                        if (child.getName().contains(".mp4")) {
                            long timeMillis = currentTime - child.lastModified();
                            float days = Float.valueOf(timeMillis * 1.0f / (1000 * 60 * 60 * 24));
                            if (days > freeDays) {
                                child.delete();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * A full-screen ad hides the bottom logo bar. Otherwise the bar is shown only when the config
     * gives a non-blank bottom logo value.
     */
    private void setLogoVisible(boolean isLongImage) {
        if (isLongImage) {
            logoLayout.setVisibility(View.GONE);
        } else {
            String logo = ConfigProvider.getInstance(mContext).getConfig().getBase_setting().getApp_start_ad_logo_bottom();
            if (!StringUtils.isBlank(logo)) {
                logoLayout.setVisibility(View.VISIBLE);
            } else {
                logoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void finishStart() {
        finish();
    }

    private void jumpToMainNow() {
        openMainTab();
    }

    /**
     * Rebuilds the shared client with 4-second timeouts before it queues the download. Both
     * callbacks go on to routeAfterStart with the same ad JSON, so a failed skin download never
     * blocks the launch.
     */
    private void downloadAndLoadSkin(Dispatch dispatch, String ad) {
        String url = dispatch.getUrl();
        setNetworkTimeout(4);
        MediaFileUtils.enqueueDownload(url, 0, SkinApkManager.getApkPath(mContext), new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                // Deletes the skin package at the apk path after a failed download, so no partial
                // file is loaded later.
                SkinApkManager.deleteApk(mContext);
                routeAfterStart(ad);
            }

            @Override
            public void onSuccess(String str) {
                try {
                    // Saves the dispatch time as skin_time so that isSkinUpdateNeeded returns
                    // false for the same dispatch next time. If parsing or loading throws, the
                    // exception is only printed and routing still goes on.
                    PrefsStore.getInstance().putLong("skin_time", Integer.parseInt(dispatch.getTime()));
                    ResourcesHelper.loadResource(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                routeAfterStart(ad);
            }
        });
    }

    /**
     * Starts a refresh of the base settings. The callback ignores the result, so the launch flow
     * never waits on it.
     */
    private void loadBaseSetting() {
        InitDataManager.getInstance().refresh(new BaseSettingCallback() {
            @Override
            public void onBaseSettingReceived(boolean success) {
            }
        });
    }

    private void startLoading() {
        loadStartData();
    }

    private void loadShareWords() {
        RetrofitClient.getInstance().createService(HomeService.class).getShareWords().enqueue(new QfCallback<BaseEntity<List<String>>>() {

            @Override
            public void onSuc(BaseEntity<List<String>> data) {
                // Only a non-empty list replaces the shared words. An empty list, another ret code
                // or a failure leaves the earlier words in place.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    MyApplication.setShareWords(data.getData());
                }
            }

            @Override
            public void onOtherRet(BaseEntity<List<String>> data, int ret) {
            }

            @Override
            public void onFail(Call<BaseEntity<List<String>>> call, Throwable t, int httpStatus) {

            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Builds both requests so that each one turns its own error into a fallback value: an empty ad
     * list, or a NullInitStartEntity. Because of this, zip still emits when one request fails. The
     * 3-second timeout over the pair sends slow responses to onFail, which opens the main tab
     * without showing an ad.
     */
    private void loadStartData() {
        CloudAdUtils.INSTANCE.scheduleRefresh();
        loadShareWords();
        OfflineH5Manager.INSTANCE.fetchList();
        Flowable<List<ModuleItemEntity>> adFlowable = RetrofitClient.getInstance().createRxService(HomeService.class).getStartAd().compose(ResponseTransformer.handleResult()).compose(RxTransformer.transform()).onErrorReturn(new Function<Throwable, List<ModuleItemEntity>>() {
            @Override
            public List<ModuleItemEntity> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        });
        Flowable<InitStartEntity> initFlowable = RetrofitClient.getInstance().createRxService(HomeService.class).getInitStart().compose(ResponseTransformer.handleResult()).compose(RxTransformer.transform()).onErrorReturn(new Function<Throwable, InitStartEntity>() {
            @Override
            public InitStartEntity apply(Throwable throwable) throws Exception {
                return new InitStartEntity.NullInitStartEntity();
            }
        });
        Flowable<StartMultiEntity> multiFlowable = Flowable.zip(adFlowable, initFlowable, new BiFunction<List<ModuleItemEntity>, InitStartEntity, StartMultiEntity>() {
            @Override
            public StartMultiEntity apply(List<ModuleItemEntity> adListEntity, InitStartEntity initStartEntity) throws Exception {
                return new StartMultiEntity(adListEntity, initStartEntity);
            }
        });
        // Marks the config as loaded at the current time. This is set before the requests are
        // subscribed.
        MyApplication.mIsConfigFirstConfig = false;
        MyApplication.mConfigLastUpdateTime = System.currentTimeMillis();
        multiFlowable.timeout(3, TimeUnit.SECONDS).subscribe(new RxSubscriber<StartMultiEntity>() {
            @Override
            public void onSuccess(StartMultiEntity data) {
                Logger.log("multiFlowable-->onSuccess");
                cacheStartAds(data.getAdListEntity());
                // The full fresh list is passed on to routing even when cacheStartAds has just
                // stored an empty string for it.
                String ads = JSON.toJSONString(data.getAdListEntity());
                //skin
                Dispatch dispatch = data.getInitStartEntity().getDispatch();
                if (dispatch != null) {
                    // A dispatch time of "0" deletes any downloaded skin package and reloads
                    // resources, with no download.
                    if ("0".equals(dispatch.getTime())) {
                        SkinApkManager.deleteApk(mContext);
                        ResourcesHelper.loadResource(mContext);
                    } else {
                        boolean needDownoad = isSkinUpdateNeeded(dispatch);
                        if (needDownoad) {
                            downloadAndLoadSkin(dispatch, ads);
                            // Returns early so that routeAfterStart runs once, from the download
                            // callback, and not also from here.
                            return;
                        }
                    }
                }
                routeAfterStart(ads);
            }

            @Override
            public void onFail(Throwable t, int httpStatus) {
                Logger.log("multiFlowable-->onFail:" + t.getCause());
                jumpToMainNow();
            }

            @Override
            public void onOtherRet(BaseEntity data, int ret) {
                jumpToMainNow();
            }

            @Override
            public void onAfter() {
            }
        });
        // Both calls are made right after subscribing, without waiting for the start data. Videos
        // older than 2 days are removed.
        deleteOldVideos(2);
        loadBaseSetting();
    }

    public void enterFullScreen() {
        int realSdkVersion = android.os.Build.VERSION.SDK_INT;
        if (realSdkVersion > 11 && realSdkVersion < 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.GONE);
        } else if (realSdkVersion >= 19) {
            // On API 19 and above this hides the navigation bar and the status bar. The sticky
            // immersive flag brings them back only briefly after a swipe.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Applies the server default only if the user has never set a font size. Flags 0 to 3 map to
     * scales 1.0, 1.08, 1.16 and 1.24, in steps of 0.08, and any other flag falls back to 1.
     */
    private void applyFontSize() {
        if (!PrefsStore.getInstance().getBoolean("isUserEditFont", false)) {
            int fontSizeFlag = ConfigProvider.getInstance(mContext).getConfig().getOther_setting().getFont_size_flag();
            switch (fontSizeFlag) {
                case 0:
                    PrefsStore.getInstance().putFloat("font", 1);
                    break;
                case 1:
                    PrefsStore.getInstance().putFloat("font", 1.08f);
                    break;
                case 2:
                    PrefsStore.getInstance().putFloat("font", 1.16f);
                    break;
                case 3:
                    PrefsStore.getInstance().putFloat("font", 1.24f);
                    break;
                default:
                    PrefsStore.getInstance().putFloat("font", 1);
                    break;
            }
        }
    }

    /**
     * Parses the given ad JSON, collects live type-500 ads and keeps the last type-501 entry in
     * gdtAd. A type-510 entry with a non-zero position type requests a cloud ad. When such a
     * request is made, showRandomAd runs from that request's callback. Otherwise it runs once at
     * the end.
     */
    private void handleCachedAds(String ads) {
        List<ModuleItemEntity> data = null;
        if (!TextUtils.isEmpty(ads)) {
            data = JSON.parseArray(ads, ModuleItemEntity.class);
        }
        List<QfAdEntity> validList = new ArrayList<>();
        boolean smartSuccess = false;
        if (data != null && !data.isEmpty()) {
            for (ModuleItemEntity moduleItemEntity : data) {
                switch (moduleItemEntity.getType()) {
                    case 500:
                        QfAdEntity qfAd = (QfAdEntity) JsonUtils.parse(moduleItemEntity.getData(), QfAdEntity.class);
                        if (qfAd != null && TimeUtils.isNowBetween(qfAd.getStart_at(), qfAd.getExpire_at()) && qfAd.getAttach() != null && qfAd.getAttach().size() > 0 && qfAd.getAttach().get(0) != null && !TextUtils.isEmpty(qfAd.getAttach().get(0).getUrl())) {
                            validList.add(qfAd);
                        }
                        break;
                    case 501:
                        // Each type-501 entry overwrites gdtAd, so the last one wins. A parse
                        // result of null also clears an earlier value.
                        gdtAd = (GdtAdEntity) JsonUtils.parse(moduleItemEntity.getData(), GdtAdEntity.class);
                        break;
                    case 510:
                        SmartCloudAdEntity smartAdEntity = (SmartCloudAdEntity) JsonUtils.parse(moduleItemEntity.getData(), SmartCloudAdEntity.class);
                        if (smartAdEntity != null) {
                            if (smartAdEntity.getPosition_type() != 0) {
                                smartSuccess = true;
                                CloudAdUtils.INSTANCE.requestAd(smartAdEntity.getPosition_type(), 1, new CloudAdUtils.CloudAdListener() {
                                    @Override
                                    public void onAdLoaded(@Nullable AdContentEntity adContentEntity) {
                                        if (adContentEntity != null && adContentEntity.getImg_show_type() != 0) {
                                            smartAd = CloudAdUtils.INSTANCE.toQfAd(smartAdEntity, adContentEntity);
                                            if (smartAd != null) {
                                                // Content type 1 makes showCloudAd use the ad's own
                                                // tag text and the separate cloud image view.
                                                smartAd.setAdContentType(1);
                                            }
                                        }
                                        showRandomAd(validList);
                                    }

                                    @Override
                                    public void onAdLoadFailed() {
                                        showRandomAd(validList);
                                    }

                                    @Override
                                    public void onAdEmpty() {
                                        // An empty cloud result also drops the third-party splash
                                        // ad, so showRandomAd ends in the blank countdown when
                                        // there is no live ad.
                                        gdtAd = null;
                                        showRandomAd(validList);
                                    }
                                });
                            }
                        }
                        break;
                }
            }
        }
        if (!smartSuccess) {
            showRandomAd(validList);
        }
    }

    /**
     * Moves a pending push message from prefs into the intent and clears the pref, so the message
     * is delivered once. With updateConfig the main tab restarts on top. Otherwise a new task
     * starts only when this is not a re-shown ad and MainTabActivity does not already exist. The
     * activity finishes in every case.
     */
    private void openMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        String msg = PrefsStore.getInstance().getString("pushMsg", null);
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra("pushMsg", msg);
            PrefsStore.getInstance().putString("pushMsg", null);
        }
        if (updateConfig) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        } else {
            if (!againOpenAd) {
                if (!AppContext.hasActivity(MainTabActivity.class)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("account_removed", accountRemoved);
                    startActivity(intent);
                }
            }
        }
        finishStart();
    }

    /**
     * Returns true only when the remote time is greater than the stored skin_time (0 if none is
     * stored) and a download URL is present. For example, remote 20 against local 15 with a URL
     * gives true, and remote 15 against local 15 gives false.
     */
    private boolean isSkinUpdateNeeded(Dispatch dispatch) {
        String time = dispatch.getTime();
        if (!TextUtils.isEmpty(time)) {
            long remoteSkinTime = Long.parseLong(time);
            long localSkinTime = PrefsStore.getInstance().getLong("skin_time", 0);
            Logger.log("remoteSkinTime--->" + remoteSkinTime + "  localSkinTime--->" + localSkinTime);
            if (remoteSkinTime > localSkinTime) {
                String apkUrl = dispatch.getUrl();
                Logger.log("apkUrl--->" + apkUrl);
                if (!TextUtils.isEmpty(apkUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first call only arms the gate, and the second opens the main tab. If a splash ad is
     * dismissed while the activity is paused, canJump is false, so this call only arms it.
     * onResume then sees canJump is true and calls tryJump again, which opens the main tab in the
     * foreground.
     */
    private void tryJump() {
        if (canJump) {
            openMainTab();
        } else {
            canJump = true;
        }
    }

    /**
     * The guide is shown only when the old config lists at least one guide image and the guide has
     * not been shown before.
     */
    private boolean shouldShowGuide() {
        if (ConfigProvider.getInstance(mContext).getOldConfig().getBase_setting().getApp_guide_img().getStart_guide_normal().length == 0) {
            return false;
        }
        if (PrefsStore.getInstance().getBoolean("has_show_guide", false)) {
            return false;
        }
        return true;
    }

    private void initViews() {
        int sPreHeight = MyApplication.getScreenRealHeight();
        // Measures and caches the real screen height only once, when no value is known yet.
        if (sPreHeight <= 0) {
            MyApplication.setScreenRealHeight(NavigationUtils.getRealScreenHeight(getWindowManager()));
        }
        setContentView(R.layout.activity_start);
        passButton = findViewById(R.id.btn_pass);
        voiceCheckBox = findViewById(R.id.cb_voice);
        logoImage = findViewById(R.id.img_logo);
        startImage = findViewById(R.id.img_start);
        adTagView = findViewById(R.id.tv_ad_tag);
        videoView = findViewById(R.id.videoView);
        adContainer = findViewById(R.id.fl_layout);
        cloudAdImage = findViewById(R.id.sdv_cloud_ad);
        logoLayout = findViewById(R.id.rl_logo);
        // Push and analytics setup and the font scale are applied before any network work starts.
        initUmengNotificaiton();
        applyFontSize();
    }

    /**
     * Uses the same timeout, in seconds, for connect, read and write, then replaces the shared
     * client so that later requests use it.
     */
    private void setNetworkTimeout(int timeout) {
        OkHttpClient.Builder builder = RetrofitClient.getInstance().getClientBuilder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        RetrofitClient.getInstance().setClient(builder.build());
    }

    /**
     * Deadline timer started with the ad's time_skip value. The image listener cancels it when the
     * image loads or fails, so it opens the main tab only if loading takes longer than that. For
     * video ads nothing cancels it except a click.
     */
    public class JumpTimer extends CountdownTimer {

        public JumpTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            openMainTab();
        }
    }

    private void bindSkipClick(View container) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat clicks. The link, the reporting and the blank check all
                // read randomAd.
                if (!NavigationUtils.isRapidClick() && !StringUtils.isBlank("" + randomAd.getDirect())) {
                    // Both timers are cancelled first, so that neither can open the main tab on
                    // top of the ad link.
                    if (skipTimer != null) {
                        skipTimer.cancel();
                        skipTimer = null;
                    }
                    if (jumpTimer != null) {
                        jumpTimer.cancel();
                        jumpTimer = null;
                    }
                    AdTracker.reportClick(mContext, randomAd.getAd_type(), "1", String.valueOf(randomAd.getAd_id()));
                    AdTracker.reportAdInfo(randomAd.getAd_id(), "1", randomAd.getName());
                    if (!accountRemoved) {
                        // Opens the ad's link and finishes this screen. The main tab is not
                        // started on this path.
                        SessionNavigator.openLinkDelayed(StartActivity.this, randomAd.getDirect(), null);
                        StartActivity.this.finish();
                    } else {
                        openMainTab();
                    }
                }
            }
        });
    }

    /**
     * Sets up the screen for one ad entity. It hides the logo for full-screen ads and shows the
     * tag by show_ad. It sets the countdown from the ad's time (3000 ms when 0) and shows the pass
     * button when show_pass_type is 0. It plays a video when the attachment type is 2 and loads an
     * image otherwise. Then it binds the click and starts the skip countdown, which races any
     * JumpTimer.
     */
    private void showCloudAd(QfAdEntity qfAd) {
        String timeSkipInfo = "qfAdEntity: getTime_skip" + qfAd.getTime_skip();
        String passTypeInfo = "qfAdEntity:getShow_pass_type " + qfAd.getShow_pass_type();
        String timeInfo = "qfAdEntity:getTime " + qfAd.getTime();
        setLogoVisible(qfAd.getFull_screen() == 1);
        if (qfAd.getShow_ad() == 1) {
            adTagView.setVisibility(View.VISIBLE);
        } else {
            adTagView.setVisibility(View.GONE);
        }
        if (qfAd.getAdContentType() == 1) {
            adTagView.setText(qfAd.getTag_text());
        } else {
            // Plain ads get a fixed ad label. Cloud content (type 1) uses its own tag text.
            adTagView.setText("广告");
        }
        skipDurationMs = qfAd.getTime() != 0 ? qfAd.getTime() : 3000;
        int timeSkip = qfAd.getTime_skip();
        if (qfAd.getShow_pass_type() == 0) {
            passButton.setVisibility(View.VISIBLE);
        } else {
            passButton.setVisibility(View.GONE);
        }
        if (qfAd.getAttach().get(0).getType() == 2) {
            startImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            voiceCheckBox.setVisibility(View.VISIBLE);
            // player state 3 is "started"
            if (videoView != null && playerState != 3) {
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(qfAd.getAttach().get(0).getUrl());
                PlayerController.instance.init(this, videoView, IPlayer.ScaleMode.SCALE_ASPECT_FILL, true);
                videoView.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(int i) {
                        playerState = i;
                    }
                });
                PlayerController.instance.play(urlSource);
                // Playback starts muted. The voice checkbox then switches the volume between 0 and
                // 1.
                videoView.setVolume(0f);
                if (timeSkip > 0) {
                    if (jumpTimer != null) {
                        jumpTimer.cancel();
                        jumpTimer = null;
                    }
                    jumpTimer = new JumpTimer(timeSkip, 1000);
                    jumpTimer.start();
                }
                voiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            videoView.setVolume(1f);
                        } else {
                            videoView.setVolume(0f);
                        }
                    }
                });
            }
        } else {
            if (qfAd.getAdContentType() == 0) {
                startImage.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                cloudAdImage.setVisibility(View.GONE);
                loadAdImage(qfAd, startImage, false, timeSkip);
            } else {
                startImage.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                cloudAdImage.setVisibility(View.VISIBLE);
                cloudAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudAdUtils.INSTANCE.reportAdClick(qfAd.getAd_id(), qfAd.getAd_type(), 1);
                    }
                });
                loadAdImage(qfAd, cloudAdImage, true, timeSkip);
            }
        }
        bindSkipClick(adContainer);
        startSkipCountdown();
    }

    /**
     * Hides the video controls and asks Fresco for the first attachment, resized to the screen
     * size. The JumpTimer is armed before the controller is attached, so the load deadline runs
     * from before the request starts. Only cloud images get the aspect-ratio height adjustment.
     */
    private void loadAdImage(QfAdEntity qfAd, SimpleDraweeView view, boolean isCloudAd, int timeSkip) {
        voiceCheckBox.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("" + qfAd.getAttach().get(0).getUrl()))
                .setResizeOptions(new ResizeOptions(AppConstants.screenWidth, AppConstants.screenHeight))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(view.getController()).setImageRequest(request).setAutoPlayAnimations(true);
        PipelineDraweeController draweeController = (PipelineDraweeController) builder.setControllerListener(new AdControllerListener(qfAd, view, isCloudAd)).build();
        if (timeSkip > 0) {
            if (jumpTimer != null) {
                jumpTimer.cancel();
                jumpTimer = null;
            }
            jumpTimer = new JumpTimer(timeSkip, 1000);
            jumpTimer.start();
        }
        view.setController(draweeController);
    }

    /**
     * Picks a random entry when the list is not empty. If the list is empty, a randomAd chosen by
     * an earlier call stays in place. The order of choice is the random ad, then a cloud ad with a
     * non-zero id, then the third-party splash ad, then a blank countdown.
     */
    private void showRandomAd(List<QfAdEntity> data) {
        Random random = new Random();
        if (data.size() > 0) {
            randomAd = data.get(random.nextInt(data.size()));
        }
        if (randomAd != null) {
            adContainer.setVisibility(View.VISIBLE);
            cloudAdImage.setVisibility(View.INVISIBLE);
            showCloudAd(randomAd);
        } else {
            if (smartAd != null && smartAd.getAd_id() != 0) {
                adContainer.setVisibility(View.INVISIBLE);
                cloudAdImage.setVisibility(View.VISIBLE);
                showCloudAd(smartAd);
            } else {
                // The blank path is used when there is no splash entry or the open_gdt resource is
                // false. It runs a 1-second countdown with the logo, the tag and the pass button
                // hidden.
                if (gdtAd == null || !NavigationUtils.getBooleanById(R.bool.open_gdt)) {
                    logoLayout.setVisibility(View.GONE);
                    adTagView.setVisibility(View.GONE);
                    skipDurationMs = 1000;
                    startImage.setVisibility(View.INVISIBLE);
                    passButton.setVisibility(View.GONE);
                    startSkipCountdown();
                } else {
                    adContainer.setVisibility(View.VISIBLE);
                    cloudAdImage.setVisibility(View.INVISIBLE);
                    setLogoVisible(gdtAd.getFull_screen() == 1);
                    // The server timeout is in seconds. For example, 5 becomes 5000 ms, and 0
                    // falls back to 3000 ms.
                    int timeoutMills = gdtAd.getTimeout() != 0 ? gdtAd.getTimeout() * 1000 : 3000;
                    adTagView.setVisibility(View.GONE);
                    // The container is cleared for the SDK's view, and the pass button stays
                    // invisible until onADPresent shows it.
                    adContainer.removeAllViews();
                    passButton.setVisibility(View.INVISIBLE);
                    AdHelper.showAd(this, adContainer, passButton, gdtAd.getAndroid_media_id(), gdtAd.getAndroid_ad_id(), new SplashAdListener() {

                        @Override
                        public void onNoAd() {
                            tryJump();
                        }

                        @Override
                        public void onADDismissed() {
                            tryJump();
                        }

                        @Override
                        public void onADPresent() {
                            passButton.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onADTick(long l) {
                            // Rounds the remaining time to whole seconds with a floor of 1. For
                            // example, 2400 ms shows 2, and 300 ms rounds to 0 but shows 1.
                            int val = (int) Math.max(1, Math.round(l / 1000.f));
                            passButton.setText(String.format("跳过 %ds", val));
                        }

                        @Override
                        public void onClick() {
                            AdTracker.reportClick(mContext, gdtAd.getAd_type(), "1", gdtAd.getAndroid_ad_id());
                            AdTracker.reportAdInfo(gdtAd.getAndroid_ad_id(), "1", "");
                        }

                        @Override
                        public void onClose() {
                        }
                    }, timeoutMills);
                }
            }
        }
    }

    /**
     * The guide goes first, and it is flagged before it starts so it appears only once. A config
     * update goes straight to the main tab. All other launches go to the ad flow.
     */
    private void routeAfterStart(String ads) {
        if (shouldShowGuide()) {
            PrefsStore.getInstance().putBoolean("has_show_guide", true);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else if (updateConfig) {
            openMainTab();
        } else {
            handleCachedAds(ads);
        }
    }

    /**
     * Rebinds the pass button so that a click cancels the countdown and opens the main tab. It
     * then restarts SkipTimer with skipDurationMs, ticking once a second. Any earlier timer is
     * cancelled first so that only one countdown runs.
     */
    private void startSkipCountdown() {
        passButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NavigationUtils.isRapidClick())
                    return;
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                openMainTab();
            }
        });
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        skipTimer = new SkipTimer(skipDurationMs, 1000);
        skipTimer.start();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A launcher start while this task already has other activities finishes at once, which
        // brings the existing task forward instead of showing the splash again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && !TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        initViews();
        if (getIntent() != null) {
            againOpenAd = getIntent().getBooleanExtra("again_open_ad", false);
            accountRemoved = getIntent().getBooleanExtra("account_removed", false);
            updateConfig = getIntent().getBooleanExtra(UPDATE_CONFIG, false);
        }
        if (!againOpenAd) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (!(nm == null)) {
                    List<Integer> notifications = new ArrayList<>();
                    synchronized (this) {
                        // Copies the ids in reverse order under a lock, then cancels them from
                        // that copy. The shared list is cleared only after every id has been
                        // cancelled.
                        for (int i = MyApplication.getNotificationIdList().size() - 1; i >= 0; i--) {
                            notifications.add(MyApplication.getNotificationIdList().get(i));
                        }
                    }
                    for (Integer id : notifications) {
                        String idText = "id=" + id;
                        nm.cancel(id);
                    }
                    MyApplication.getNotificationIdList().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
            privacyDialog = new PrivacyDialog(mContext);
            // Loading starts only if the dialog was dismissed after the user agreed. Dismissing it
            // without agreeing leaves the screen without loading.
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false)) {
                        //同意隐私协议
                        FrescoInitHelper.initAll(getApplicationContext());
                        ((MyApplication) getApplication()).initBaiduMap();
                        privacyShowing = false;
                        startLoading();
                    }
                }
            });
            privacyDialog.showDialog();
            privacyShowing = true;
        } else {
            //同意隐私协议
            PrefsStore.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
            startLoading();
        }
    }

    /**
     * Push is on unless "open_umeng_push" is stored as false. Sound follows the "umeng_sound" pref
     * and vibration follows the "umeng_sock" pref, and both default to off.
     */
    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        if (PrefsStore.getInstance().getBoolean("open_umeng_push", true)) {
            SdkInitializer.enablePush(true);
        }
        boolean umeng_sock = PrefsStore.getInstance().getBoolean("umeng_sound", false);
        SdkInitializer.enableSound(umeng_sock);
        boolean umeng_voice = PrefsStore.getInstance().getBoolean("umeng_sock", false);
        SdkInitializer.enableVibrate(umeng_voice);
        String pakName = NavigationUtils.getStringById(R.string.package_name);
        SdkInitializer.getPushAgent(AppContext.getContext()).setResourcePackageName(pakName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the dismiss listener before dismissing, so that closing the dialog here cannot
        // start loading on a destroyed activity.
        if (privacyDialog != null) {
            privacyDialog.setOnDismissListener(null);
            privacyDialog.dismiss();
        }
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            if (intent != null) {
                // Only the account_removed flag is refreshed from the new intent. Any exception
                // finishes the screen.
                accountRemoved = intent.getBooleanExtra("account_removed", false);
            } else {
                if (skipTimer != null) {
                    skipTimer.cancel();
                    skipTimer = null;
                }
                skipTimer = new SkipTimer(skipDurationMs, 1000);
                skipTimer.start();
            }
        } catch (Exception e) {
            finishStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logTag("onPause", "removeQfAdapterWithDivider runnable");
        // Clearing the gate makes a splash-ad dismissal that comes while paused only arm it, not
        // navigate.
        canJump = false;
        if (videoView != null && playerState == 3) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after onStop restarts the whole load, because onStop released the players
        // and the skip countdown.
        if (wasStopped && !privacyShowing) {
            startLoading();
        }
        Logger.log("lastActivityName-->" + AppContext.getLastActivityName());
        // Returning from the permission library's BridgeActivity does not count as a return, so a
        // permission prompt cannot trigger the jump. canJump is set only after this check, so the
        // first resume never jumps.
        if (canJump && !BridgeActivity.class.getName().equals(AppContext.getLastActivityName())) {
            tryJump();
        }
        canJump = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes the player only when it is not already in the started state.
        if (videoView != null && playerState != 3) {
            PlayerController.instance.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
        // Releases all players and stops the countdown, so onResume has to rebuild the flow. The
        // pending push message is dropped as well.
        PlayerController.instance.releaseAll();
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        PrefsStore.getInstance().putString("pushMsg", null);
    }

    @Override
    public void setAppTheme() {
        setTransparencyBar(false);
        setUseAutoSize(false);
        setIsShowLoadingView(false);
    }

    /**
     * Left empty so that Back cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    public class ActivityHandler extends Handler {
        /**
         * Holds the activity weakly. handleMessage only defers to the Handler base class.
         */
        public WeakReference<Activity> activityRef;

        public ActivityHandler(Activity act) {
            activityRef = new WeakReference<Activity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Drives the skip button label. When it finishes, it posts message 1 to the handler, which
     * opens the main tab.
     */
    public class SkipTimer extends CountdownTimer {

        public SkipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Rounds up. For example, 2400 ms left shows 3s, and 1000 ms shows 1s.
                int second = (int) Math.ceil(Float.valueOf(millisUntilFinished) / 1000f);
                passButton.setText("跳过 " + second + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            passButton.setText("跳过");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Fresco callback for ad images. Both a final image and a failure cancel the JumpTimer, so
     * after either one only the skip countdown decides when to leave.
     */
    public class AdControllerListener implements ControllerListener {

        private QfAdEntity entity;
        private boolean showImage;
        private SimpleDraweeView imageView;

        public AdControllerListener(QfAdEntity entity, SimpleDraweeView view, boolean showImage) {
            this.entity = entity;
            this.showImage = showImage;
            this.imageView = view;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            if (jumpTimer != null) {
                jumpTimer.cancel();
                jumpTimer = null;
            }
            // The pass button's visibility is applied again once the image is set, following
            // show_pass_type 0.
            if (entity.getShow_pass_type() == 0) {
                passButton.setVisibility(View.VISIBLE);
            } else {
                passButton.setVisibility(View.GONE);
            }
            if (showImage) {
                adjustImageHeight(imageView, (ImageInfo) imageInfo);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            Logger.logError(TAG, imageInfo.toString());
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            Logger.logError(TAG, throwable.toString());
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (jumpTimer != null) {
                jumpTimer.cancel();
                jumpTimer = null;
            }
            Logger.logError(TAG, throwable.toString());
        }

        @Override
        public void onRelease(String id) {
            Logger.logError(TAG, id);
        }

    }
}
