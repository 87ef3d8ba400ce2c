/*
 * Lets the user find a forum thread and hand its title and link back to whoever opened the screen.
 * navToActivity stores the callback in a static field and passes the mode "me" in the intent. init
 * reads that mode to show either the search bar (0) or the title bar with an immediate load (1).
 * Searches, pull-down refreshes and load-more all go through getData, which sends keyWord, me, the
 * list's page and mCursor, then keeps the returned cursor for the next page. Tapping a result
 * builds an AddLinkEntity, passes it to the static callback and closes the screen.
 */
package com.talvaza.forum.newforum.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qfui.titlebar.TitleBar;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.newforum.callback.GetDataListener;
import com.talvaza.forum.newforum.entity.AddLinkEntity;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;
import com.talvaza.forum.wedgit.SearchForumBar;

import app.network.api.ForumApi;

import app.network.RetrofitClient;

import java.util.List;

import retrofit2.Call;

public class ChooseAndSearchArticleActivity extends BaseActivity {

    /**
     * Set by navToActivity before the activity starts and read when an item is tapped; being
     * static, it is shared by all instances, so the most recent caller receives the result.
     */
    public static GetDataListener<AddLinkEntity>listener;

    /**
     * Search term sent with every request. It starts empty, so in mode 1 the first load goes out
     * with an empty keyword; only non-blank search text replaces it.
     */
    public String keyWord = "";

    @BindView(R.id.search_forum_Bar)
    public SearchForumBar searchForumBar;
    @BindView(R.id.recyclerView_search)
    public QfPullRefreshRecycleView recyclerViewSearch;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.title_bar)
    public TitleBar title_bar;

    public int me = 0;            //me=0 显示搜索栏，me=1 直接加载列表
    /**
     * Server paging cursor: reset to 0 on a new search or pull-down refresh, and replaced after
     * each successful load so load-more continues from the end of the last page.
     */
    public int mCursor;
    private BaseQfDelegateAdapter adapter;

    /**
     * 获取列表数据
     */
    private void getData() {
        try {
            // Page and cursor must agree: callers reset both (recyclerViewSearch.reset() and
            // mCursor = 0) before a fresh search, otherwise the request would mix a first page
            // with an old cursor.
            RetrofitClient.getInstance().create(ForumApi.class).searchThreads(keyWord,me,recyclerViewSearch.getmPage(),mCursor).enqueue(new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                @Override
                public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int type) {
                    // The failure type is passed on so the list can show the matching error or
                    // retry state.
                    recyclerViewSearch.onLoadFailed(type);
                }

                @Override
                public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> entity) {
                    mLoadingView.dismissLoadingView();
                    // The cursor is stored before the list is updated, so a load-more triggered by
                    // the new rows already sends it.
                    mCursor = entity.getData().getCursor();
                    recyclerViewSearch.onLoadSuccess(entity);
                }

                @Override
                public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> entity, int type) {
                    // A reply the callback does not count as success is shown the same way as a
                    // network failure.
                    recyclerViewSearch.onLoadFailed(type);
                }

                @Override
                public void onAfter() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts a fastjson JSONObject into classType by serialising it to a JSON string and parsing
     * it again. Any object that is not a JSONObject causes a ClassCastException, and null is
     * returned instead.
     */
    public static <T> T getInfoFlowEntity(Object object, Class classType) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            T t = (T) JSON.parseObject(jsonObject.toJSONString(), classType);
            return t;
        } catch (ClassCastException e) {
            return null;
        }
    }

    private void hideKeyboard(View view) {
        // Hiding uses the view's window token, so the view passed in must be attached to this
        // window.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        searchForumBar.setActivity(this);
        searchForumBar.setOnSearchBackListener(new SearchForumBar.OnSearchBackListener() {
            @Override
            public void onBack() {
            }
        });
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onClean() {

            }

            @Override
            public void onSearch(String text) {
                // The keyboard is hidden before the check, so it closes even when the input is
                // rejected.
                hideKeyboard(recyclerViewSearch);
                // Whitespace-only text such as "  " trims to empty, so only a toast is shown and
                // keyWord and the list stay as they were.
                if (text.trim().isEmpty()) {
                    Toast.makeText(mContext, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                } else {
                    keyWord = text;
                    // Clearing the list and cursor first makes the first page of new results
                    // replace the old ones instead of being appended to them.
                    recyclerViewSearch.reset();
                    mCursor = 0;
                    mLoadingView.showLoadingView(true);
                    getData();
                }
            }

            @Override
            public void onTextChange(String s) {

            }
        });
    }

    /**
     * The callback goes into the static field rather than the intent, so it must be set here
     * before startActivity for an item tap to reach it.
     */
    public static void navToActivity(Context activity,int me, GetDataListener<AddLinkEntity> listener) {
        Intent intent=new Intent(activity,ChooseAndSearchArticleActivity.class);
        intent.putExtra("me",me);
        ChooseAndSearchArticleActivity.listener=listener;
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_and_search_article);
        ButterKnife.bind(this);
        setSlideBack();//侧滑返回
        // A missing extra defaults to 0, which is search mode.
        me=getIntent().getIntExtra("me",0);
        if (me == 0) {
            searchForumBar.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.GONE);
            llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        } else {
            searchForumBar.setVisibility(View.GONE);
            title_bar.setVisibility(View.VISIBLE);
            llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        recyclerViewSearch.setLoadingView(mLoadingView);
        adapter = new BaseQfDelegateAdapter(this,recyclerViewSearch.getRecycleView().getRecycledViewPool(),recyclerViewSearch.getmLayoutManager()) {
            @Override
            public void addExtraSingleData(List<QfModuleAdapter> list, ModuleItemEntity item) {
            }
        };
        // The refresh listener serves both gestures: type 1 is a pull-down refresh and restarts
        // paging, while any other type keeps mCursor for the next page.
        recyclerViewSearch.setAdapter(adapter).setOnRefreshListener(new QfPullRefreshRecycleView.RefreshListener() {
            @Override
            public void refrishOrLoadMore(int type) {
                //下拉刷新时
                if (type == 1) {
                    mCursor = 0;
                }
                getData();
            }
        });

        //获取到要添加的链接
        adapter.setOnItemClickListener(new BaseQfDelegateAdapter.ItemClickListener<InfoFlowListEntity>() {
            @Override
            public void itemClick(InfoFlowListEntity infoFlowListEntity) {
                AddLinkEntity addLinkEntity=new AddLinkEntity();
                addLinkEntity.introduce=infoFlowListEntity.getTitle();
                addLinkEntity.url=infoFlowListEntity.getDirect();
                // Delivers the chosen thread to the callback stored by navToActivity, using the
                // item's title and direct link.
                listener.getData(addLinkEntity);
                // The screen closes right after delivering, so only one link is returned per
                // visit.
                onBackPressed();
            }
        });
        initListener();
        // Mode 1 loads immediately with the still-empty keyword; mode 0 waits until onSearch
        // supplies text.
        if(me==1) {
            mLoadingView.showLoadingView(true);
            getData();
        }
    }

    @Override
    public void setAppTheme() {

    }
}
