/*
 * Shows a paged list of activities for one tab. It keeps the first page in a disk cache and
 * supports pull-to-refresh, load-more on scroll and a floating entrance button. On first
 * visibility, initViews reads the arguments and builds the adapter, bindListeners wires the
 * refresh, retry and scroll hooks, and loadInitialData starts requestData. The request callback
 * updates the adapter and the shared fields page, lastTime, hasMore and loading, which the
 * load-more callback reads back. Every refresh path calls resetPagingAndCancel before requesting,
 * so the list restarts from the first page.
 */
package com.talvaza.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.home.HomeActivitysEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.fragment.adapter.HomeActivityAdapterNew;
import com.talvaza.forum.fragment.channel.ChannelFragment;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;

import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.network.api.HomeService;
import lib.forum.app.event.module.ChannelRefreshEvent;
import lib.forum.app.event.module.FloatEntranceEvent;
import app.floatbutton.FloatButtonHelper;
import app.main.core.widget.paging.PagingCallback;
import app.cache.disk.store.ACache;

import retrofit2.Call;

/**
 * 活动列表页
 */

public class MultiHomeActivityFragment extends BaseColumnFragment {
    /**
     * Created in initViews; the scroll listeners and scrollToTop methods read it, so it must exist
     * before bindListeners runs.
     */
    private VirtualLayoutManager layoutManager;
    /**
     * Read from the "tab_id" argument; it is sent as the tab id of every request and also forms
     * cacheKey.
     */
    private int tabId;
    /**
     * Passed to getTabData as its tabType parameter.
     */
    private int channelId;
    private HomeActivityAdapterNew adapter;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swiperefreshlayout;
    //缓存
    private ACache dataCache;
    /**
     * Built in initViews as "homeActivity" + tabId, so tabId 7 gives "homeActivity7"; fragments
     * for different tabs cache separately.
     */
    private String cacheKey;
    /**
     * When true, the fragment sits inside a ChannelFragment: pull-to-refresh stays disabled, the
     * float entrance goes out as a bus event, and refreshes arrive through ChannelRefreshEvent.
     */
    private boolean inChannel;

    /**
     * Holds the most recent enqueued call so resetPagingAndCancel can cancel it.
     */
    public Call<BaseEntity<ModuleDataEntity.DataEntity>> request;
    public static final int FIRST_PAGE = 1;
    /**
     * Next page to request; it starts at FIRST_PAGE and grows by one after each successful
     * non-empty response.
     */
    private int page = FIRST_PAGE;
    /**
     * Cursor taken from the last response and sent with the next page request; 0 means start from
     * the beginning.
     */
    private int lastTime = 0;
    /**
     * True from requestData until onAfter; the load-more callback reports it so no second page is
     * fetched while one is in flight.
     */
    private boolean loading = true;
    /**
     * A message with what == 1 re-requests the current page with the current cursor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestData(tabId, channelId, "", page, lastTime);
            }
        }
    };
    /**
     * False once a successful response carries no top, head or feed items; load-more stops asking
     * for pages.
     */
    private boolean hasMore = true;


    @Override
    public void initData() {
        Logger.debug("MultiHomeActivityFragment", "init");
    }

    @Override
    public void onFirstUserVisible() {
        // The check stops a repeated call from registering this fragment on the bus twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        Logger.debug("MultiHomeActivityFragment", "onFirstUserVisible");
        stateLayout.showLoading(false);
        // Order matters: initViews sets cacheKey and creates adapter and layoutManager, which
        // bindListeners and loadInitialData both need.
        dataCache = ACache.get(context);
        initViews();
        bindListeners();
        loadInitialData();
    }

    @Override
    public void setModule(Module skinModule) {

    }

    /**
     * Asks ACache to save the entry under cacheKey; does nothing until onFirstUserVisible has
     * created dataCache.
     */
    public void saveCache() {
        if (dataCache != null) {
            dataCache.save(cacheKey);
        }
    }



    /**
     * Packs the values under the argument keys that initViews reads back, so page and lastTime can
     * start a list partway through.
     */
    public static MultiHomeActivityFragment newInstance(int tabId, int channelId, boolean inChannel, String city, int page, int lastTime) {
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putInt("channel_id", channelId);
        args.putBoolean("is_in_channel", inChannel);
        args.putString("city", city);
        args.putInt("page", page);
        args.putInt("last_time", lastTime);
        return newInstanceWithArgs(args);
    }


    public static MultiHomeActivityFragment newInstanceWithArgs(Bundle args) {
        MultiHomeActivityFragment fragment = new MultiHomeActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Puts paging back to the first page with no cursor and cancels the last call, so the old
     * request does not run on alongside the new first-page one.
     */
    private void resetPagingAndCancel() {
        page = FIRST_PAGE;
        lastTime = 0;
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Only switches the state layout to content when it is showing an overlay; the adapter is not
     * changed here.
     */
    private void onCachedData(ModuleDataEntity.DataEntity cachedData, boolean showLoadingState) {
        if (stateLayout.isShowing()) {
            stateLayout.showContent();
        }
    }

    /**
     * Marks loading, keeps the call in request and enqueues it. Every caller in this class passes
     * an empty cityid and channelId as tabType.
     */
    private void requestData(int tabId, int tabType, String cityid, int pageNum, int last_time) {
        loading = true;
        request = RetrofitClient.getInstance().create(HomeService.class).getTabData(tabId, tabType, pageNum, last_time, cityid);
        request.enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onAfter() {
                try {
                    // Clearing the flag after every outcome lets the load-more callback trigger
                    // the next page.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable e, int code) {
                try {
                    // The error view's click listener, set in bindListeners, retries the same
                    // page.
                    stateLayout.showError(false, code);
                    if (swiperefreshlayout != null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> data, int ret) {
                try {
                    // A cached object of the older HomeActivitysEntity type wipes the whole cache,
                    // every key, so the cast below never meets that type.
                    if (dataCache.getAsObject(cacheKey) instanceof HomeActivitysEntity) {
                        dataCache.clear();
                    }
                    ModuleDataEntity.DataEntity cachedData = (ModuleDataEntity.DataEntity) dataCache.getAsObject(cacheKey);
                    // Only a first-page failure changes the screen, using the cached page or an
                    // error; on later pages the list already shown stays.
                    if (page == FIRST_PAGE) {
                        if (cachedData != null) {
                            onCachedData(cachedData, false);
                        } else {
                            stateLayout.showError(false, ret);
                        }
                    }
                    if (swiperefreshlayout != null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> data) {
                try {
                    stateLayout.showContent();
                    if (data.getRet() == 0) {
                        // footer states: 1104 more to load, 1105 nothing more
                        if ((data.getData().getTop() != null && data.getData().getTop().size() > 0) || (data.getData().getHead() != null && data.getData().getHead().size() > 0) || (data.getData().getFeed() != null && data.getData().getFeed().size() > 0)) {
                            adapter.setFooterState(1104);
                            hasMore = true;
                        } else {
                            adapter.setFooterState(1105);
                            hasMore = false;
                        }
                        // The else branch runs only on the first page when top, head and feed are
                        // all non-null and empty; a null feed with empty top and head still takes
                        // this branch.
                        if (data.getData().getTop() == null || data.getData().getTop().size() != 0 || data.getData().getHead() == null || data.getData().getHead().size() != 0 || data.getData().getFeed() == null || data.getData().getFeed().size() != 0 || page != FIRST_PAGE) {
                            stateLayout.showContent();
                            // The cursor for the following page comes from this response, not from
                            // the page count.
                            lastTime = data.getData().getCursor();
                            int feedsCount = data.getData().getFeed() == null ? 0 : data.getData().getFeed().size();
                            if (page == FIRST_PAGE) {
                                // The first page replaces the adapter's data and becomes the
                                // cached copy that loadInitialData shows on the next start.
                                adapter.cleanData();
                                // With top or head items but no feed items, the empty image is
                                // shown even though the data is still added below.
                                if (feedsCount == 0) {
                                    stateLayout.showEmptyWithImage(R.mipmap.icon_empty, "这两天没有活动安排哦，敬请期待~", false);
                                }
                                dataCache.put(cacheKey, data.getData());
                                ModuleDataEntity.DataEntity.ExtEntity extEntity = data.getData().getExt();
                                // The first page's ext block sets floatEntrance and shareUrl,
                                // which getFloatEntrance and getShareUrl return; with no ext they
                                // become null and "".
                                floatEntrance = extEntity != null ? FloatButtonHelper.buildEntrance(extEntity.getFloat_btn(), context) : null;
                                shareUrl = (extEntity == null || StringUtils.isEmpty(extEntity.getShare_url())) ? "" : extEntity.getShare_url();
                                // Inside a channel the parent gets the entrance through a bus
                                // event; otherwise it is added to this fragment's own
                                // floatContainer.
                                if (inChannel) {
                                    MyApplication.getBus().post(new FloatEntranceEvent(floatEntrance, shareUrl));
                                } else {
                                    FloatButtonHelper.addEntrance(floatEntrance, null, floatContainer);
                                }
                            }

                            adapter.addData(data.getData());
                            // The page advances only after the data is added, so the next
                            // load-more asks for the following page.
                            page++;
                        } else {
                            stateLayout.showContent();
                            if (inChannel) {
                                // The cast requires the parent to be a ChannelFragment; the empty
                                // view shows only if that parent reports no content of its own.
                                if (!((ChannelFragment) MultiHomeActivityFragment.this.getParentFragment()).isHasContent()) {
                                    stateLayout.showEmpty(false);
                                }
                            } else {
                                stateLayout.showEmpty(false);
                            }
                            return;
                        }
                    } else {
                        // A non-zero ret takes the same cache fallback as onOtherRet, except that
                        // with no cache it shows the loading view instead of an error.
                        if (dataCache.getAsObject(cacheKey) instanceof HomeActivitysEntity) {
                            dataCache.clear();
                        }
                        ModuleDataEntity.DataEntity cachedData = (ModuleDataEntity.DataEntity) dataCache.getAsObject(cacheKey);
                        if (page == FIRST_PAGE) {
                            if (cachedData != null) {
                                onCachedData(cachedData, false);
                            } else {
                                stateLayout.showLoading(false);
                            }
                        }
                    }

                    if (swiperefreshlayout != null)
                        swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListeners() {
        // Pull-to-refresh always restarts from the first page.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetPagingAndCancel();
                requestData(tabId, channelId, "", page, lastTime);
            }
        });
        // Retry keeps the current page and cursor, so a failed load-more retries that same page
        // rather than restarting.
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData(tabId, channelId, "", page, lastTime);
            }
        });
        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading(false);
                requestData(tabId, channelId, "", page, lastTime);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Outside a channel, pull-to-refresh is enabled only while the first item is fully
                // visible; inside a channel it stays disabled from initViews.
                if (!inChannel) {
                    swiperefreshlayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The callback hands the loader the shared loading and hasMore flags and starts the next
        // page with the stored cursor.
        recyclerView.addOnScrollListener(new RecyclerViewMoreLoader(new PagingCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loading = true;
                // footer state 1103: loading
                adapter.setFooterState(1103);
                requestData(tabId, channelId, "", page, lastTime);
            }

            @Override
            public int getPreloadCount() {
                return 4;
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }
        }));
    }

    /**
     * The cache is used only if it holds at least one feed item; then the spinner shows and the
     * first page is fetched again. Otherwise the request uses the page and cursor taken from the
     * arguments.
     */
    private void loadInitialData() {
        if (dataCache.getAsObject(cacheKey) instanceof HomeActivitysEntity) {
            dataCache.clear();
        }
        ModuleDataEntity.DataEntity cachedData = (ModuleDataEntity.DataEntity) dataCache.getAsObject(cacheKey);
        if (null != cachedData && null != cachedData.getFeed() && cachedData.getFeed().size() > 0) {
            Logger.info("dev===>使用本地缓存");
            onCachedData(cachedData, true);
            swiperefreshlayout.setRefreshing(true);
            resetPagingAndCancel();
            requestData(tabId, channelId, "", page, lastTime);
        } else {
            Logger.info("dev===>请求网络数据");
            requestData(tabId, channelId, "", page, lastTime);
        }
    }

    private void initViews() {
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id", 0);
            channelId = getArguments().getInt("channel_id", 0);
            inChannel = getArguments().getBoolean("is_in_channel");
            // A missing "page" key yields 0 here, not FIRST_PAGE.
            page = getArguments().getInt("page", 0);
            lastTime = getArguments().getInt("last_time", 0);
        }
        cacheKey = "homeActivity" + tabId;

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swiperefreshlayout.setBackgroundColor(context.getResources().getColor(R.color.white));

        if (inChannel) {
            swiperefreshlayout.setEnabled(false);
        }
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares the RecyclerView's recycled pool and the same layout manager.
        adapter = new HomeActivityAdapterNew(context, recyclerView.getRecycledViewPool(), layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            // Item change animations run with zero duration when items are updated.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        recyclerView.setAdapter(adapter);

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_homeactivity;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * Returns 0 until the swipe layout has been measured.
     */
    @Override
    public int getHeaderHeight() {
        return swiperefreshlayout.getMeasuredHeight();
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
    public void onDestroy() {
        // Pairs with the registration in onFirstUserVisible.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a fragment inside a channel reacts; the parent's refresh event restarts it from the
     * first page.
     */
    public void onEvent(ChannelRefreshEvent abstractEvent) {
        if (inChannel) {
            resetPagingAndCancel();
            requestData(tabId, channelId, "", page, lastTime);
        }
    }

    /**
     * A first visible item beyond 20 jumps to 20 first, so the smooth scroll crosses at most 20
     * items; from 150 it jumps to 20, then glides to 0. If a refresh is already running, no new
     * request starts; otherwise the first page is fetched after 1000 ms.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPagingAndCancel();
                        requestData(tabId, channelId, "", page, lastTime);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Follows the same steps as scrollToTopAndRefresh: jump to position 20 when further down,
     * smooth scroll to 0, then a delayed first-page request unless a refresh is already running.
     */
    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPagingAndCancel();
                        requestData(tabId, channelId, "", page, lastTime);
                    }
                }, 1000);
            }
        }
    }
}
