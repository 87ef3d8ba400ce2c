/*
 * Shows one home tab's module feed in a RecyclerView. requestData fetches pages from the home
 * service by tab, channel, page and cursor, hands them to the delegate adapter, and caches each
 * first page on disk so that a failed first load can fall back to it. Pull-to-refresh,
 * scroll-to-top, city and channel events reset paging through resetPage before calling
 * requestData, while the scroll preloader calls requestData directly to append the next page. When
 * a first page asks for weather and no city has been chosen, a location lookup reports through the
 * handler to requestWeather, which puts a weather row in the adapter and posts a WeatherEvent on
 * the app bus. Set-up waits until the page is first visible to the user.
 */
package com.talvaza.forum.fragment.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.ModuleDivider;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.BaiduEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity.ExtEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.weather.HomeWeatherEntity;
import com.talvaza.forum.entity.weather.WeatherEntity;
import com.talvaza.forum.fragment.channel.ChannelFragment;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;

import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.prefs.PrefsStore;
import app.cache.disk.store.ACache;
import app.network.api.HomeService;
import app.main.core.event.SelectCityEvent;
import app.main.core.event.WeatherEvent;
import lib.forum.app.event.module.ChannelRefreshEvent;
import lib.forum.app.event.module.FloatEntranceEvent;
import app.common2.CoordTransform;
import app.common2.LocationHelper;
import app.common2.PermissionHelper;
import app.ui.ConfirmDialog;
import app.floatbutton.FloatButtonHelper;
import app.main.core.widget.paging.PagingCallback;

import java.util.List;

import retrofit2.Call;

public class HomeMainFragment extends BaseColumnFragment {

    /**
     * What codes for the handler below. The two location codes are sent from the location
     * callbacks. The stop code is sent two seconds after a refresh_action event so that the
     * spinner that event starts comes down again.
     */
    public final static int MSG_LOCATION_SUCCESS = 2;
    public final static int MSG_LOCATION_FAILED = 1;
    public final static int MSG_STOP_REFRESH = 3;

    @BindView(R.id.swiperefreshlayout)
    public QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.home_recyclerview)
    public RecyclerView home_recyclerview;

    /**
     * Created in initView, which first runs in onFirstUserVisible, so code that reaches the
     * adapter before then finds it null.
     */
    private InfoFlowDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;
    private int tabId;
    private int channelId;
    private boolean isInChannel;
    /**
     * One-based page number for the next request. Page 1 means a fresh load that replaces the
     * list; any higher value appends. It only advances after a successful response.
     */
    private int page = 1; //list 页

    /**
     * Continuation value sent with every request. resetPage sets it back to 0, and each successful
     * response replaces it with the cursor the server returns.
     */
    private int cursor = 0;
    /**
     * Set by the preloader when it asks for more and cleared in onAfter, so the preloader does not
     * fire a second request while one is in flight.
     */
    private boolean isLoading = false;

    /**
     * Disk cache that holds the last successful first page under home_fragment_cache_key; onFail
     * and onOtherRet read it back when page 1 cannot be loaded.
     */
    private ACache aCache;
    private ModuleDataEntity.DataEntity cachedData;

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * City the user chose, read again from prefs at the start of every requestData. When empty,
     * weather comes from the device location instead.
     */
    private String selectCityName;
    private String cityName = "";
    private String districtName = "";
    private LocationHelper locationHelper;

    private LocationClient locationClient;
    private ConfirmDialog locationDialog;
    /**
     * Result of the last successful location lookup, either the city alone or city-district.
     */
    private String locatedCity;

    /**
     * Set by handleWeatherModule from whether the top list of a first page had any items, and
     * copied into every WeatherEvent.
     */
    private boolean hasWeather;
    /**
     * Icon from the weather module, kept only when no city is chosen; the failure branch of the
     * handler reuses it in its event.
     */
    private String weatherIcon;

    /**
     * The one image-focus listener currently attached; addFeedData removes it before attaching a
     * new one.
     */
    private ImageFocusScrollListener imageFocusScrollListener;

    //判断是否到了最后一页
    private boolean hasMore = true;

    /**
     * Most recent feed request, kept so that resetPage can cancel it before page 1 is asked for
     * again.
     */
    public Call<BaseEntity<ModuleDataEntity.DataEntity>> dataCall;

    /**
     * Bound to the looper of the thread that creates the fragment; the location callbacks send
     * messages here instead of touching views or starting requests themselves. Returning false
     * passes the message on to the Handler's own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_SUCCESS:
                    // Stores the outcome of the lookup under the key spelled as it stands here.
                    PrefsStore.getInstance().putBoolean("loactionResult", true);
                    locatedCity = msg.getData().getString("LOCATION_CITY");
                    // The old client is stopped and a new one put in its place, so the next
                    // requestLocation call gets a client that has not been used.
                    if (locationClient != null)
                        locationClient.stop();
                    locationClient = new LocationClient(context);
                    // The address sent to the weather service is the located string, e.g. a city
                    // name or city-district.
                    requestWeather(locatedCity);
                    break;
                // On failure a placeholder row of type -1 replaces the weather area, and a
                // WeatherEvent with an empty city still goes out, carrying the last icon and
                // hasWeather.
                case MSG_LOCATION_FAILED:
                    if (locationClient != null)
                        locationClient.stop();
                    PrefsStore.getInstance().putBoolean("loactionResult", false);
                    HomeWeatherEntity weatherBean = new HomeWeatherEntity();
                    weatherBean.setWeather_type(-1);
                    weatherBean.setWeather("定位失败，请手动设置城市");
                    adapter.addWeatherData(weatherBean);

                    WeatherEvent weatherEvent = new WeatherEvent();
                    weatherEvent.setIcon(weatherIcon);
                    weatherEvent.setCity("");
                    weatherEvent.setHasWeather(hasWeather);
                    MyApplication.getBus().post(weatherEvent);
                    break;
                case MSG_STOP_REFRESH:
                    // Only clears a spinner that is still showing; a request's onAfter may already
                    // have done it.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Reads the first item of the top list as weather module data. A non-empty list sets
     * hasWeather to true, an empty or null list sets it to false. With a chosen city the event
     * carries that city; otherwise the icon is kept in weatherIcon and the event carries
     * locatedCity. The event is only posted when a city is chosen; without one, requestWeather
     * posts its own event once a location is found.
     */
    private void handleWeatherModule(List<ModuleItemEntity> data) {
        WeatherEvent weatherEvent = new WeatherEvent();
        if (data != null && data.size() > 0) {
            hasWeather = true;
            // parseObject returns null when the item data is not a JSONObject.
            InfoFlowWeatherEntity entity = parseObject(data.get(0).getData(), InfoFlowWeatherEntity.class);
            if (!StringUtils.isEmpty(selectCityName)) {
                weatherEvent.setCity(selectCityName);
            } else {
                weatherIcon = entity.getIcon();
                weatherEvent.setCity(locatedCity);
            }
            weatherEvent.setIcon(entity.getIcon());
        } else {
            hasWeather = false;
        }
        weatherEvent.setHasWeather(hasWeather);
        if (!StringUtils.isEmpty(selectCityName)) {
            MyApplication.getBus().post(weatherEvent);
        }
    }

    /**
     * Packs the three ids into arguments so they survive the fragment being recreated;
     * initArguments reads them back under the same keys.
     */
    public static HomeMainFragment newInstance(int tab_id, int channel_id, boolean isInChannel) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tab_id);
        bundle.putInt("channel_id", channel_id);
        bundle.putBoolean("is_in_channel", isInChannel);
        HomeMainFragment fragment = new HomeMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the location pieces, the cache, the layout manager and the adapter, in an order
     * where the adapter comes after the layout manager and view pool it needs. Any exception is
     * printed and swallowed, so later fields may then stay null.
     */
    private void initView() {

        try {
            locationDialog = createLocationDialog();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(context);
            aCache = ACache.get(context);
            layoutManager = new VirtualLayoutManager(context);
            // Children go back to the view pool when the RecyclerView is detached from its window;
            // the adapter is handed that same pool.
            layoutManager.setRecycleChildrenOnDetach(true);
            home_recyclerview.setLayoutManager(layoutManager);
            adapter = new InfoFlowDelegateAdapter(context, home_recyclerview.getRecycledViewPool(), layoutManager);

            home_recyclerview.setAdapter(adapter);
            if (home_recyclerview.getItemAnimator() != null) {
            /*禁用默认刷新动画*/
                home_recyclerview.getItemAnimator().setChangeDuration(0);
            }
            // 添加模块间分割线
            home_recyclerview.addItemDecoration(new ModuleDivider(context, adapter.getAdapters()));

            // The RecyclerView has no height until it has been laid out, so the adapter gets the
            // height on a later pass of the message queue; each response sets it again.
            home_recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setContainerHeight(home_recyclerview.getHeight());
                }
            });
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // Inside a channel pull-to-refresh is turned off; this page is then refreshed through
            // ChannelRefreshEvent.
            if (isInChannel) {
                swipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires refresh, paging, footer retry and the state layout's retry buttons. It must run after
     * initView because every listener uses the adapter or views set up there.
     */
    private void setListener() {


        try {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh path resets paging before the request, so the request asks for
                    // page 1 with cursor 0 and its response replaces the list.
                    removeAdapter(adapter);
                    resetPage();
                    requestData();
                }
            });
            // Preloader with a preload count of 4. It is held back while isLoading is set or
            // hasMore is false. It skips resetPage, so page and cursor carry on from the last
            // response.
            home_recyclerview.addOnScrollListener(new RecyclerViewMoreLoader(new PagingCallback() {

                @Override
                public int getPreloadCount() {
                    return 4;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return true;
                }

                @Override
                public boolean hasMore() {
                    return hasMore;
                }

                @Override
                public void onLoadMore() {
                    isLoading = true;
                    // The footer is set to 1103 before the request; onSuc later sets 1104 or 1105
                    // and onFail sets 1106.
                    adapter.setFooterState(1103);
                    requestData();
                }
            }));
            adapter.setOnFooterClickListener(new BaseQfDelegateAdapter.FooterClickListener() {
                @Override
                public void onFooterClick(int state) {
                    // Only state 1106, which onFail sets, retries. Page and cursor are unchanged
                    // after a failure, so the same page is asked for again.
                    switch (state) {
                        case 1106:
                            requestData();
                            break;
                    }
                }
            });
            // Retrying from the failed or empty screen shows the loader again and repeats the
            // request with the current page and cursor.
            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateLayout.showLoading(false);
                    requestData();
                }
            });
            stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateLayout.showLoading(false);
                    requestData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook, called from onFirstUserVisible between initView and setListener.
     */
    public void initData() {

    }

    @Override
    public void onPageInvisible() {
    }

    @Override
    public void onModuleChanged(Module configModule) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    /**
     * Without arguments the three fields keep their defaults of 0, 0 and false.
     */
    @Override
    public void initArguments() {
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
            channelId = getArguments().getInt("channel_id");
            isInChannel = getArguments().getBoolean("is_in_channel");
        }
        Logger.info("HomeMainFragment", "init");
    }

    /**
     * Registers on the bus only once, shows the loader, then resets paging, builds the views, sets
     * listeners and asks for the first page. setListener comes after initView because it needs the
     * adapter.
     */
    @Override
    public void onFirstUserVisible() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        stateLayout.showLoading(false);
        Logger.info("HomeMainFragment", "onFirstUserVisible");
        resetPage();
        initView();
        initData();
        setListener();
        requestData();
    }

    /**
     * Uses the measured height, which is 0 until the layout has been measured.
     */
    @Override
    public int getHeaderHeight() {
        return swipeRefreshLayout.getMeasuredHeight();
    }

    @Override
    public FloatEntrance getFloatEntrance() {
        return floatEntrance;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public View getOverlayView() {
        return null;
    }

    /**
     * Unregisters and stops location here as well as in onDestroyView; the isRegistered and null
     * checks make the second call do nothing.
     */
    @Override
    public void onDestroy() {
        try {
            if (MyApplication.getBus().isRegistered(this)) {
                MyApplication.getBus().unregister(this);
            }
            if (locationClient != null) {
                locationClient.stop();
                locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter when the view goes away.
        removeAdapter(adapter);
        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    // tab 重复点击，回到顶部
    @Override
    public void scrollToTopAndRefresh() {
        // When the first visible item is past position 20, the list first jumps to 20, so the
        // later move to 0 starts from no more than 20 items away.
        if (home_recyclerview != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.scrollToPosition(0);
            // The request waits one second while the spinner shows; onAfter of that request then
            // clears the spinner.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // A new Handler made here posts to the looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPage();
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    /**
     * refresh_data reloads page 1 straight away. refresh_action only starts the spinner and
     * scrolls, and the handler clears the spinner after 2000 ms.
     */
    public void onEvent(SelectCityEvent selectCityEvent) {
        if ("refresh_data".equals(selectCityEvent.getAction())) {
            Logger.info("HomeMainFragment", "SelectCityEvent");
            resetPage();
            requestData();
        } else if ("refresh_action".equals(selectCityEvent.getAction())) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // The spinner is already on by this point, so the isRefreshing check in
                // smoothScrollToTopAndRefresh finds it running.
                smoothScrollToTopAndRefresh();
                handler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 2000);
            }
        }
    }

    @Override
    public void smoothScrollToTopAndRefresh() {

        if (home_recyclerview != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        resetPage();
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Stops location updates whenever the page is paused; the client stays in place to be reused.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止定位
        if (locationClient != null) {

            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles request code 124; every other code goes to super. When permission is granted
        // this runs the same lookup as loadWeather, except that the dialog is shown without
        // checking locationDialogKey.
        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        // Only error codes 61 and 161 count as a successful lookup; any other code
                        // goes down the failure path.
                        if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                            Logger.debug("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            // With a district the stored value becomes city-district; without one
                            // it is just the city.
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity() + "-" + baiduEntity.getDistrict());
                            }
                            msg.setData(bundle);
                            msg.what = MSG_LOCATION_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(MSG_LOCATION_FAILED);
                            if (locationDialog != null && !locationDialog.isShowing()) {
                                locationDialog.show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                            }
                        }
                    }
                });
            } else {
                // When permission is refused the failure row is shown, and false is stored under
                // shouldRequestHomeGpsPermission.
                handler.sendEmptyMessage(MSG_LOCATION_FAILED);
                PrefsStore.getInstance().putBoolean("shouldRequestHomeGpsPermission", false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only a page inside a channel responds; a page outside one ignores the event.
     */
    public void onEvent(ChannelRefreshEvent event) {
        if (isInChannel) {
            resetPage();
            requestData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sets page and cursor back to their starting values and cancels the request still in flight,
     * so the next requestData asks for page 1 with cursor 0.
     */
    private void resetPage() {
        page = 1;  //list 页 重置
        cursor = 0;
        if (dataCall != null) {
            dataCall.cancel();
        }
    }

    /**
     * Runs only when no city is chosen. It first shows a placeholder row of type -2, then starts a
     * location lookup if the GPS permission check passes, and otherwise sends the failure message
     * at once.
     */
    private void loadWeather() {
        if (StringUtils.isEmpty(selectCityName)) {
            HomeWeatherEntity weatherBean = new HomeWeatherEntity();
            weatherBean.setWeather_type(-2);
            weatherBean.setWeather("获取天气中…");
            adapter.addWeatherData(weatherBean);
            if (PermissionHelper.checkGpsPermissionIfNeeded(context, this)) {
                locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                            Logger.debug("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                bundle.putString("LOCATION_CITY", baiduEntity.getCity() + "-" + baiduEntity.getDistrict());
                            }
                            msg.setData(bundle);
                            msg.what = MSG_LOCATION_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(MSG_LOCATION_FAILED);
                            // When location services are off and the dialog has been opened before
                            // (either dialog button sets this key), only a warning is logged and
                            // the user is not asked again.
                            if (!CoordTransform.isLocationEnabled(context) && PrefsStore.getInstance().getBoolean(locationDialogKey, false)) {
                                Logger.warn("HomeMainFragment", "GPS处于关闭状态且曾经打开过提示弹窗");
                            } else {
                                if (locationDialog != null && !locationDialog.isShowing()) {
                                    locationDialog.show("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                                }
                            }
                        }
                    }
                });
            } else {
                handler.sendEmptyMessage(MSG_LOCATION_FAILED);
            }
        }
    }

    /**
     * Sends one page request built from the current tab, channel, page, cursor and chosen city,
     * and handles the answer in the callbacks below. Page 1 replaces the list, other pages append,
     * and page and cursor only move forward in onSuc.
     */
    private void requestData() {
        selectCityName = PrefsStore.getInstance().getString("select_name", "");
        dataCall = RetrofitClient.getInstance().create(HomeService.class).getTabData(tabId, channelId, page, cursor, selectCityName);
        dataCall.enqueue(new QfCallback<BaseEntity<DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<DataEntity> entity) {
                try {
                    adapter.setContainerHeight(home_recyclerview.getHeight());
                    if (stateLayout.isShowing()) {
                        stateLayout.showContent();
                    }
                    // hasMore is true when any of the top, head or feed lists has an item. For
                    // example, an empty feed with one top item still counts as having more.
                    if ((entity.getData().getTop() != null && entity.getData().getTop().size() > 0)
                            || (entity.getData().getHead() != null && entity.getData().getHead().size() > 0)
                            || (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0)) {
                        adapter.setFooterState(1104);
                        hasMore = true;
                    } else {
                        hasMore = false;
                        adapter.setFooterState(1105);
                    }
                    // The empty screen needs all three lists to be present and empty on page 1; a
                    // null list skips this branch and goes on to normal handling.
                    if ((entity.getData().getTop() != null && entity.getData().getTop().size() == 0)
                            && (entity.getData().getHead() != null && entity.getData().getHead().size() == 0)
                            && (entity.getData().getFeed() != null && entity.getData().getFeed().size() == 0)
                            && page == 1) {  //list 页
                        stateLayout.showContent();
                        if (isInChannel) {
                            // Inside a channel the empty screen is shown only when the parent
                            // channel has no content of its own.
                            if (!((ChannelFragment) getParentFragment()).isHasContent()) {
                                stateLayout.showEmpty(false);  // 加载空
                            }
                        } else {
                            stateLayout.showEmpty(false);  // 加载空
                        }
                        return;
                    }
                    stateLayout.showContent();
                    if (page == 1) { //list 页
                        // Page 1 clears the adapter before adding, then caches the page and
                        // handles weather and the floating button.
                        adapter.cleanDataWithNotify();
                        addFeedData(entity.getData());
                        aCache.put("home_fragment_cache_key", entity.getData());

                        handleWeatherModule(entity.getData().getTop());

                        ExtEntity extEntity = entity.getData().getExt();
                        // An ext weather value of 1 starts loadWeather, which does nothing when a
                        // city is chosen.
                        if (extEntity != null && extEntity.getWeather() == 1) {
                            loadWeather();
                        }

                        // No ext means no entrance and an empty share URL. Inside a channel both
                        // go to the parent in an event; otherwise the entrance is added to
                        // floatContainer, or the dynamic module's entrance is added at index 0
                        // when there is none.
                        floatEntrance = extEntity != null ? FloatButtonHelper.buildEntrance(extEntity.getFloat_btn(), context) : null;
                        shareUrl = (extEntity == null || StringUtils.isEmpty(extEntity.getShare_url())) ? "" : extEntity.getShare_url();
                        if (isInChannel) {
                            MyApplication.getBus().post(new FloatEntranceEvent(floatEntrance, shareUrl));
                        } else if (floatEntrance != null) {
                            FloatButtonHelper.addEntrance(floatEntrance, null, floatContainer);
                        } else {
                            Module configModule = ConfigProvider.getInstance(context).getModuleByType("dynamic");
                            if (configModule != null) {
                                FloatButtonHelper.addModuleEntranceAt(configModule, null, floatContainer, 0);
                            }
                        }
                    } else {  //load more
                        addFeedData(entity.getData());
                    }
                    // For example, after a first page with cursor 37 the next request sends page 2
                    // and cursor 37.
                    cursor = entity.getData().getCursor();
                    page++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseEntity<DataEntity>> call, Throwable t, int code) {
                try {
                    adapter.setFooterState(1106);
                    adapter.setContainerHeight(home_recyclerview.getHeight());
                    if (page == 1) { //list 页
                        cachedData = (ModuleDataEntity.DataEntity) aCache.getAsObject("home_fragment_cache_key");
                        DataEntity data = cachedData;
                        if (data != null) {
                            stateLayout.showContent();
                            adapter.cleanDataWithNotify();
                            addFeedData(data);
                            Logger.info("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            stateLayout.showFailed(code);
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    requestData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<DataEntity> entity, int code) {
                try {
                    adapter.setFooterState(3);
                    if (page == 1) { //list 页
                        cachedData = (ModuleDataEntity.DataEntity) aCache.getAsObject("home_fragment_cache_key");
                        DataEntity data = cachedData;
                        if (data != null) {
                            stateLayout.showContent();
                            adapter.cleanDataWithNotify();
                            addFeedData(data);
                            Logger.info("HomeFragment", "onResponse===>ACache get ASObjet");
                        } else {
                            stateLayout.showError(false, entity.getRet());
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestData();
                                }
                            });
                        }
                    } else {
                        adapter.setFooterState(1106);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches weather for the address found by the location lookup. On success it shows a row of
     * type 1 and posts a WeatherEvent with the icon and city the service returned. Any exception
     * along the way, a failed call or a non-success answer shows a row of type -3 instead.
     */
    private void requestWeather(String address) {
        RetrofitClient.getInstance().create(HomeService.class).getWeather(address).enqueue(new QfCallback<BaseEntity<WeatherEntity>>() {
            @Override
            public void onSuc(BaseEntity<WeatherEntity> entity) {
                try {
                    HomeWeatherEntity weatherBean = entity.getData().getWeather();
                    weatherBean.setWeather_type(1);
                    adapter.addWeatherData(weatherBean);
                    WeatherEvent weatherEvent = new WeatherEvent();
                    weatherEvent.setIcon(weatherBean.getWeather_pic());
                    weatherEvent.setCity(weatherBean.getCity_name());
                    weatherEvent.setHasWeather(hasWeather);
                    MyApplication.getBus().post(weatherEvent);
                } catch (Exception e) {
                    HomeWeatherEntity weatherBean = new HomeWeatherEntity();
                    weatherBean.setWeather_type(-3);
                    weatherBean.setWeather("获取天气信息失败，稍后会自动重试");
                    adapter.addWeatherData(weatherBean);
                }
            }

            @Override
            public void onFail(Call<BaseEntity<WeatherEntity>> call, Throwable t, int code) {
                HomeWeatherEntity weatherBean = new HomeWeatherEntity();
                weatherBean.setWeather_type(-3);
                weatherBean.setWeather("获取天气信息失败，稍后会自动重试");
                adapter.addWeatherData(weatherBean);
            }

            @Override
            public void onOtherRet(BaseEntity<WeatherEntity> entity, int code) {
                try {
                    HomeWeatherEntity weatherBean = new HomeWeatherEntity();
                    weatherBean.setWeather_type(-3);
                    weatherBean.setWeather("获取天气信息失败，稍后会自动重试");
                    adapter.addWeatherData(weatherBean);
                } catch (Exception e) {
                    HomeWeatherEntity weatherBean = new HomeWeatherEntity();
                    weatherBean.setWeather_type(-3);
                    weatherBean.setWeather("获取天气信息失败，稍后会自动重试");
                    adapter.addWeatherData(weatherBean);
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Both buttons set locationDialogKey to true before dismissing, and loadWeather reads that key
     * to avoid prompting again. The confirm button also opens the system settings screen.
     */
    private ConfirmDialog createLocationDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.getConfirmButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PrefsStore.getInstance().putBoolean(locationDialogKey, true);
                dialog.dismiss();
                // This listener, on the confirm button, opens the system settings screen.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        dialog.getCancelButton().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                PrefsStore.getInstance().putBoolean(locationDialogKey, true);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Pref key that records that the location dialog has been answered once.
     */
    private static final String locationDialogKey = "is_location_dialog_opened";

    /**
     * Writes the JSONObject out as a string and parses it again into the given class. Input that
     * is not a JSONObject throws ClassCastException and yields null; the cast to T is unchecked.
     */
    private <T> T parseObject(Object data, Class clazz) {
        try {
            JSONObject json = (JSONObject) data;
            return (T) JSON.parseObject(json.toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Appends data, then rebuilds the image-focus listener from the positions the adapter reports.
     * The old listener is removed first so listeners don't pile up; with no positions none is
     * attached.
     */
    private void addFeedData(DataEntity data) {
        adapter.addData(data);
        if (imageFocusScrollListener != null) {
            home_recyclerview.removeOnScrollListener(imageFocusScrollListener);
        }
        int[] positions = adapter.getImageFocusPositions();
        if (positions.length > 0) {
            imageFocusScrollListener = new ImageFocusScrollListener(layoutManager, R.id.simpleDraweeView, positions);
            home_recyclerview.addOnScrollListener(imageFocusScrollListener);

        }

    }

    /**
     * Moves the focus point of images at fixed adapter positions as the list scrolls, so that the
     * visible crop shifts with the image's place on screen.
     */
    public class ImageFocusScrollListener extends RecyclerView.OnScrollListener {
        private int imageViewId;
        private int[] imagePositions;
        private LinearLayoutManager layoutManager;

        /**
         * The fragment passes its VirtualLayoutManager here; the positions are those the adapter
         * reported when the listener was made.
         */
        public ImageFocusScrollListener(LinearLayoutManager layoutManager, int imageViewId, int[] imagePositions) {
            this.layoutManager = layoutManager;
            this.imageViewId = imageViewId;
            this.imagePositions = imagePositions;
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            for (int t : imagePositions) {
                // An off-screen position has no view and is skipped.
                View itemView = layoutManager.findViewByPosition(t);
                if (itemView != null) {
                    // The image's getTop is measured from its own parent, so the sum is the
                    // image's offset from the RecyclerView's top when that parent is the item
                    // view.
                    float imageTop = itemView.getTop();
                    final SimpleDraweeView currentImage = itemView.findViewById(imageViewId);
                    if (currentImage != null) {
                        imageTop += currentImage.getTop();
                        PointF focusPoint;
                        int height = currentImage.getHeight();
                        int recycleViewHeight = recyclerView.getHeight();

                        // With a RecyclerView 1000 px high and an image 200 px high: a top of 400
                        // falls in the last branch and gives (0.5, 0.5); a top of 900 exceeds 800
                        // and gives (1, 1.9); a top of -100 gives (0, -0.1).
                        if (imageTop > (recycleViewHeight - height)) {
                            focusPoint = new PointF(1, 1 + imageTop / recycleViewHeight);
                        } else if (imageTop < 0) {
                            focusPoint = new PointF(0, imageTop / recycleViewHeight);
                        } else {
                            focusPoint = new PointF((float) (imageTop / (recycleViewHeight - height)), (float) (imageTop / (recycleViewHeight - height)));
                        }
                        currentImage.getHierarchy().setActualImageFocusPoint(focusPoint);
                    }
                }
            }
        }
    }


}
