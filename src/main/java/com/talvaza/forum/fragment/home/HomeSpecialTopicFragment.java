/*
 * Shows one home column as a scrolling list of modules: special-topic index data when a positive
 * sid is given, otherwise paged tab data. onFirstUserVisible registers on the event bus, reads the
 * arguments and builds the views, then calls loadData. A successful response passes through
 * handleEntity, which fills the adapter and, on page 1, sets up the float button and share URL and
 * writes the disk cache. On page 1, a failure or a non-zero ret falls back to that cache. Every
 * refresh path calls resetPaging before loadData, so page, cursor and the in-flight request are
 * reset together.
 */
package com.talvaza.forum.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseColumnFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.fragment.adapter.HomeSpecialTopicAdapter;
import com.talvaza.forum.fragment.channel.ChannelFragment;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;
import com.talvaza.forum.wedgit.floatrecyclerview.ParentRecyclerView;

import app.cache.disk.store.ACache;
import app.floatbutton.FloatButtonHelper;
import app.network.api.HomeService;
import lib.forum.app.event.module.FloatEntranceEvent;
import lib.forum.app.event.module.ChannelRefreshEvent;
import lib.app.base.event.channel.TopicRefreshEvent;
import lib.app.base.event.SpecialTopicExtEvent;
import app.network.RetrofitClient;
import base.util.StringUtils;
import app.prefs.PrefsStore;

import java.util.List;

import retrofit2.Call;

public class HomeSpecialTopicFragment extends BaseColumnFragment implements SwipeRefreshLayout.OnRefreshListener {
    private HomeSpecialTopicAdapter adapter;
    private int pageIndex;
    private int tabId;
    private int channelId;
    private int specialTopicId;
    private boolean inChannel;
    /**
     * Set true when a request is enqueued and set back to false in onAfter.
     */
    private boolean loading;
    /**
     * Holds the most recent call so that resetPaging can cancel it before a new load.
     */
    public Call<BaseEntity<ModuleDataEntity.DataEntity>> request;
    private List<SpecialTopicChidFragment> childFragments;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Starts at 1 and resetPaging sets it back to 1; page 1 gates ext handling, caching, the empty
     * view and the cache fallback.
     */
    private int page = 1;
    /**
     * Taken from each successful response and sent with the next tab-data request; reset to 0 by
     * resetPaging.
     */
    private int cursor;
    private ACache cache;
    /**
     * Built in initViews from sid or tab id; it is also the key that onPageInvisible removes.
     */
    private String cacheKey = null;
    private QFSwipeRefreshLayout refreshLayout;
    private ParentRecyclerView recyclerView;

    /**
     * Feed is not counted here, and a missing ext counts as empty.
     */
    private boolean isEmptyContent(ModuleDataEntity.DataEntity entity) {
        boolean isTopEmpty = entity.getTop() == null || entity.getTop().size() == 0;
        boolean isHeadEmpty = entity.getHead() == null || entity.getHead().size() == 0;
        boolean isExtEmpty = entity.getExt() == null || entity.getExt().getInfo() == null;
        // True only when top, head and ext info are all absent; for example top = [], head = null
        // and ext present with info null gives true.
        return isTopEmpty && isHeadEmpty && isExtEmpty;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }



    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(this);
    }

    private void initViews() {
        // Without arguments, the ids stay 0 and inChannel stays false, so loadData takes the tab
        // path with tab id 0.
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
            channelId = getArguments().getInt("channel_id");
            specialTopicId = getArguments().getInt("sid");
            inChannel =getArguments().getBoolean("is_in_channel");
        }


        refreshLayout = getContentView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = getContentView().findViewById(R.id.parent_recyclerview);
        recyclerView.initLayoutManager();
        adapter = new HomeSpecialTopicAdapter(context, tabId, specialTopicId, getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        // Outside a channel, swipe refresh is enabled only while item 0 is the first visible item,
        // so pulling down mid-list scrolls instead of refreshing. The cast requires a
        // LinearLayoutManager.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!inChannel) {
                    if (recyclerView.getLayoutManager() != null) {
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisItem = lm.findFirstVisibleItemPosition();
                        refreshLayout.setEnabled(firstVisItem == 0);
                    } else {
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        };
        cache = ACache.get(context);
        // For example, sid 12 gives "special_topic_cache_key_sid12" and tab 5 gives
        // "special_topic_cache_key_tab_id5"; the different prefixes keep sid and tab entries
        // apart.
        if (specialTopicId > 0) {
            cacheKey = "special_topic_cache_key_sid" + specialTopicId;
        } else {
            cacheKey = "special_topic_cache_key_tab_id" + tabId;
        }

        // Inside a channel this fragment never pulls to refresh on its own; reloads arrive through
        // ChannelRefreshEvent instead.
        if (inChannel) {
            refreshLayout.setEnabled(false);
        }

    }
    /**
     * The keys written here must match the ones initViews reads back.
     */
    public static HomeSpecialTopicFragment newInstance(int tabId, int channelId, int sid, boolean isInChannel) {
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putInt("channel_id", channelId);
        args.putInt("sid", sid);
        args.putBoolean("is_in_channel",isInChannel);
        return newInstanceWithArgs(args);
    }

    public static HomeSpecialTopicFragment newInstanceWithArgs(Bundle args) {
        HomeSpecialTopicFragment homeSpecialTopicFragment = new HomeSpecialTopicFragment();
        homeSpecialTopicFragment.setArguments(args);
        return homeSpecialTopicFragment;
    }

    private void handleEntity(ModuleDataEntity.DataEntity data, boolean needCache) {
        if (data == null){
            return;
        }
        // The adapter receives every non-null result, whether from the network or from the cache.
        adapter.setData(data);
        if (page == 1) {
            //获取到悬浮按钮与分享数据
            ModuleDataEntity.DataEntity.ExtEntity extEntity = data.getExt();
            if (extEntity != null) {
                // Inside a channel, the entrance and share URL are posted to the bus for the
                // parent to show; otherwise the button goes straight into floatContainer.
                floatEntrance = FloatButtonHelper.buildEntrance(data.getExt().getFloat_btn(),context);
                String shareUrl = data.getExt().getShare_url();
                // A missing or empty share URL is stored as "".
                this.shareUrl = StringUtils.isEmpty(shareUrl) ? "" : data.getExt().getShare_url();
                if (inChannel) {
                    MyApplication.getBus().post(new FloatEntranceEvent(floatEntrance,this.shareUrl));
                }else {
                    FloatButtonHelper.addEntrance(floatEntrance,null, floatContainer);
                }
            }
            // Cache-fallback calls pass false, so data read from the cache is not written back.
            if (needCache) {
                cache.put(cacheKey, data);
            }
            if (specialTopicId > 0) {
                // Posted for special topics even when extEntity is null.
                MyApplication.getBus().post(new SpecialTopicExtEvent(extEntity));
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The check avoids registering twice if this fragment is already registered.
        if (!MyApplication.getBus().isRegistered(this))
            MyApplication.getBus().register(this);
        stateLayout.showLoading(false);
        // Views and the cache must exist before loadData, because the callbacks use refreshLayout,
        // recyclerView and cache.
        initViews();
        setupRefresh();
        loadData();
    }

    @Override
    public void onPageInvisible() {
        // Once the page is hidden, a later page-1 failure finds no cached entry unless a newer
        // success has rewritten it.
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until the refresh layout has been measured.
        return refreshLayout.getMeasuredHeight();
    }

    @Override
    public View getOverlayView() {
        return null;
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
    public void onModuleChanged(Module module) {

    }

    public void loadData() {
        loading = true;
        // The selected names are sent only with tab requests; the default is an empty string.
        String selectNames = PrefsStore.getInstance().getString("select_name", "");
        if (specialTopicId > 0) {
            // The special-topic request sends fixed arguments, so page and cursor have no effect
            // on it.
            request = RetrofitClient.getInstance().create(HomeService.class).getSubjectIndex(specialTopicId,0,1,0);
        } else {
            request = RetrofitClient.getInstance().create(HomeService.class).getTabData(tabId, channelId, page, cursor, selectNames);
        }
        request.enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    stateLayout.dismissLoadingView();
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        // The empty view is chosen only on page 1, and only when top, head and
                        // feed are all present but empty, ext has no tabs and ext info is null.
                        if (entity.getData().getTop() != null && entity.getData().getTop().size() == 0 && entity.getData().getHead() != null && entity.getData().getHead().size() == 0 && entity.getData().getFeed() != null && entity.getData().getFeed().size() == 0 && entity.getData().getExt() != null && entity.getData().getExt().getTabs().size() == 0 && entity.getData().getExt().getInfo() == null && page == 1){
                            stateLayout.dismissLoadingView();
                            if (inChannel) {
                                // Inside a channel, the empty view appears only if the parent
                                // ChannelFragment has no content of its own; the cast requires
                                // that parent type.
                                if (!((ChannelFragment)getParentFragment()).isHasContent()){
                                    stateLayout.showEmpty(false);
                                }
                            }else{
                                stateLayout.showEmpty(false);
                            }
                        } else {
                            stateLayout.dismissLoadingView();
                            // With no header content, the recycler is told the head is null and
                            // the scroll listener is removed, so it cannot turn refresh off.
                            // Refresh is then forced on outside a channel.
                            if (page == 1 && isEmptyContent(entity.getData())) {
                                recyclerView.setHeadIsNull(true);
                                if (!inChannel) {
                                    refreshLayout.setEnabled(true);
                                }
                                recyclerView.removeOnScrollListener(scrollListener);
                            } else {
                                // Removing the listener before adding it keeps exactly one copy
                                // attached across repeated loads.
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                                recyclerView.setHeadIsNull(false);
                            }

                            ModuleDataEntity.DataEntity data = entity.getData();
                            // The cursor is stored before handleEntity so that the next tab
                            // request continues from this response.
                            cursor = data.getCursor();

                            handleEntity(data, true);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The cache fallback applies only to page 1; the cached object is cast back to
                    // DataEntity.
                    if (page == 1) {
                        ModuleDataEntity.DataEntity data = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (data != null) {
                            // 缓存内容展示
                            stateLayout.dismissLoadingView();
                            handleEntity(data, false);
                        } else {
                            stateLayout.showFailed(false, code);
                            // The retry shows loading again and reuses the current page and
                            // cursor.
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stateLayout.showLoading(false);
                                    loadData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                try {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Clearing the flag here resets loading once the request finishes.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int code) {
                try {
                    if (page == 1) {
                        ModuleDataEntity.DataEntity data = (ModuleDataEntity.DataEntity) cache.getAsObject(cacheKey);
                        if (data != null) {
                            // 缓存内容展示
                            stateLayout.dismissLoadingView();
                            handleEntity(data, false);
                        } else {
                            // Unlike onFail, the failed view here receives the response's ret
                            // value rather than the callback code.
                            stateLayout.showFailed(false, entity.getRet());
                            stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stateLayout.showLoading(false);
                                    loadData();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Callers run loadData right after this, so the cancelled call cannot overlap the new one.
     */
    public void resetPaging() {
        page = 1;
        cursor = 0;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Only channel-embedded instances react; a standalone instance keeps its own swipe refresh.
     */
    public void onEvent(ChannelRefreshEvent event) {
        if (inChannel) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadData();
        // Posted after the reload has started, for other listeners of topic refreshes.
        MyApplication.getBus().post(new TopicRefreshEvent());
    }

    @Override
    public void scrollToTopAndRefresh() {
        try {
            // The guard skips the call while a refresh is already running. The spinner shows at
            // once, and paging resets and reloading happen 500 ms later.
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        resetPaging();
                        loadData();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides the state layout's loading view.
     */
    public void dismissEmptyView() {
        stateLayout.dismissLoadingView();
    }
    @Override
    public void smoothScrollToTopAndRefresh() {
        try {
            // Same behaviour as scrollToTopAndRefresh: the spinner shows now, and the reset and
            // reload happen 500 ms later.
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        resetPaging();
                        loadData();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
