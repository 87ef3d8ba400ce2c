/*
 * Caches the app's startup settings and the current user's server-side info together in one shared
 * BaseSettingDataEntity. Many synchronized getters read it and return fixed defaults when either
 * half is missing. refresh (or requestBaseSetting) registers a callback on the LoadStateHolder,
 * re-pulls the user view at most every three hours, and then calls loadSettings. loadSettings zips
 * the init-index and token requests and merges their results. A fetching flag and a generation
 * counter, both guarded by the class lock, keep at most one settings request in flight and let
 * reset discard answers from requests that started before it.
 */
package app.common2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.base.retrofit.rx.ResponseTransformer;
import com.talvaza.forum.base.retrofit.rx.RxSubscriber;
import com.talvaza.forum.base.retrofit.rx.RxTransformer;
import com.talvaza.forum.entity.InitIndexEntity;
import com.talvaza.forum.entity.PhoneLimitEntity;
import com.talvaza.forum.entity.QfAdEntity;
import com.talvaza.forum.entity.UserInfoEntity;
import com.talvaza.forum.entity.home.BaseSettingDataEntity;
import com.talvaza.forum.js.system.SystemCookieUtil;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.forum.core.callback.BaseSettingCallback;
import app.setting.state.LoadStateHolder;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import app.imageloader.ImageLoader;
import app.network.api.HomeService;
import app.network.api.UserApi;
import app.network.api.UserService;
import app.user.UserManager;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理者
 */
public class InitDataManager {

    /**
     * volatile lets double-checked locking publish a fully built instance to other threads.
     */
    private volatile static InitDataManager instance;

    /**
     * Takes the class lock only when no instance exists yet. The same class lock also guards
     * fetching and generation.
     */
    public static InitDataManager getInstance() {
        if (instance == null) {
            synchronized (InitDataManager.class) {
                if (instance == null) {
                    instance = new InitDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared by all callers. The instance getters lock on the singleton, while the
     * static setter and the two entity setters take no lock.
     */
    private static BaseSettingDataEntity settingData;

    /**
     * Millisecond timestamp of the last user-info refresh. Zero makes the next refresh always pass
     * the three-hour check.
     */
    private long lastRefreshTime = 0;

    /**
     * Collects the callbacks passed to refresh and is told whether loading succeeded, failed, or
     * was already complete.
     */
    private LoadStateHolder loadStateHolder = new LoadStateHolder();
    /**
     * Read and set under the class lock in loadSettings, and cleared in onAfter or by reset. While
     * it is true, no second settings request is started.
     */
    private boolean fetching = false;

    /**
     * Bumped by reset under the class lock; a settings request whose number no longer matches is
     * ignored.
     */
    private int generation = 0;

    /**
     * Reads generation under the class lock so a pending response sees the increment made by
     * reset.
     */
    private boolean isCurrent(int requestGeneration) {
        synchronized (InitDataManager.class) {
            return requestGeneration == generation;
        }
    }

    private InitDataManager() {
    }

    public static BaseSettingDataEntity getSettingData() {
        return settingData;
    }

    public static BaseSettingDataEntity setSettingData(BaseSettingDataEntity settingData) {
        InitDataManager.settingData = settingData;
        return InitDataManager.settingData;
    }

    /**
     * Static accessor used from the anonymous subscriber to reach this instance's holder.
     */
    public static LoadStateHolder getLoadStateHolder(InitDataManager initDataManager) {
        return initDataManager.loadStateHolder;
    }

    /**
     * Returns the value just stored, so callers can chain on it.
     */
    public static boolean setFetching(InitDataManager initDataManager, boolean mFetching) {
        initDataManager.fetching = mFetching;
        return initDataManager.fetching;
    }

    /**
     * When the cached data is complete, only marks the holder loaded. Otherwise it starts a
     * request unless one is already running.
     */
    private void loadSettings() {
        if (!isSettingsComplete()) {
            synchronized (InitDataManager.class) {
                if (!fetching) {
                    fetching = true;
                    // Captured so every callback of this request can tell whether reset has run
                    // since it started.
                    final int requestGeneration = generation;

                    // fetch init settings and user info together and combine them
                    Flowable.zip(RetrofitClient.getInstance()
                                    .createRxService(HomeService.class)
                                    .getInitIndex()
                                    .compose(ResponseTransformer.handleResult())
                                    .compose(RxTransformer.transform()),
                            RetrofitClient.getInstance()
                                    .createRxService(UserService.class)
                                    .getToken(MyApplication.getUmid())
                                    .compose(ResponseTransformer.handleResult())
                                    .compose(RxTransformer.transform()),
                            new BiFunction<InitIndexEntity, UserInfoEntity, BaseSettingDataEntity>() {

                        // Runs only once both requests have emitted. If either one fails, zip
                        // fails as a whole, and onFail receives the error instead.
                        @Override
                        public BaseSettingDataEntity apply(InitIndexEntity initIndexEntity, UserInfoEntity userInfoEntity) throws Exception {
                            BaseSettingDataEntity baseSettingDataEntity = new BaseSettingDataEntity();
                            baseSettingDataEntity.setInitIndexEntity(initIndexEntity);
                            baseSettingDataEntity.setUserInfoEntity(userInfoEntity);
                            return baseSettingDataEntity;
                        }
                    }).subscribe(new RxSubscriber<BaseSettingDataEntity>() {
                        @Override
                        public void onSuccess(BaseSettingDataEntity baseSettingDataEntity) {
                            Logger.log("hihihi-->onSuccess");
                            // Drops a response that belongs to a request started before the last
                            // reset.
                            if (!isCurrent(requestGeneration)) {
                                return;
                            }
                            // Makes sure the shared entity exists before the two halves are merged
                            // into it.
                            if (getSettingData() == null) {
                                setSettingData(new BaseSettingDataEntity());
                            }

                            // Only overwrites non-null halves, so a missing half keeps the cached
                            // one.
                            applyEntities(baseSettingDataEntity.getInitIndexEntity(), baseSettingDataEntity.getUserInfoEntity());

                            InitDataManager.getLoadStateHolder(InitDataManager.this).setLoaded(true);
                        }

                        @Override
                        public void onOtherRet(BaseEntity baseEntity, int httpcode) {
                            if (isCurrent(requestGeneration)) {
                                InitDataManager.getLoadStateHolder(InitDataManager.this).setLoaded(false);
                            }
                        }

                        // Clears fetching only when the generation still matches. reset has
                        // already cleared it, and a newer request may now own the flag.
                        @Override
                        public void onAfter() {
                            synchronized (InitDataManager.class) {
                                if (requestGeneration == generation) {
                                    InitDataManager.setFetching(InitDataManager.this, false);
                                }
                            }
                        }

                        @Override
                        public void onFail(Throwable e, int httpcode) {
                            if (isCurrent(requestGeneration)) {
                                InitDataManager.getLoadStateHolder(InitDataManager.this).setLoaded(false);
                            }
                        }
                    });
                }
            }

        } else {
            // Cached data is complete, so waiting callbacks are answered without any network call.
            loadStateHolder.setLoaded(true);
        }

    }

    public synchronized InitIndexEntity.ForbidVideoBean getForbidVideo() {

        return settingData != null && settingData.getInitIndexEntity() != null ? settingData.getInitIndexEntity().getForbid_video() : null;
    }

    public synchronized String getForumCompressRate() {

        // Falls back to "0.8" when init data is missing. getImageQuality turns that into 80.
        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getForum_compress_rate())) : "0.8";
    }

    /** The upload quality (0..100) of forum images: the forum compress rate as a percentage. */
    public synchronized int getImageQuality() {
        try {
            // For example, "0.75" becomes 75.0f and rounds to 75. A null or non-numeric rate
            // throws, and the catch returns 80.
            return Math.round(Float.parseFloat(getForumCompressRate()) * 100);
        } catch (Exception e) {
            return 80;
        }
    }

    /** The upload quality of classified-info images: the side compress rate as a percentage. */
    public synchronized int getClassifyImageQuality() {
        try {
            // Same conversion as the forum rate, applied to the side compress rate.
            return Math.round(Float.parseFloat(getSideCompressRate()) * 100);
        } catch (Exception e) {
            return 80;
        }
    }

    public synchronized int getRedPacketSwitch() {
        return settingData != null && settingData.getInitIndexEntity() != null ? settingData.getInitIndexEntity().getRed_packet_switch() : 0;
    }

    public synchronized String getGoldName() {

        // Appending "" turns a null gold name into the text "null". An empty string only comes
        // back when there is no init data.
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getGold_name() + "") : "";
    }

    public synchronized String getGoldUrl() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getGold_url() + "") : "";
    }

    public synchronized List<String> getHijackHosts() {

        return settingData != null && settingData.getInitIndexEntity() != null ? settingData.getInitIndexEntity().getHijack_hosts() : null;
    }

    public synchronized int getInReview() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getIn_review()) : 0;
    }

    public synchronized int getInformationIsShowCall() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getInformation_is_show_call()) : 0;
    }

    public synchronized int getIsOpenRename() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getIs_open_rename()) : 0;
    }

    public synchronized int getIsAdmin() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getIs_admin()) : 0;
    }

    public synchronized int getIsEnterprise() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getIs_enterprise()) : 0;
    }

    public synchronized int getIsForbid() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getIs_forbid()) : 0;
    }

    public synchronized int getIsJoinMeet() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getIs_join_meet()) : 0;
    }

    public synchronized boolean getIsService() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getIs_service()) : false;
    }

    public synchronized int getLoginStatus() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getLogin_status()) : 0;
    }

    public synchronized int getOpenReward() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_reward()) : 0;
    }

    public synchronized int getVoiceAutoPlay() {
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getVoice_auto_play()) : 0;
    }

    public synchronized int getOpenBuyGold() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_buy_gold()) : 0;
    }

    public synchronized int getOpenNational() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_national()) : 0;
    }

    public synchronized int getOpenPay() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_pay()) : 0;
    }

    public synchronized int getOpenPhoneReg() {

        // Defaults to 1 when nothing is cached, while most flags here default to 0. getOpenSite
        // below does the same.
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_phone_reg()) : 1;
    }

    public synchronized int getOpenSite() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_site()) : 1;
    }

    public synchronized PhoneLimitEntity getPhoneLimit() {

        // Hands back a fresh empty PhoneLimitEntity when user info is missing. When user info is
        // present, the entity's own value is returned as it is.
        return settingData != null && settingData.getUserInfoEntity() != null ? settingData.getUserInfoEntity().getPhone_limit() : new PhoneLimitEntity();
    }

    public synchronized int getPublishMode() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getPublish_mode()) : 0;
    }

    public synchronized String getRedPackageRankUrl() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getRed_package_rank_url())) : "";
    }

    public synchronized String getRenameCardUrl() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getRename_card_url() + "") : "";
    }

    public synchronized String getRetrievePasswordTip() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getRetrieve_password_tip())) : "";
    }

    public synchronized String getSearchUrlText() {

        // Unlike getSearchUrl below, this appends "", so a null URL comes back as "null".
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getSearch_url() + "") : "";
    }

    public synchronized String getSearchUrl() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getSearch_url())) : "";
    }

    public synchronized int getSelfSelect() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getSelf_select()) : 0;
    }

    public synchronized String getSettingMode() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getSetting_mode() + "") : "";
    }

    /**
     * Keeps the init half but drops the user half and removes cookies. After this
     * isSettingsComplete is false, so the next loadSettings fetches again.
     */
    public synchronized void clearUserInfo() {
        if (settingData != null) {
            settingData.setUserInfoEntity(null);
        }
        SystemCookieUtil.removeCookie();

    }

    public synchronized String getShareWord() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getShare_word())) : "";
    }


    /**
     * Keeps the entity object and empties both halves. Because the object stays,
     * isBaseSettingLoaded still reports true afterwards.
     */
    public synchronized void clearAll() {
        if (settingData != null) {
            settingData.setInitIndexEntity(null);
            settingData.setUserInfoEntity(null);
        }
    }

    public synchronized String getShareHost() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getShare_host())) : "";
    }

    /** Whether the base settings have been loaded. */
    public boolean isBaseSettingLoaded() {
        // Checks only that the entity object exists, not that either half is filled.
        return getSettingData() != null;
    }

    /** Loads the base settings; the callback hears when they arrived (or failed). */
    public void requestBaseSetting(@NonNull BaseSettingCallback baseSettingCallback) {
        refresh(baseSettingCallback);
    }

    public synchronized int getAdminUid() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getAdmin_uid()) : 0;
    }

    public synchronized List<QfAdEntity> getShareLayerTopAd() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getShare_layer_top_ad()) : null;
    }

    public synchronized String getAdminEasemobAccount() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getAdmin_easemob_account())) : "";
    }

    public synchronized String getSideCompressRate() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getSide_compress_rate())) : "0.8";
    }

    public synchronized String getAdminIcon() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getAdmin_icon())) : "";
    }

    public synchronized int getStartAdShowAgain() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getStart_ad_show_again()) : 0;
    }

    public synchronized String getAdminUsername() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getAdmin_username())) : "";
    }

    public synchronized int getStartAdShowAgainTime() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getStart_ad_show_again_time()) : 0;
    }

    public synchronized List<String> getAllowDomains() {

        // Returns a new empty list when init data is missing. The entity's own list may still be
        // null.
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getAllow_domain()) : new ArrayList<String>();
    }

    public synchronized int getTagLimit() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getTag_limit()) : 0;
    }

    public synchronized String getThirdAppToken() {

        return settingData != null && settingData.getUserInfoEntity() != null ? ((settingData.getUserInfoEntity().getThird_app_token())) : "";
    }

    public synchronized int getBbsUploadNum() {

        // Defaults to 20 uploads when init data is missing.
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getBbs_upload_num()) : 20;
    }

    public synchronized int getTitleMust() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getTitle_must()) : 0;
    }

    public synchronized String getBbsPostTip() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getBbs_post_tip())) : "";
    }

    public synchronized String getUmengLoginNum() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getUmeng_login_num() + "") : "";
    }

    /** 1: registration goes through the phone (init/index open_phone_reg); else the profile form. */
    public synchronized int getRegisterType() {

        // Reads the same field as getOpenPhoneReg but defaults to 0 instead of 1.
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_phone_reg()) : 0;
    }

    /**
     * 0: accounts may be signed in by phone number as well as by name; 1: by name only. init/index
     * has no field of its own for it: phone accounts exist only where phone registration is open.
     */
    public synchronized int getLoginAccountType() {

        // For example, a register type of 1 gives 0 (phone or name), while 0 or no data gives 1
        // (name only).
        return getRegisterType() == 1 ? 0 : 1;
    }

    /** Forgets the cached settings and the refresh time, and fetches both parts again for the new user. */
    public synchronized void reset() {
        // Clearing first makes isSettingsComplete false, so loadSettings below actually issues a
        // request. Holds the instance lock while taking the class lock.
        clearAll();
        lastRefreshTime = 0;
        synchronized (InitDataManager.class) {
            // Bumping the generation makes pending callbacks ignore their results. Resetting
            // fetching lets the new request start at once.
            generation++;
            fetching = false;
        }
        loadSettings();
    }

    public synchronized int getChatGroupCreate() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getChat_group_create()) : 0;
    }

    public synchronized int getVideoTimeMax() {

        return settingData != null && settingData.getUserInfoEntity() != null ? (settingData.getUserInfoEntity().getVideo_time_max()) : 0;
    }

    public synchronized String getCloseSiteTip() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getClose_site_tip())) : "";
    }

    public synchronized String getWalletNoticeUrl() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getWallet_notice_url() + "") : "";
    }

    public synchronized int getCreateSideNeedTag() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getCreate_side_need_tag()) : 0;
    }

    public synchronized String getWapToken2() {

        return settingData != null && settingData.getUserInfoEntity() != null ? ((settingData.getUserInfoEntity().getWapToken())) : "";
    }

    public void refresh(@NonNull BaseSettingCallback baseSettingCallback) {
        loadStateHolder.addCallback(baseSettingCallback);
        // user info is refreshed at most once every three hours
        if ((System.currentTimeMillis() - lastRefreshTime) > 3 * 60 * 60 * 1000) {
            // Dropping user info forces loadSettings below to fetch the token half again.
            clearUserInfo();
            lastRefreshTime = System.currentTimeMillis();
            if (UserManager.getInstance().isLoggedIn()) {
                // The returned user view goes to UserManager. Failures and other return codes are
                // ignored, and the refresh time stays set.
                RetrofitClient.getInstance()
                        .createService(UserApi.class)
                        .getUserView(0)
                        .enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
                            @Override
                            public void onSuc(BaseEntity<UserDataEntity> obj) {
                                UserDataEntity data = obj.getData();
                                UserManager.getInstance().updateUserInfo(data);
                            }

                            @Override
                            public void onAfter() {

                            }

                            @Override
                            public void onOtherRet(BaseEntity<UserDataEntity> obj, int httpCode) {

                            }

                            @Override
                            public void onFail(Call<BaseEntity<UserDataEntity>> call, Throwable t, int httpCode) {

                            }
                        });

            }
        }

        // Runs on every refresh, even inside the three-hour window. When the data is complete it
        // only marks the holder loaded.
        loadSettings();
    }

    public synchronized boolean isSettingsComplete() {

        // Complete means both halves are present, both tokens are non-empty, and the
        // allowed-domain list is non-null. Any gap triggers a new fetch.
        return settingData != null && settingData.getInitIndexEntity() != null &&
                settingData.getUserInfoEntity() != null && !TextUtils.isEmpty(settingData.getUserInfoEntity().getThird_app_token()) && !TextUtils.isEmpty(settingData.getUserInfoEntity().getWapToken())
                && settingData.getInitIndexEntity().getAllow_domain() != null;
    }


    public synchronized String getDefaultFeedbackDirect() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getDefault_feedback_direct() + "") : "";
    }

    public synchronized int getOpenRadar() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getOpen_radar()) : 0;
    }

    public synchronized String getDefaultFid() {

        // Defaults to "0" rather than "". A null fid becomes "null".
        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getDefault_fid() + "") : "0";
    }

    /**
     * A null half leaves the cached one in place. The image referer is copied to ImageLoader only
     * when init data arrived.
     */
    public void applyEntities(@Nullable InitIndexEntity initIndexEntity, @Nullable UserInfoEntity userInfoEntity) {
        setInitIndexEntity(initIndexEntity);
        setUserInfoEntity(userInfoEntity);
        if (initIndexEntity != null) {
            ImageLoader.referer = initIndexEntity.getImg_referer();
        }
    }

    public synchronized int getDefaultFidIssort() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getDefault_fid_issort()) : 0;
    }

    /**
     * Creates the shared entity on first use. A null argument is ignored, so it never clears the
     * init half; clearAll does that.
     */
    public void setInitIndexEntity(InitIndexEntity initIndexEntity){
        if (settingData == null) {
            settingData = new BaseSettingDataEntity();
        }
        if (initIndexEntity != null) {
            settingData.setInitIndexEntity(initIndexEntity);
        }
    }

    public synchronized String getDefaultFidType() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getDefault_fid_type() + "") : "";
    }

    /**
     * Works like setInitIndexEntity for the user half. Only clearUserInfo and clearAll remove it.
     */
    public void setUserInfoEntity(UserInfoEntity userInfoEntity){
        if (settingData == null) {
            settingData = new BaseSettingDataEntity();
        }
        if (userInfoEntity != null) {
            settingData.setUserInfoEntity(userInfoEntity);
        }
    }

    public synchronized String getDefaultFname() {

        return settingData != null && settingData.getInitIndexEntity() != null ? (settingData.getInitIndexEntity().getDefault_fname() + "") : "";
    }

    public synchronized String getDefaultNationalCountry() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getDefault_national_country())) : "";
    }

    public synchronized String getDefaultNationalPrefix() {

        return settingData != null && settingData.getInitIndexEntity() != null ? ((settingData.getInitIndexEntity().getDefault_national_prefix())) : "";
    }

    public synchronized String getForbidReason() {

        return settingData != null && settingData.getUserInfoEntity() != null ? ((settingData.getUserInfoEntity().getForbid_reason())) : "";
    }



    /** The domain the site's pages take the forum cookie on: the first allowed domain, or "". */
    public synchronized String getCookieDomain() {
        // Uses the first allowed domain. The null check covers an entity whose allow_domain list
        // is null.
        List<String> domains = getAllowDomains();
        return domains == null || domains.isEmpty() ? "" : domains.get(0);
    }

    /** The signed-in user's forum cookie value ("" when signed out). */
    public synchronized String getCookieValue() {
        // Delegates to UserManager and does not read the cached settings.
        return UserManager.getInstance().getBbsCookieValue2();
    }
}
