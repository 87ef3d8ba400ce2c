/*
 * Lazily loads one tab of a tribe's module feed into a list that has pull-to-refresh turned off.
 * newInstance stores the tab and tribe ids as arguments, and initData reads them and configures
 * the list. onLazyLoad then shows the loading view and sends the first request. Each request sends
 * the list's current page and the cursor from the last successful response, and that cursor is
 * stored again on success. refresh resets both the page and the cursor so that loading starts
 * again.
 */
package com.talvaza.forum.fragment.circle;

import android.os.Bundle;

import butterknife.BindView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

import app.network.RetrofitClient;

import app.network.api.TribeApi;

import java.util.List;

import retrofit2.Call;

public class DangZhiBuChildFragment extends BaseLazyFragment {

    public int tabId = -1;
    public int tribeId = -1;
    // Paging cursor returned by the last successful request
    public int cursor;

    @BindView(R.id.recyclerView)
    public QfPullRefreshRecycleView recyclerView;

    @Override
    public void initData() {
        // Needs the arguments written by newInstance: if they are missing, getArguments or the
        // unboxing casts fail.
        tabId = (int)getArguments().get("tabid");
        tribeId = (int)getArguments().get("tribe_id");
        // With a change duration of 0, updated items redraw without the change animation.
        if (recyclerView.getRecycleView().getItemAnimator() != null)
            recyclerView.getRecycleView().getItemAnimator().setChangeDuration(0);
        // New data comes only from refresh(), because pull-to-refresh is off. A retry from the
        // loading or error view repeats the request with the current page and cursor.
        recyclerView.setLoadingView(mLoadingView).setEmptyText(mContext.getString(R.string.loading_empty)).setPullRefreshEnabled(false)
                .setOnRetryListener(i -> reload(i))
                .setAdapter(new BaseQfDelegateAdapter(getActivity(), recyclerView.getRecycleView().getRecycledViewPool(), recyclerView.getmLayoutManager()) {
                    @Override
                    public void addExtraSingleData(List<QfModuleAdapter> moduleAdapterList, ModuleItemEntity itemEntity) {
                    }
                });
    }

    private void requestData(){
        RetrofitClient.getInstance().create(TribeApi.class)
                .getTribeIndex(tribeId, tabId+"", recyclerView.getmPage()+"", cursor)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>(){
                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> data) {
                        mLoadingView.dismissLoadingView();
                        recyclerView.onLoadSuccess(data);
                        // Only a response with data moves the cursor, so a null payload leaves the
                        // previous cursor in place for the next request.
                        if(data.getData()!=null)
                            cursor = data.getData().getCursor();
                    }

                    @Override
                    public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int code) {
                        recyclerView.onLoadFailed(code);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> data, int code) {
                        recyclerView.onLoadFailed(code);
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    /**
     * The code argument is ignored, and every retry just repeats requestData.
     */
    private void reload(int code) {
        requestData();
    }

    public static DangZhiBuChildFragment newInstance(int tabId, int tribeId) {
        DangZhiBuChildFragment fragment = new DangZhiBuChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabid", tabId);
        bundle.putInt("tribe_id", tribeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs when the fragment is first shown, not when it is created, so tabs that are never opened
     * send no request.
     */
    @Override
    public void onLazyLoad() {
        mLoadingView.showLoading(false);
        requestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dang_zhi_bu_child;
    }

    /**
     * Resets paging and then requests again, for callers that need the tab reloaded from its first
     * page.
     */
    public void refresh(){
        recyclerView.resetPage();
        // Cursor returns to 0, its initial value, so this request has the same page and cursor as
        // a first load.
        cursor = 0;
        requestData();
    }
}
