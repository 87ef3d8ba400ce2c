/*
 * Lists drafts that are stored locally for the current user and have not yet been published,
 * without any server request. Each load reads the stored drafts, wraps each one in a delegate
 * entity, and installs a fresh DraftListAdapter on the list. reloadDrafts lets other code rebuild
 * the list after the drafts change.
 */
package com.talvaza.forum.activity.My.fragment;

import butterknife.BindView;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.activity.My.adapter.DraftListAdapter;
import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.entity.draft.MyDraftDelegateEntity;
import com.talvaza.forum.wedgit.LinearSpacesBottomItemDecoration;
import com.wangjing.dbhelper.model.MyDraftEntity;

import app.forum.core.manager.DiscoverViewStateManager;
import app.common2.NavigationUtils;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class WaitForPublishDraftFragment extends BaseLazyFragment {

    @BindView(R.id.pull_recyclerView)
    public PullRefreshRecycleView pullRecyclerView;

    private DraftListAdapter adapter;

    private List<MyDraftEntity> drafts;
    private List<MyDraftDelegateEntity> delegateList;

    private boolean spacingAdded;

    @Override
    public void initData() {
        DiscoverViewStateManager.clearState();
        mLoadingView.hide();
        loadDrafts();
    }

    private void loadDrafts() {
        drafts = DiscoverViewStateManager.getDraftList(String.valueOf(UserManager.getInstance().getUserId()));
        // The empty or content state is chosen from the raw draft count before wrapping; the
        // delegate list built below always has the same size.
        if (drafts.size() == 0) {
            mLoadingView.showEmpty(false, "取消发送或发送失败的内容可以被存为草稿");
        } else {
            mLoadingView.showContent();
        }
        delegateList = new ArrayList<>();
        for (MyDraftEntity d : drafts) {
            MyDraftDelegateEntity delegate = new MyDraftDelegateEntity();
            delegate.myDraftEntity = d;
            delegateList.add(delegate);
        }
        // A new adapter is built on every load. The cast requires the fragment to be hosted by
        // MyDraftActivity; any other host activity causes a ClassCastException here.
        adapter = new DraftListAdapter((MyDraftActivity) getActivity(), delegateList);
        pullRecyclerView.getRecycleView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setmPageSize(999);
        // The flag stops repeated loads through reloadDrafts from stacking another spacing
        // decoration each time, which would add the 14dp gap again on every reload.
        if (!spacingAdded) {
            pullRecyclerView.addItemDecoration(new LinearSpacesBottomItemDecoration(NavigationUtils.dp2px(getActivity(), 14.0F), true));
            spacingAdded = true;
        }
    }

    public void reloadDrafts() {
        loadDrafts();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wait_for_publish_draft;
    }

    @Override
    public void onLazyLoad() {

    }
}
