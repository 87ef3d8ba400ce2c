/*
 * Shows one tab of a special topic as a paged module feed in a RecyclerView built in code.
 * onCreateView reads the tab, channel and sid arguments, sets up a VirtualLayoutManager with an
 * InfoFlowDelegateAdapter, joins the event bus and loads page 1; loadData picks the request by
 * sid, and its callback advances page and cursor. The scroll preloader and a tap on a failed
 * footer both call loadData again, while a TopicRefreshEvent resets paging and reloads. The fields
 * page, cursor, loading and hasMore are the paging state these paths share.
 */
package com.talvaza.forum.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.wedgit.PreLoader.RecyclerViewMoreLoader;

import app.main.core.widget.paging.PagingCallback;
import app.network.RetrofitClient;
import app.network.api.HomeService;
import app.prefs.PrefsStore;
import lib.app.base.event.channel.TopicRefreshEvent;
import retrofit2.Call;

/**
 * One tab of a special topic page: the tab's module feed, page by page (subject/index for a
 * topic, home/tab-data for a channel column), reloaded from page 1 when the topic refreshes.
 */
public class SpecialTopicChidFragment extends Fragment {
    private int tabId;
    private int channelId;
    private int sid;
    /**
     * page is the next page to request; cursor holds the value returned with the last page and is
     * sent back with the next request.
     */
    private int page = 1;
    private int cursor;
    private boolean loading;
    /**
     * Starts true so the first scroll may ask for more before any response; afterwards it follows
     * whether the last page had feed items.
     */
    private boolean hasMore = true;
    private InfoFlowDelegateAdapter delegateAdapter;
    private Call<BaseEntity<ModuleDataEntity.DataEntity>> request;

    /**
     * The ids travel in the arguments Bundle so they survive the fragment being recreated;
     * onCreateView reads them back.
     */
    public static SpecialTopicChidFragment newInstance(int tabId, int channelId, int sid) {
        Bundle args = new Bundle();
        args.putInt("tab_id", tabId);
        args.putInt("channel_id", channelId);
        args.putInt("sid", sid);
        SpecialTopicChidFragment fragment = new SpecialTopicChidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments all three ids stay 0, which selects the tab-data request for tab 0 and
        // channel 0.
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
            channelId = getArguments().getInt("channel_id");
            sid = getArguments().getInt("sid");
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new InfoFlowDelegateAdapter(inflater.getContext(), recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The preloader is given a preload count of 4 and reads loading and hasMore live from the
        // fields, so it holds off while a request runs and after an empty page.
        recyclerView.addOnScrollListener(new RecyclerViewMoreLoader(new PagingCallback() {
            @Override
            public int getPreloadCount() {
                return 4;
            }

            @Override
            public boolean isLoading() {
                return loading;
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
                delegateAdapter.setFooterState(BaseQfDelegateAdapter.FOOTER_LOADING);
                loadData();
            }
        }));
        // A footer tap retries only after a failure; taps in other footer states do nothing.
        delegateAdapter.setOnFooterClickListener(state -> {
            if (state == BaseQfDelegateAdapter.FOOTER_FAILED) {
                loadData();
            }
        });
        // Registration is skipped if this fragment is already on the bus, so a repeated view
        // creation does not register it twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // A recreated view starts the feed over from page 1 with cursor 0.
        page = 1;
        cursor = 0;
        loadData();
        return recyclerView;
    }

    private void loadData() {
        loading = true;
        HomeService service = RetrofitClient.getInstance().create(HomeService.class);
        // A positive sid asks for that topic's tab; zero or below falls back to the channel tab
        // request, which also sends the stored select_name preference, empty when unset.
        if (sid > 0) {
            request = service.getSubjectIndex(sid, tabId, page, cursor);
        } else {
            request = service.getTabData(tabId, channelId, page, cursor, PrefsStore.getInstance().getString("select_name", ""));
        }
        request.enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                ModuleDataEntity.DataEntity data = entity.getData();
                // A response arriving after onDestroyView finds delegateAdapter null and is
                // dropped, as is one without data; in both cases page and cursor stay unchanged.
                if (data == null || delegateAdapter == null) {
                    return;
                }
                // The old feed is cleared only when the new page 1 arrives, so a refresh keeps
                // showing the old items until then.
                if (page == 1) {
                    delegateAdapter.cleanDataWithNotify();
                }
                // An empty or missing feed ends paging: a page with 0 items sets hasMore false and
                // the footer to no-more, while page still advances by one.
                hasMore = data.getFeed() != null && data.getFeed().size() > 0;
                delegateAdapter.addData(data);
                delegateAdapter.setFooterState(hasMore ? BaseQfDelegateAdapter.FOOTER_MORE : BaseQfDelegateAdapter.FOOTER_NO_MORE);
                cursor = data.getCursor();
                page++;
            }

            @Override
            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int ret) {
                if (delegateAdapter != null) {
                    delegateAdapter.setFooterState(BaseQfDelegateAdapter.FOOTER_FAILED);
                }
            }

            @Override
            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                if (delegateAdapter != null) {
                    delegateAdapter.setFooterState(BaseQfDelegateAdapter.FOOTER_FAILED);
                }
            }

            // Runs after success and failure alike, so loading is cleared on every outcome and the
            // preloader can ask again.
            @Override
            public void onAfter() {
                loading = false;
            }
        });
    }

    /**
     * Resets paging and cancels any request in flight before loading page 1, so an older page in
     * progress is not appended to the refreshed feed.
     */
    public void onEvent(TopicRefreshEvent event) {
        page = 1;
        cursor = 0;
        if (request != null) {
            request.cancel();
        }
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Leaving the bus and dropping the adapter here keeps events and late responses from
        // touching a view that no longer exists.
        MyApplication.getBus().unregister(this);
        delegateAdapter = null;
        super.onDestroyView();
    }
}
