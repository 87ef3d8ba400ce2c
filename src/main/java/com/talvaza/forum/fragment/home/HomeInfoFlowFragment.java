/*
 * Shows a paged feed of modules in a RecyclerView, using a VirtualLayoutManager and an
 * InfoFlowDelegateAdapter. On first visibility it builds the disk cache and the list. If the cache
 * holds a first page with feed items, it shows that page and then fetches a fresh one; otherwise
 * it fetches straight away. requestData and its callback share the page, cursor, loading and
 * hasMore fields with the scroll loader, and that loader uses them to ask for the next page. Page
 * 1 replaces the list and is saved under cacheKey; a failed page-1 request falls back to that
 * saved copy. Swipe, scroll-to-top and ChannelRefreshEvent each reset paging before they request.
 */
package com.talvaza.forum.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.module.ModuleDivider;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.fragment.adapter.HomeInfoFlowAdapter;
import com.talvaza.forum.fragment.channel.ChannelFragment;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;

import app.cache.disk.store.ACache;
import app.floatbutton.FloatButtonHelper;
import app.network.api.ForumApi;
import app.network.api.HomeService;
import lib.forum.app.event.module.FloatEntranceEvent;
import lib.forum.app.event.module.ChannelRefreshEvent;
import app.main.core.widget.paging.PagingCallback;
import app.prefs.PrefsStore;
import app.network.RetrofitClient;
import shared.toolkit.util.Logger;
import base.util.StringUtils;

import retrofit2.Call;

/*
 * Desc: 信息流Fragment
 */

public class HomeInfoFlowFragment extends BaseColumnFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Disk cache that stores the last successful page-1 entity under cacheKey. It is created in
     * initAdapterAndCache, so it is null until the first visibility.
     */
    private ACache cache;
    private InfoFlowDelegateAdapter delegateAdapter;
    private HomeInfoFlowAdapter adapter;
    /**
     * Holds only the latest request. requestData overwrites it without cancelling the old call,
     * and only resetPaging cancels it.
     */
    public Call<BaseEntity<ModuleDataEntity.DataEntity>> currentCall;
    private VirtualLayoutManager layoutManager;

    private int tabId;
    private int channelId;
    /**
     * Starts at 1 and only the success path with data increases it. After a failure or an empty
     * reply, the next load asks for the same page again.
     */
    private int page = 1;
    /**
     * Server-issued position from the last reply, sent back with the next home-tab request; 0
     * means start from the top.
     */
    private int cursor = 0;
    private String cacheKey;

    /**
     * The scroll loader reads loading and hasMore through PagingCallback. loading is cleared only
     * in onAfter.
     */
    private boolean loading = false;
    /**
     * Set false when a reply has no top, head or feed items, which stops further load-more calls
     * until a later reply sets it true again.
     */
    private boolean hasMore = true;
    private boolean inChannel;
    /** The 论坛 tab's page: the forum index (forum/index) in place of the home tab data. */
    private boolean forumIndex;
    private ModuleDataEntity.DataEntity cachedEntity;

    /**
     * The bundle keys must match the ones read back in onCreate.
     */
    public static HomeInfoFlowFragment newInstance(int tabId, int channelId, boolean isInChannel) {
        HomeInfoFlowFragment fragment = new HomeInfoFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", tabId);
        bundle.putInt("channel_id", channelId);
        bundle.putBoolean("is_in_channel", isInChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Cancels any in-flight call so the next request starts again from page 1 with cursor 0.
     * hasMore is not touched.
     */
    private void resetPaging() {
        page = 1;
        cursor = 0;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Shows an already loaded entity without a network reply. isInit scrolls back to the top. In
     * setupRecyclerView, resetPaging runs right after this, so the cursor taken here is set back
     * to 0.
     */
    private void showEntity(ModuleDataEntity.DataEntity entity, boolean isInit) {
        delegateAdapter.setData(entity);
        delegateAdapter.setFooterState(4);
        if (isInit) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        cursor = entity.getCursor();
        if (stateLayout.isShowing()) {
            stateLayout.hideLoading();
        }
    }

    private void showError(int retCode) {
        stateLayout.showError(false, retCode);
    }

    /**
     * Callers must reset paging first if they want page 1. The retry listeners call this directly
     * and ask for the current page again.
     */
    private void requestData() {
        loading = true;
        String selectName = PrefsStore.getInstance().getString("select_name", "");
        if (forumIndex) {
            // The forum index request sends only tabId and page; cursor and select_name are not
            // used.
            currentCall = RetrofitClient.getInstance().create(ForumApi.class).getForumIndex(tabId, page);
        } else {
            currentCall = RetrofitClient.getInstance().create(HomeService.class).getTabData(tabId, channelId, page, cursor, selectName);
        }
        currentCall.enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                // On page 1 the saved copy is shown if there is one, otherwise the failed view
                // with the code. On later pages only the footer changes.
                try {
                    delegateAdapter.setFooterState(1106);
                    if (page == 1) {
                        cachedEntity = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedEntity != null) {
                            stateLayout.hideLoading();
                            delegateAdapter.cleanDataWithNotify();
                            delegateAdapter.addData(cachedEntity);
                            Logger.error("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            stateLayout.showFailed(code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> baseEntity, int ret) {
                try {
                    delegateAdapter.setFooterState(3);
                    if (page == 1) {
                        cachedEntity = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (cachedEntity != null) {
                            delegateAdapter.cleanDataWithNotify();
                            delegateAdapter.addData(cachedEntity);
                            Logger.error("HomeFragment", "onResponse===>ACache get ASObjet");
                        } else {
                            stateLayout.showError(false, baseEntity.getRet());
                        }
                    } else {
                        delegateAdapter.setFooterState(1106);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> baseEntity) {
                try {
                    // A zero ret is the only case that adds data or moves paging forward; any
                    // other ret only sets footer 3.
                    if (baseEntity.getRet() == 0) {
                        if (stateLayout.isShowing()) {
                            stateLayout.hideLoading();
                        }
                        //判断当前为最后一页时需要给出提示
                        if ((baseEntity.getData().getTop() != null && baseEntity.getData().getTop().size() > 0) || (baseEntity.getData().getHead() != null && baseEntity.getData().getHead().size() > 0) || (baseEntity.getData().getFeed() != null && baseEntity.getData().getFeed().size() > 0)) {
                            // Example: top is empty, head is null and feed has 3 items, so the
                            // footer becomes 1104 and hasMore becomes true.
                            delegateAdapter.setFooterState(1104);
                            hasMore = true;
                        } else {
                            delegateAdapter.setFooterState(1105);
                            hasMore = false;
                        }
                        //判断如果接口没有数据返回时的处理
                        if (baseEntity.getData().getTop() != null && baseEntity.getData().getTop().size() == 0 && baseEntity.getData().getHead() != null && baseEntity.getData().getHead().size() == 0 && baseEntity.getData().getFeed() != null && baseEntity.getData().getFeed().size() == 0 && page == 1) {
                            stateLayout.hideLoading();
                            if (inChannel) {
                                // Assumes the parent fragment is a ChannelFragment. The empty view
                                // is shown only when the parent has no other content of its own.
                                if (!((ChannelFragment) getParentFragment()).isHasContent()) {
                                    stateLayout.showEmpty(false);
                                }
                            } else {
                                stateLayout.showEmpty(false);
                            }
                        } else {
                            stateLayout.hideLoading();
                            // Page 1 replaces the whole list and refreshes the saved copy. The
                            // inherited floatEntrance and shareUrl fields are set from ext, so the
                            // getters below return the values from the latest first page.
                            if (page == 1) {
                                delegateAdapter.cleanDataWithNotify();
                                delegateAdapter.addData(baseEntity.getData());
                                cache.put(cacheKey, baseEntity.getData());
                                ModuleDataEntity.DataEntity.ExtEntity extEntity = baseEntity.getData().getExt();
                                floatEntrance = extEntity != null ? FloatButtonHelper.buildEntrance(extEntity.getFloat_btn(), context) : null;
                                shareUrl = (extEntity == null || StringUtils.isEmpty(extEntity.getShare_url())) ? "" : extEntity.getShare_url();
                                // Inside a channel, the entrance and share URL go to the parent
                                // through the event bus. On its own, the fragment adds the
                                // entrance to floatContainer itself.
                                if (inChannel) {
                                    MyApplication.getBus().post(new FloatEntranceEvent(floatEntrance, shareUrl));
                                } else {
                                    FloatButtonHelper.addEntrance(floatEntrance, null, floatContainer);
                                }
                            } else {
                                delegateAdapter.addData(baseEntity.getData());
                            }
                            // Paging moves forward only here, after data has been added.
                            cursor = baseEntity.getData().getCursor();
                            page++;
                        }
                    } else {
                        delegateAdapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                try {
                    // The null check guards a view binding that may already be cleared. Resetting
                    // loading here lets the scroll loader fire again.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always fetches page 1 again, cancelling any request still in flight.
        removeAdapter(delegateAdapter);
        resetPaging();
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_info_flow;
    }

    @Override
    public void onFirstUserVisible() {
        // The isRegistered guard prevents registering twice with the bus. onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        stateLayout.setLoading(false);
        Logger.debug("initiald onFirstUserVisible start===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        // The order matters. setupRecyclerView reads the cache and creates delegateAdapter, and
        // bindListeners then uses delegateAdapter and adapter.
        initAdapterAndCache();
        setupRecyclerView();
        bindListeners();
        Logger.debug("initiald onFirstUserVisible end===>" + System.currentTimeMillis() + " " + this.getClass().getName());
    }

    private void initAdapterAndCache() {
        // On the first call currentCall is still null, so this only sets page and cursor.
        resetPaging();
        adapter = new HomeInfoFlowAdapter(context);
        cache = ACache.get(context);
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The loader asks for more through this callback, with a preload count of 4 items, while
        // loading is false and hasMore is true.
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
                // loading is set before the request, and the footer shows state 1103 while the
                // next page loads.
                loading = true;
                delegateAdapter.setFooterState(1103);
                requestData();
            }

            @Override
            public boolean isLoadMoreEnabled() {
                return true;
            }

            @Override
            public int getPreloadCount() {
                return 4;
            }
        }));

        // 网络错误 点击事件监听
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.setLoading(false);
                requestData();
            }
        });
        // 空提示 点击事件监听
        stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.setLoading(false);
                requestData();
            }
        });

        adapter.setOnRetryListener(new HomeInfoFlowAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData();
            }
        });
    }

    private void setupRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Inside a channel, pull-to-refresh is off; refreshes come from ChannelRefreshEvent or the
        // scroll-to-top methods.
        if (inChannel) {
            swipeRefreshLayout.setEnabled(false);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration means item-change updates are applied without the default
            // cross-fade.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        delegateAdapter = new InfoFlowDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The divider gets the delegate adapter's list of sub-adapters.
        recyclerView.addItemDecoration(new ModuleDivider(context, delegateAdapter.getAdapters()));
        ModuleDataEntity.DataEntity cacheData = null;
        try {
            // A failed read is treated the same as a missing entry, and the code falls through to
            // a network request.
            cacheData = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache is used only if it holds at least one feed item. With a cached entry, getFeed
        // list that is null counts as empty.
        if (cacheData == null || cacheData.getFeed() == null || cacheData.getFeed().size() <= 0) {
            Logger.debug("dev===>请求网络数据");
            requestData();
        } else {
            Logger.debug("dev===>使用本地缓存");
            // The cached page is shown at once, with the refresh spinner on, while a fresh page 1
            // is fetched. On success that fresh page replaces the cached one.
            showEntity(cacheData, true);
            swipeRefreshLayout.setRefreshing(true);
            resetPaging();
            requestData();
        }
    }

    @Override
    public void onPageInvisible() {
        // Drops the saved copy, so a later page-1 failure has no fallback until another page 1
        // succeeds.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        requestData();
                    }
                }, 1000);
            }
        }
    }

    public void onLazyLoad() {

    }

    @Override
    public int getPageHeight() {
        // Returns 0 until the list has been measured.
        return recyclerView.getMeasuredHeight();
    }

    @Override
    public void onModuleChanged(Module module) {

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, the ids stay 0 and cacheKey stays null. Example: tabId 5
        // gives the key "homeInfo5", or "forumIndex5" when forum_index is set.
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
            channelId = getArguments().getInt("channel_id");
            inChannel = getArguments().getBoolean("is_in_channel");
            forumIndex = getArguments().getBoolean("forum_index");
            cacheKey = (forumIndex ? "forumIndex" : "homeInfo") + tabId;
        }
    }

    @Override
    public void onDestroy() {
        removeAdapter(delegateAdapter);
        Logger.debug("HomeInfoFlowFragment===>ondestory");
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered through the bus registration made in onFirstUserVisible. Only a fragment inside a
     * channel reloads page 1.
     */
    public void onEvent(ChannelRefreshEvent refreshEvent) {
        //刷新当前界面数据
        if (inChannel) {
            resetPaging();
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("initiald setUserVisibleHint ===>" + System.currentTimeMillis() + " " + this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
