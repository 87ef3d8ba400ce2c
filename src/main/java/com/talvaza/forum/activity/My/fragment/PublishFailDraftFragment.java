/*
 * Shows the paginated list of drafts whose publishing failed, fetched from the server ten per
 * page. The pull-to-refresh list tracks the current page. Every refresh, load-more, retry tap and
 * resume calls the same loader, which requests whatever page the list reports and hands the result
 * back to the list. The adapter calls back into this fragment for its context.
 */
package com.talvaza.forum.activity.My.fragment;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.adapter.DraftListAdapter;
import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.PublishFailDraftEntity;
import com.talvaza.forum.entity.my.PublishFailDraftResponse;
import com.talvaza.forum.wedgit.LinearSpacesBottomItemDecoration;

import app.network.api.ForumApi;
import app.common2.NavigationUtils;
import app.network.RetrofitClient;

import java.util.List;

import retrofit2.Call;

public class PublishFailDraftFragment extends BaseLazyFragment {

    @BindView(R.id.pull_recyclerView)
    public PullRefreshRecycleView pullRecyclerView;

    private DraftListAdapter adapter;
    public List<PublishFailDraftEntity> drafts;

    // Context used by the adapter's click handlers
    Context getAttachedContext() {
        return mContext;
    }

    @Override
    public void initData() {
        mLoadingView.hide();
        pullRecyclerView.getRecycleView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        pullRecyclerView.setmPageSize(10);
        pullRecyclerView.addItemDecoration(new LinearSpacesBottomItemDecoration(NavigationUtils.dp2px(getActivity(), 14.0F), true));
        // Both pull-to-refresh and load-more ignore type and currentCount here; the page to fetch
        // is read from the list itself inside loadFailDrafts.
        pullRecyclerView.setAdapterWithListener(new PublishFailDraftAdapter(this, R.layout.item_my_draft_fail, drafts), new PullRefreshRecycleView.OnRefreshOrLoadMoreListener() {
            @Override
            public void refrishOrLoadMore(int type, int currentCount) {
                loadFailDrafts();
            }
        });
        // 点击再试一次
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailDrafts();
            }
        });
        mLoadingView.hide();
        loadFailDrafts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset precedes the load, so the request uses the page the list reports after
        // resetting rather than the page it was on before the fragment was paused.
        pullRecyclerView.reset();
        loadFailDrafts();
    }

    /**
     * Fetches one page of failed drafts and passes it to the list's onDataLoaded. Transport
     * failures and other server results both switch the loading view to its failed state, whose
     * tap handler calls this method again.
     */
    private void loadFailDrafts() {
        RetrofitClient.getInstance().create(ForumApi.class).getPublishFailList(pullRecyclerView.getmPage()).enqueue(new QfCallback<BaseEntity<PublishFailDraftResponse>>() {
            @Override
            public void onAfter() {

            }

            @Override
            public void onFail(Call<BaseEntity<PublishFailDraftResponse>> call, Throwable t, int id) {
                mLoadingView.showFailed(false, id);
            }

            @Override
            public void onSuc(BaseEntity<PublishFailDraftResponse> data) {
                mLoadingView.showContent();
                pullRecyclerView.onDataLoaded(data.getData().list);
                // The empty placeholder is shown only when page 1 comes back empty; an empty later
                // page leaves the rows already shown in place.
                if (pullRecyclerView.getmPage() == 1 && data.getData().list.size() == 0) {
                    mLoadingView.showEmpty(false, "取消发送或发送失败的内容可以被存为草稿");
                }
            }

            @Override
            public void onOtherRet(BaseEntity<PublishFailDraftResponse> data, int id) {
                mLoadingView.showFailed(false, id);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_fail_draft;
    }

    @Override
    public void onLazyLoad() {

    }
}
