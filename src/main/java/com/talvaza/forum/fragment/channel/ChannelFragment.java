/*
 * Shows a channel page: it reads a channel id from the fragment arguments or from a VIEW intent's
 * query parameters, fetches the channel through HomeApi, and fills a RecyclerView with head, top
 * and feed modules above an optional tabbed ViewPager. initData or handleIntent must run initViews
 * and initListeners before loadChannel, because the load callback uses the layout manager and
 * views they prepare. Pull-to-refresh, the scroll-to-top methods and the failure retry all lead
 * back into loadChannel, and its onAfter stops the spinner and clears the scroll-to-top flag.
 * Sharing goes through shareContent, which builds a dialog from the share data of the last
 * successful load and a URL chosen by the title bar, the selected tab or a float-entrance event.
 */
package com.talvaza.forum.fragment.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.qfui.titlebar.TitleBar;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.ForumPlateHeadDelegateAdapter;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.BaseHomeFragment;
import com.talvaza.forum.base.module.ModuleDivider;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.ChannelModuleEntity;
import com.talvaza.forum.entity.cmd.UpdateUserInfoEvent;
import com.talvaza.forum.entity.webview.LocalShareEntity;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.wedgit.CustomRecyclerView;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.NoHScrollFixedViewPager;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;

import app.share.dialog2.ShareDialog;
import app.network.api.HomeApi;
import app.floatbutton.FloatButtonHelper;
import app.forum.core.widget.doubletap.OnDoubleTapListener;
import lib.forum.app.event.MainTabUpdateEvent;
import lib.forum.app.event.MainTabRefreshEvent;
import lib.forum.app.event.module.ChannelRefreshEvent;
import lib.forum.app.event.module.FloatEntranceEvent;
import base.util.StringUtils;
import shared.toolkit.util.Logger;
import app.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ChannelFragment extends BaseHomeFragment {
    private static final String TAG = "ChannelFragment";

    @BindView(R.id.titlebar)
    public TitleBar titlebar;
    @BindView(R.id.tabLayout)
    public PagerSlidingTabStrip tabLayout;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    @BindView(R.id.rv_content)
    public CustomRecyclerView rvContent;
    @BindView(R.id.divider_title)
    public View dividerTitle;
    @BindView(R.id.vp_channel)
    public NoHScrollFixedViewPager viewpager;
    @BindView(R.id.mainTabBar)
    public MainTabBar mainTabBar;
    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    @BindView(R.id.srf_refresh)
    public QFSwipeRefreshLayout srfRefresh;

    /**
     * Channel id as a string; null or "0" means there is no channel and leads to the empty state.
     * It is parsed with Integer.parseInt when a pager adapter is built.
     */
    private String cid;

    /**
     * Created in initViews and handed to every new ForumPlateHeadDelegateAdapter, so loadChannel
     * must not run before initViews.
     */
    private VirtualLayoutManager layoutManager;

    /**
     * Replaced with a new adapter on every successful load.
     */
    private ForumPlateHeadDelegateAdapter headAdapter;
    /**
     * Kept across pull-to-refresh reloads while needReload is true, so the existing tab pages are
     * reused; released in onDestroy.
     */
    private ChannelPagerAdapter pagerAdapter;
    //分享弹窗
    private ShareDialog shareHelper;
    /**
     * Share data from the ext block of the last successful response. While it is null,
     * shareContent does nothing and the title bar's share icon stays invisible.
     */
    private ChannelModuleEntity.ExtBean.ShareBean shareBean;
    /**
     * Channel title from the ext block; it is shown in the title bar and used as the share text
     * when the share data has no content.
     */
    private String title = "";
    /**
     * Written only when the response carries a tab list: false when head, top and feed are all
     * present and empty, true otherwise.
     */
    private boolean hasContent = false;
    private boolean fromModule = false;
    /**
     * Title taken from the VIEW intent's "pagettitle" query parameter and shown by initViews until
     * a loaded title replaces it.
     */
    private String pageTitle = "";
    /**
     * Set to true by pull-to-refresh so the next successful load keeps the current pager adapter;
     * handleIntent resets it to false.
     */
    private boolean needReload;

    private List<String> tabNames = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * URL shared by the float button; set when a tab is selected or when a FloatEntranceEvent
     * arrives.
     */
    private String pendingUrl = "";
    /**
     * URL shared by the title bar's right icon; it holds the share data's URL, or an empty string
     * when that URL is empty.
     */
    private String shareUrl = "";
    /**
     * Set by the scroll-to-top methods and cleared in onAfter; while it is true, the app bar
     * offset listener keeps pull-to-refresh enabled even with the bar collapsed.
     */
    private boolean scrollToTopRequested = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void onPageHide() {

    }

    /**
     * Expands the app bar and scrolls the list smoothly to the top. If no refresh is running, it
     * shows the spinner and reloads 1000 ms later. The flag is set before the expand so the offset
     * listener leaves refresh enabled during the animation. Any exception is printed and
     * swallowed.
     */
    @Override
    public void smoothScrollTopAndRefresh() {
        try {
            rvContent.requestFocus();
            scrollToTopRequested = true;
            appBar.setExpanded(true, true);
            if (rvContent != null) {
                rvContent.smoothScrollToPosition(0);

                if (srfRefresh != null && !srfRefresh.isRefreshing()) {
                    srfRefresh.setRefreshing(true);
                    // new Handler() binds to the calling thread's looper, so the delayed
                    // loadChannel runs on that thread.
                    new Handler().postDelayed(() -> loadChannel(), 1000);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as smoothScrollTopAndRefresh, but it jumps to the first item without animation;
     * MainTabBar's center double-tap calls this one.
     */
    @Override
    public void scrollTopAndRefresh() {
        try {
            rvContent.requestFocus();
            scrollToTopRequested = true;
            appBar.setExpanded(true, true);
            if (rvContent != null) {
                rvContent.scrollToPosition(0);
                if (srfRefresh != null && !srfRefresh.isRefreshing()) {
                    srfRefresh.setRefreshing(true);
                    new Handler().postDelayed(() -> loadChannel(), 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Registers on the event bus only when not already registered, so repeated calls don't
     * register twice. It then resolves the channel id: a VIEW intent's uri overrides the
     * arguments. For example, arguments with cid "12" and a uri ending in ?cid=34 load channel 34,
     * while a uri without cid sets cid to null and shows the empty state.
     */
    @Override
    public void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        try {
            if (getArguments() != null) {
                cid = getArguments().getString("cid");
                fromModule = getArguments().getBoolean("isFromModule");
            }
            String action = getActivity().getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getActivity().getIntent().getData();
                if (uri != null) {
                    cid = uri.getQueryParameter("cid");
                    pageTitle = uri.getQueryParameter("pagettitle");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or "0" shows the empty state and skips view setup and the network request.
        if (cid != null && !cid.equals("0")) {
            stateLayout.showLoading(true);
            initViews();
            initListeners();
            loadChannel();
        } else {
            stateLayout.showEmpty(true);
        }
    }

    /**
     * Static accessors read and write this fragment's private state; the load callback and the
     * listeners below go through them instead of the fields. Each setter returns the value it has
     * just stored.
     */
    public static String getShareUrl(ChannelFragment channelFragment) {
        return channelFragment.shareUrl;
    }

    public static String setShareUrl(ChannelFragment channelFragment, String shareUrl) {
        channelFragment.shareUrl = shareUrl;
        return channelFragment.shareUrl;
    }

    public static void shareWithUrl(ChannelFragment channelFragment, String shareUrl) {
        channelFragment.shareContent(shareUrl);
    }

    public static Context getModuleContext(ChannelFragment channelFragment) {
        return channelFragment.context;
    }

    public static String getTitle(ChannelFragment channelFragment) {
        return channelFragment.title;
    }

    public static String setTitle(ChannelFragment channelFragment, String title) {
        channelFragment.title = title;
        return channelFragment.title;
    }

    public static ChannelModuleEntity.ExtBean.ShareBean getShareBean(ChannelFragment channelFragment) {
        return channelFragment.shareBean;
    }

    public static ChannelModuleEntity.ExtBean.ShareBean setShareBean(ChannelFragment channelFragment, ChannelModuleEntity.ExtBean.ShareBean shareBean) {
        channelFragment.shareBean = shareBean;
        return channelFragment.shareBean;
    }

    public static String getCid(ChannelFragment channelFragment) {
        return channelFragment.cid;
    }

    public static boolean setHasContent(ChannelFragment channelFragment, boolean hasContent) {
        channelFragment.hasContent = hasContent;
        return channelFragment.hasContent;
    }

    public static boolean isNeedReload(ChannelFragment channelFragment) {
        return channelFragment.needReload;
    }

    public static boolean setNeedReload(ChannelFragment channelFragment, boolean needReload) {
        channelFragment.needReload = needReload;
        return channelFragment.needReload;
    }

    /**
     * Runs loadChannel on the given fragment; the failure retry and pull-to-refresh use it.
     */
    public static void reloadChannel(ChannelFragment channelFragment) {
        channelFragment.loadChannel();
    }

    public static ChannelPagerAdapter getPagerAdapter(ChannelFragment channelFragment) {
        return channelFragment.pagerAdapter;
    }

    public static ChannelPagerAdapter setPagerAdapter(ChannelFragment channelFragment, ChannelPagerAdapter pagerAdapter) {
        channelFragment.pagerAdapter = pagerAdapter;
        return channelFragment.pagerAdapter;
    }

    public static String getPendingUrl(ChannelFragment channelFragment) {
        return channelFragment.pendingUrl;
    }

    public static String setPendingUrl(ChannelFragment channelFragment, String pendingUrl) {
        channelFragment.pendingUrl = pendingUrl;
        return channelFragment.pendingUrl;
    }

    public static boolean isScrollToTopRequested(ChannelFragment channelFragment) {
        return channelFragment.scrollToTopRequested;
    }

    public static boolean setScrollToTopRequested(ChannelFragment channelFragment, boolean scrollToTopRequested) {
        channelFragment.scrollToTopRequested = scrollToTopRequested;
        return channelFragment.scrollToTopRequested;
    }

    public static ForumPlateHeadDelegateAdapter getHeadAdapter(ChannelFragment channelFragment) {
        return channelFragment.headAdapter;
    }

    public static ForumPlateHeadDelegateAdapter setHeadAdapter(ChannelFragment channelFragment, ForumPlateHeadDelegateAdapter headAdapter) {
        channelFragment.headAdapter = headAdapter;
        return channelFragment.headAdapter;
    }

    public static Context getFragmentContext(ChannelFragment channelFragment) {
        return channelFragment.context;
    }

    public static VirtualLayoutManager getVirtualLayoutManager(ChannelFragment channelFragment) {
        return channelFragment.layoutManager;
    }

    /**
     * Enqueues an asynchronous getChannel request for cid. The callback separates a failed call
     * (onFail), a returned body (onSuc, which checks ret itself), a non-success ret (onOtherRet)
     * and completion (onAfter, which stops the spinner). Each handler catches and prints its own
     * exceptions.
     */
    private void loadChannel() {
        RetrofitClient.getInstance().create(HomeApi.class).getChannel(cid).enqueue(new QfCallback<BaseEntity<ChannelModuleEntity>>() {
            @Override
            public void onFail(Call<BaseEntity<ChannelModuleEntity>> call, Throwable e, int code) {
                // Shows the failed state with the error code and makes tapping it start a new
                // load.
                try {
                    stateLayout.showFailed(code);
                    stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadChannel(ChannelFragment.this);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuc(BaseEntity<ChannelModuleEntity> response) {
                try {
                    // Loading is hidden before anything else, so a null response leaves the page
                    // without a spinner and without new data.
                    stateLayout.hideLoading();

                    if (response == null) {
                        Logger.log(TAG, "response为空");
                        return;
                    }

                    // Only ret 0 fills the page; any other ret shows the failed state with that
                    // value.
                    if (response.getRet() == 0) {
                        // A new head adapter is built on each load. Head data is set first, then
                        // top and feed are appended, so the list shows head, top and feed in that
                        // order.
                        setHeadAdapter(ChannelFragment.this, new ForumPlateHeadDelegateAdapter(getFragmentContext(ChannelFragment.this), rvContent.getRecycledViewPool(), getVirtualLayoutManager(ChannelFragment.this)));
                        getHeadAdapter(ChannelFragment.this).setData(response.getData().getHead());
                        getHeadAdapter(ChannelFragment.this).addData(response.getData().getTop());
                        getHeadAdapter(ChannelFragment.this).addData(response.getData().getFeed());
                        rvContent.setAdapter(getHeadAdapter(ChannelFragment.this));
                        for (int i = 0; i < rvContent.getItemDecorationCount(); i++) {
                            rvContent.removeItemDecoration(rvContent.getItemDecorationAt(i));
                        }
                        // ModuleDivider takes the new adapter's sub-adapters, so it is created
                        // again after every setAdapter.
                        rvContent.addItemDecoration(new ModuleDivider(getModuleContext(ChannelFragment.this), getHeadAdapter(ChannelFragment.this).getAdapters()));

                        ChannelModuleEntity.ExtBean extBean = response.getData().getExt();

                        if (extBean != null) {
                            setTitle(ChannelFragment.this, extBean.getTitle() + "");
                            setShareBean(ChannelFragment.this, extBean.getShare());
                            List<ChannelModuleEntity.ExtBean.TabsBean> tabsBeans = extBean.getTabs();
                            if (!TextUtils.isEmpty(getTitle(ChannelFragment.this))) {
                                titlebar.setCenterTitle(getTitle(ChannelFragment.this));
                            }
                            if (getShareBean(ChannelFragment.this) != null) {
                                //设置分享
                                titlebar.getIvRightImage().setVisibility(View.VISIBLE);
                                // The share URL is the share data's URL, or an empty string when
                                // that URL is empty.
                                setShareUrl(ChannelFragment.this, (!StringUtils.isEmpty(getShareBean(ChannelFragment.this).getUrl()))
                                        ? getShareBean(ChannelFragment.this).getUrl() : "");
                            } else {
                                //隐藏分享
                                titlebar.getIvRightImage().setVisibility(View.INVISIBLE);
                            }
                            if (tabsBeans != null) {
                                // A new pager adapter is built on a normal load or when none
                                // exists yet. On a pull-to-refresh reload the existing adapter is
                                // kept and only its tabs are updated below. A non-numeric cid
                                // makes parseInt throw; the outer catch then prints the error and
                                // the remaining setup is skipped.
                                if (!isNeedReload(ChannelFragment.this) || getPagerAdapter(ChannelFragment.this) == null) {
                                    setPagerAdapter(ChannelFragment.this, new ChannelPagerAdapter(getChildFragmentManager(), tabsBeans, Integer.parseInt(getCid(ChannelFragment.this))));
                                    viewpager.setAdapter(getPagerAdapter(ChannelFragment.this));
                                    tabLayout.setViewPager(viewpager);
                                }
                                // With one tab, the strip is hidden but the pager is shown. With
                                // two or more, both are shown. With zero, both are hidden.
                                if (tabsBeans.size() > 0) {
                                    //如果有tab，走这里，初始化tab
                                    getPagerAdapter(ChannelFragment.this).setTabs(tabsBeans);
                                    tabLayout.notifyDataSetChanged();
                                    if (tabsBeans.size() == 1) {
                                        tabLayout.setVisibility(View.GONE);
                                    } else {
                                        tabLayout.setVisibility(View.VISIBLE);
                                    }
                                    viewpager.setVisibility(View.VISIBLE);
                                } else {
                                    tabLayout.setVisibility(View.GONE);
                                    viewpager.setVisibility(View.GONE);
                                }

                                // Counts as empty only when all three lists are non-null and of
                                // size 0; a null list counts as content. The empty page with an
                                // image is shown only when there are also no tabs.
                                if (response.getData().getTop() != null && response.getData().getTop().size() == 0 && response.getData().getHead() != null && response.getData().getHead().size() == 0
                                        && response.getData().getFeed() != null && response.getData().getFeed().size() == 0) {
                                    setHasContent(ChannelFragment.this, false);
                                    if (tabsBeans.size() == 0) {
                                        //如果没有tab且没有内容，无内容要显示无内容页面
                                        stateLayout.showEmptyWithImage(R.mipmap.channel_colum_empty, "一定是我打开的方式不对，内容不存在或已被删除", true);
                                    }
                                } else {
                                    setHasContent(ChannelFragment.this, true);
                                }
                            } else {
                                tabLayout.setVisibility(View.GONE);
                                viewpager.setVisibility(View.GONE);
                                Logger.log(TAG, "tabsBeans为空");
                            }
                        } else {
                            tabLayout.setVisibility(View.GONE);
                            viewpager.setVisibility(View.GONE);
                            Logger.log(TAG, "extBean为空");
                        }
                    } else {
                        stateLayout.showFailed(response.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<ChannelModuleEntity> response, int errCode) {
                try {
                    stateLayout.showFailed(errCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                // The scroll-to-top flag is cleared only here, and only when the spinner was
                // running.
                if (srfRefresh != null && srfRefresh.isRefreshing()) {
                    srfRefresh.setRefreshing(false);
                    setScrollToTopRequested(ChannelFragment.this, false);
                }
            }
        });
    }

    /**
     * Wires the share icon, pull-to-refresh, tab selection and the app bar offset. All of these
     * call back into loadChannel or the shared state fields.
     */
    private void initListeners() {
        titlebar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWithUrl(ChannelFragment.this, getShareUrl(ChannelFragment.this));
            }
        });

        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // needReload is set before reloading so the load keeps the current pager adapter.
                // A ChannelRefreshEvent is then posted on the bus for its subscribers.
                setNeedReload(ChannelFragment.this, true);
                reloadChannel(ChannelFragment.this);
                MyApplication.getBus().post(new ChannelRefreshEvent());
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the adapter which page is selected. It then shows that column's float
                // entrance with a button that shares the column's share URL, or removes the float
                // views when the column has no entrance.
                getPagerAdapter(ChannelFragment.this).setSelectedPosition(position);
                FloatEntrance moduleFloatEntrance = ((BaseColumnFragment) getPagerAdapter(ChannelFragment.this).getItem(position)).getFloatEntrance();
                setPendingUrl(ChannelFragment.this, ((BaseColumnFragment) getPagerAdapter(ChannelFragment.this).getItem(position)).getShareUrl());
                if (moduleFloatEntrance != null) {

                    FloatButtonHelper.addEntrance(moduleFloatEntrance, () -> shareWithPendingUrl(), floatContainer);
                } else {
                    FloatButtonHelper.removeFloatViews(floatContainer);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 (bar fully expanded) re-enables pull-to-refresh. While
                // the bar is collapsed, pull-to-refresh is allowed only during a scroll-to-top
                // request.
                if (i == 0) {
                    srfRefresh.setEnabled(true);
                } else {
                    if (isScrollToTopRequested(ChannelFragment.this)) {
                        srfRefresh.setEnabled(true);
                    } else {
                        srfRefresh.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Prepares the list and the tabs before any load; loadChannel relies on the layoutManager
     * created here.
     */
    private void initViews() {
        refreshMainTabBar();
        srfRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        layoutManager = new VirtualLayoutManager(context);
        rvContent.setLayoutManager(layoutManager);
        if (rvContent.getItemAnimator() != null) {
            // A change duration of 0 applies item updates without an animation.
            rvContent.getItemAnimator().setChangeDuration(0);
        }

        tabLayout.setAllCaps(false);


        // Keeps up to 20 pages on each side of the current one alive, so switching tabs doesn't
        // recreate their fragments.
        viewpager.setOffscreenPageLimit(20);
        // The intent title is shown only when it is non-empty; a non-empty title from a later
        // successful load replaces it.
        if (!TextUtils.isEmpty(pageTitle)) {
            titlebar.setCenterTitle(pageTitle);
        }
    }

    private void shareWithPendingUrl() {
        shareContent(pendingUrl);
    }


    /**
     * Uses the given bundle as the arguments; initData reads the "cid" and "isFromModule" keys
     * from it.
     */
    public static ChannelFragment newInstanceFromBundle(Bundle bundle) {
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Puts the channel id, the module flag and a title into a new arguments bundle.
     */
    public static ChannelFragment newInstance(String cid, boolean fromModule, String pagetTitle) {
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putBoolean("isFromModule", fromModule);
        args.putString("pagettitle", pagetTitle);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applySkinModule(Module module) {
        if (module == null) {
            return;
        }
        // 有模块配置时显示MainTabBar，隐藏TitleBar
        mainTabBar.setVisibility(View.VISIBLE);
        titlebar.setVisibility(View.GONE);

        mainTabBar.setModule(module);
        mainTabBar.setOnCenterDoubleClickListener(new OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                scrollTopAndRefresh();
            }
        });
    }

    /**
     * 是否有内容
     */
    public boolean isHasContent() {
        return hasContent;
    }

    private void refreshMainTabBar() {
        if (mainTabBar != null) {
            mainTabBar.refresh();
        }
    }

    @Override
    public void onDestroy() {
        // The pager adapter is released and the fragment is unregistered from the bus before the
        // superclass teardown.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        MyApplication.getBus().unregister(this);
        super.onDestroy();

    }

    /**
     * The main-tab refresh event, the main-tab update event and the user-info update event each
     * refresh the MainTabBar.
     */
    public void onEventMainThread(MainTabRefreshEvent event) {
        refreshMainTabBar();
    }

    /**
     * Picks the float button's share URL in order: the event's URL, then the loaded share data's
     * URL, then an empty string. For example, an event with an empty URL after a load that had
     * share data shares that data's URL. A null event or entrance removes the float views instead.
     */
    public void onEvent(FloatEntranceEvent event) {
        if (event != null && event.getFloatEntrance() != null) {
            if (!StringUtils.isEmpty(event.getUrl())) {
                pendingUrl = event.getUrl();
            } else {
                if (shareBean != null) {
                    pendingUrl = shareBean.getUrl();
                } else {
                    pendingUrl = "";
                }
            }
            FloatButtonHelper.addEntrance(event.getFloatEntrance(), () -> sharePendingUrl(), floatContainer);
        } else {
            FloatButtonHelper.removeFloatViews(floatContainer);
        }

    }

    private void sharePendingUrl() {
        shareContent(pendingUrl);
    }

    /**
     * Does nothing until a load has stored share data. The given url is the link being shared,
     * while the local share entity always gets the share data's own URL. When the share data has
     * no content, the channel title is used as the text.
     */
    private void shareContent(String url) {
        if (shareBean != null) {
            if (shareHelper == null) {
                shareHelper = new ShareDialog.Builder(context, 3).build();
            }
            ShareEntity shareEntity = new ShareEntity(cid + "", shareBean.getTitle(), url, shareBean.getContent() == null ? title
                    : shareBean.getContent(), shareBean.getPic(), 3, 0, 0, 1, shareBean.getDirect());
            LocalShareEntity webviewShare = new LocalShareEntity(shareBean.getUrl(), null);
            shareHelper.showShareDialog(shareEntity, webviewShare, null);
        }
    }

    public void onEventMainThread(MainTabUpdateEvent event) {
        refreshMainTabBar();
    }

    public void onEvent(UpdateUserInfoEvent event) {
        refreshMainTabBar();
    }

    /**
     * Refreshes the tab bar each time the fragment resumes; any exception is printed and
     * swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mainTabBar != null) {
                mainTabBar.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the page for a new intent on an existing fragment. needReload is reset so the next
     * successful load builds a fresh pager adapter. Only a VIEW intent with data replaces cid and
     * pageTitle; otherwise the previous cid is loaded again. Null or "0" shows the empty state.
     */
    public void handleIntent(Intent intent) {
        needReload = false;
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            cid = intent.getData().getQueryParameter("cid");
            pageTitle = intent.getData().getQueryParameter("pagettitle");
        }
        if (cid == null || cid.equals("0")) {
            stateLayout.showEmpty(false);
        } else {
            initViews();
            stateLayout.showLoadingView();
            initListeners();
            loadChannel();
        }
    }
}
