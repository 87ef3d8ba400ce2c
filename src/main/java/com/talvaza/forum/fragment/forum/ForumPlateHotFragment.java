/*
 * Loads a forum board's hot-tab feed page by page and shows it in a pull-to-refresh list whose
 * pull refresh is turned off. The first load runs from onLazyLoad, and later pages run through the
 * list's load-more callback. Event-bus events reload from page one (ForumRefreshEvent for this
 * tab, TypeChangeEvent) or scroll to the top (TabSwitchEvent for page type 2). After every
 * response a StopRefreshEvent is posted. The bus is registered in initData and onResume and
 * dropped in onPause, onStop and onDestroy, so events reach this fragment only while it is
 * resumed.
 */
package com.talvaza.forum.fragment.forum;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowGdtAdapter;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.ForumPlateDelegateAdapter;
import com.talvaza.forum.base.BaseLazyFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

import app.common2.AdHelper;
import app.network.api.ForumApi;
import app.forum.core.event.forum.ForumRefreshEvent;
import app.forum.core.event.forum.StopRefreshEvent;
import app.forum.core.event.forum.TabSwitchEvent;
import app.forum.core.event.forum.TypeChangeEvent;
import app.network.RetrofitClient;

public class ForumPlateHotFragment extends BaseLazyFragment {
    private ForumPlateDelegateAdapter delegateAdapter;
    /**
     * Created when the fragment is constructed; each request below is queued on it and answered by
     * the QfCallback.
     */
    private ForumApi forumApi = RetrofitClient.getInstance().create(ForumApi.class);

    @BindView(R.id.rv_content)
    public QfPullRefreshRecycleView rv_content;

    /**
     * The board id from the arguments, sent with every page request.
     */
    private String fid;
    private int typeId = -1; // 分类ID
    /**
     * The tab this fragment serves; ForumRefreshEvent is acted on only when its tab id equals this
     * value, and -1 is used when the argument is missing.
     */
    private int tabId = -1;

    private void loadData() {
        // The page number is read from the list widget, which resetPage rewinds and load-more
        // advances; the hot tab always sends filter type 0 and a null filter id.
        forumApi.getForumIndexPage(rv_content.getmPage(), typeId, fid, tabId, 0, null)
                .enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {

                    @Override
                    public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> last) {
                        // The view binding's unbind sets rv_content to null, so a response that
                        // arrives after the view is torn down returns here before touching the
                        // list.
                        if (rv_content == null) {
                            return;
                        }
                        mLoadingView.dismissLoadingView();
                        rv_content.setData(last);
                        // Posted on success, on other return codes and on a network failure, so
                        // listeners waiting for it hear back whatever the outcome.
                        StopRefreshEvent stopRefreshEvent = new StopRefreshEvent();
                        MyApplication.getBus().post(stopRefreshEvent);
                    }

                    @Override
                    public void onFail(retrofit2.Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable e, int i) {
                        if (rv_content == null) {
                            return;
                        }
                        // The list shows its failed state for this code; no retry click is
                        // installed here, unlike the publish fragment.
                        rv_content.setLoadFailed(i);
                        StopRefreshEvent stopRefreshEvent = new StopRefreshEvent();
                        MyApplication.getBus().post(stopRefreshEvent);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> last, int i) {
                        if (rv_content == null) {
                            return;
                        }
                        rv_content.setLoadFailed(i);
                        StopRefreshEvent stopRefreshEvent = new StopRefreshEvent();
                        MyApplication.getBus().post(stopRefreshEvent);
                    }

                    // Nothing runs once the call ends; every result branch handles its own
                    // cleanup.
                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as ForumPlatePublishFragment; both bind rv_content from it.
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    public void initData() {
        // onResume registers too, so the guard keeps the fragment from being registered twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // getArguments must be non-null here; a missing "typeid" or "tabid" falls back to -1.
        Bundle bundle = getArguments();
        fid = bundle.getString("fid");
        typeId = bundle.getInt("typeid", -1);
        tabId = bundle.getInt("tabid", -1);
        initRecyclerView();
    }

    // 初始化RecyclerView
    private void initRecyclerView() {
        delegateAdapter = new ForumPlateDelegateAdapter(mContext,rv_content.getRecycleView().getRecycledViewPool(),
                rv_content.getmLayoutManager());
        // Page type 2 is the same value that the TabSwitchEvent handler checks for this tab.
        delegateAdapter.setPageType(2);

        if (rv_content.getRecycleView().getItemAnimator() != null) {
            // With a zero change duration, item updates from reloads are applied without the
            // change animation.
            rv_content.getRecycleView().getItemAnimator().setChangeDuration(0L);
        }

        // Pull refresh is off, so reloads come only from bus events; scrolling to the end calls
        // onLoadMore.
        rv_content.setLoadingView(mLoadingView).setRefreshEnabled(false).setAdapter(delegateAdapter)
                .setLoadingView(mLoadingView)
                .setOnLoadMoreListener(this::onLoadMore);
    }

    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return ;
        }
        rv_content.scrollToTop();
    }

    /**
     * The page argument is ignored; loadData reads the current page from rv_content.
     */
    private void onLoadMore(int page) {
        loadData();
    }



    @Override
    public void onLazyLoad() {
        // Shows the loading view, which onSuc dismisses, then fetches the first page.
        mLoadingView.showLoading(false);
        loadData();
    }

    // 释放广点通广告占用的视图
    public void releaseGdtAds(ForumPlateDelegateAdapter adapter) {
        // Goes through every sub-adapter. For each InfoFlowGdtAdapter whose ad entity holds a
        // container that AdHelper reports as showing, the container is cleared and detached from
        // the entity, so the same container is not cleared twice.
        if (adapter == null || null==adapter.getAdapters()) {
            return;
        }
        for (int i = 0; i < adapter.getAdapters().size(); i++) {
            if (adapter.getAdapters().get(i) instanceof InfoFlowGdtAdapter) {
                InfoFlowGdtAdapter infoFlowGdtAdapter = (InfoFlowGdtAdapter) adapter.getAdapters().get(i);
                if (infoFlowGdtAdapter == null) {
                    continue;
                }
                if (infoFlowGdtAdapter.getAdEntity() == null) {
                    continue;
                }
                if (infoFlowGdtAdapter.getAdEntity().getViewGroup() == null) {
                    continue;
                }
                ViewGroup container = infoFlowGdtAdapter.getAdEntity().getViewGroup();
                if (container != null && AdHelper.isAdShowing(container)) {
                    AdHelper.clearContainer(container);
                    infoFlowGdtAdapter.getAdEntity().setViewGroup(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad views are released after the superclass teardown, and the bus registration is then
        // dropped.
        releaseGdtAds(delegateAdapter);
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(TabSwitchEvent tab) {
        // Tab-switch events for other page types, such as page type 1 of the publish fragment, are
        // ignored.
        if (tab.getPageType() == 2) {
            scrollToTop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means bus events posted while the fragment is paused or stopped are
        // not received.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(ForumRefreshEvent refresh) {
        // Only the tab that matches the event reloads. Showing ads are released first, and the
        // page is rewound to the first before fetching.
        if (refresh.getTabId() == tabId) {
            releaseGdtAds(delegateAdapter);
            rv_content.resetPage();
            loadData();
        }
    }

    public void onEvent(TypeChangeEvent type) {
        // Applies to any tab regardless of tabId: the new type id is stored before the reload, so
        // loadData sends it.
        rv_content.resetPage();
        typeId = type.getTypeId();
        loadData();
    }
}
