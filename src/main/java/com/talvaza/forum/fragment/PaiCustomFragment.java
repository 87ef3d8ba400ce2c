/*
 * Shows a two-column feed of side/index posts and pages it by a server cursor. initData builds the
 * list, then hooks up the scroll trigger, the failed-state retry and the event bus, and loads page
 * 1. load is the only path to the network. Its callback updates page, cursor and hasMore, and the
 * scroll trigger reads them to decide on the next request. The loading flag keeps the scroll
 * trigger from starting a second request while one is in flight.
 */
package com.talvaza.forum.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qianfanyun.skinlibrary.bean.config.Module;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Pai.adapter.PaiHotVedioAdapter;
import com.talvaza.forum.base.BaseHomeFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.network.RetrofitClient;
import app.network.api.SideService;
import app.pai.PaiPlaceholder;
import retrofit2.Call;

/**
 * The pai (local circle) page, as a main tab ("isInMaintab") or inside PaiActivity: its title
 * ("top_tab_name", or the tab module's title) over the posts of side/index in two columns, a page
 * at a time as the list nears its end; empty and failed states cover the list. A post published
 * meanwhile (PaiPlaceholder) reloads the first page.
 */
public class PaiCustomFragment extends BaseHomeFragment {
    private TextView title;
    private RecyclerView list;
    private PaiHotVedioAdapter adapter;
    /**
     * Number of the last page that loaded successfully; the scroll trigger asks for page + 1.
     */
    private int page = 1;
    /**
     * Server cursor from the last response, sent back with the next page request; a page-1 request
     * always sends 0.
     */
    private int cursor;
    private boolean loading;
    /**
     * Cleared when a page comes back empty or without data, which stops the scroll trigger until a
     * page-1 load returns posts again.
     */
    private boolean hasMore = true;

    public static PaiCustomFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }

    @Override
    public void initData() {
        View root = getView();
        title = root.findViewById(R.id.tv_title);
        list = root.findViewById(R.id.rv_pai);
        if (getArguments() != null) {
            // An explicit tab name wins; applySkinModule sets the title only when this argument is
            // absent.
            title.setText(getArguments().getString("top_tab_name", ""));
        }
        adapter = new PaiHotVedioAdapter(R.layout.item_pai_hot_video, new ArrayList<InfoFlowPaiHotEntity>());
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom edge is reached; the count check
                // keeps an empty list, which cannot scroll either, from paging.
                if (!recyclerView.canScrollVertically(1) && hasMore && !loading && adapter.getItemCount() > 0) {
                    load(page + 1);
                }
            }
        });
        stateLayout.setOnFailedClickListener(v -> load(1));
        // Guards against a second registration if initData runs again on the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        stateLayout.showLoading(true);
        load(1);
    }

    @Override
    public void applySkinModule(Module module) {
        if (module != null && module.getCenter() != null && module.getCenter().getTitle() != null
                && (getArguments() == null || getArguments().getString("top_tab_name") == null)) {
            title.setText(module.getCenter().getTitle());
        }
    }

    public void onEvent(PaiPlaceholder event) {
        load(1);
    }

    private void load(final int wanted) {
        loading = true;
        // Example: page 1 answers with cursor 40 and 20 posts, so reaching the bottom calls
        // load(2), which requests page 2 with cursor 40.
        RetrofitClient.getInstance().create(SideService.class).getSideIndex(0, wanted, wanted == 1 ? 0 : cursor)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                        List<ModuleItemEntity> feed = entity.getData() == null ? null : entity.getData().getFeed();
                        // page and cursor advance only on success, so a failed later page is
                        // requested again with the same numbers at the next scroll to the bottom.
                        page = wanted;
                        cursor = entity.getData() == null ? 0 : entity.getData().getCursor();
                        hasMore = feed != null && !feed.isEmpty();
                        // Any page-1 load, whether the first, a retry or one after an event,
                        // replaces the list instead of appending to it.
                        if (wanted == 1) {
                            adapter.clear();
                        }
                        adapter.addData(feed);
                        // The state is judged on the whole list, so an empty later page leaves the
                        // posts already shown in place.
                        if (adapter.getItemCount() == 0) {
                            stateLayout.showEmpty(true);
                        } else {
                            stateLayout.showContent();
                        }
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int ret) {
                        // Errors on later pages change no state and leave the loaded posts on
                        // screen.
                        if (wanted == 1) {
                            stateLayout.showFailed(ret);
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int httpCode) {
                        if (wanted == 1) {
                            stateLayout.showFailed(httpCode);
                        }
                    }

                    @Override
                    public void onAfter() {
                        // Reopens the scroll trigger after any outcome.
                        loading = false;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData.
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }
}
