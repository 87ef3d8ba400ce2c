/*
 * Shows one forum board: a header list drawn through a delegate adapter, a tab strip over a pager
 * of post pages, a sort filter popup, a type selector popup, and share, collect and publish
 * buttons. initData reads the board id from the arguments or the host activity's intent, then
 * builds the views, wires the listeners and calls loadForumData. The load response fills the
 * header, the ad, the tabs and pager, the filters, the types, the share data and the forum info.
 * That response, the click listeners and the bus onEvent handlers share typeId, tabId, filters and
 * types. handleIntent clears pagerReady and refreshing so a new board rebuilds the pager.
 */
package com.talvaza.forum.fragment.forum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Forum.ForumPublishActivity;
import com.talvaza.forum.activity.Forum.SelectTypeActivity;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.ForumPlateHeadDelegateAdapter;
import com.talvaza.forum.base.BaseHomeFragment;
import com.talvaza.forum.base.module.ModuleDivider;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.cmd.UpdateUserInfoEvent;
import com.talvaza.forum.entity.forum.ForumPlateFilterEntity;
import com.talvaza.forum.entity.forum.ForumPlateShareEntity;
import com.talvaza.forum.entity.forum.ThemeTypeEntity;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity.DataEntity;
import com.talvaza.forum.entity.webview.LocalShareEntity;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.talvaza.forum.fragment.adapter.ForumPlatePagerAdapter;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.wedgit.AlphaMaskLayout;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.NoHScrollFixedViewPager;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;
import com.talvaza.forum.wedgit.doubleclick.DoubleTapRelativeLayout;
import com.wangjing.dbhelper.model.TypesBean;

import app.user.UserManager;
import app.network.RetrofitClient;
import base.util.StringUtils;
import app.image.DrawableTinter;
import app.prefs.PrefsStore;
import app.network.api.ForumApi;
import app.forum.core.event.ForumCollectEvent;
import app.forum.core.event.TabBarRefreshEvent;
import app.forum.core.event.forum.CameraModes;
import app.forum.core.event.forum.ForumInfoEvent;
import app.forum.core.event.forum.ForumRefreshEvent;
import app.forum.core.event.forum.StopRefreshEvent;
import app.forum.core.event.forum.TypeChangeEvent;
import app.common2.AdHelper;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.forum.core.widget.FilterPopup;
import app.forum.core.widget.TypePopup;
import app.share.dialog2.LoadingDialogs;
import app.forum.core.widget.dialog.ShareHelper;
import app.forum.core.widget.doubletap.OnDoubleTapListener;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 版块
 */
public class ForumPlateFragment extends BaseHomeFragment {

    private static final String TAG = "ForumPlateActivity";

    /**
     * Double taps on the toolbar row scroll the current page's list to the top.
     */
    @BindView(R.id.rl_toolbar)
    public DoubleTapRelativeLayout rl_toolbar;

    @BindView(R.id.appBar)
    public AppBarLayout barLayout;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.rl_finish)
    public RelativeLayout rl_finish;

    @BindView(R.id.tv_forum_name)
    public TextView tv_forum_name;

    @BindView(R.id.iv_forward)
    public ImageView iv_forward;

    @BindView(R.id.icon_share)
    public LinearLayout icon_share;

    @BindView(R.id.imv_filter)
    public ImageView imv_filter;

    @BindView(R.id.imv_collect)
    public ImageView imv_collect;

    @BindView(R.id.iv_publish)
    public FloatingActionButton iv_publish;

    @BindView(R.id.tabLayout)
    public PagerSlidingTabStrip tabLayout;

    @BindView(R.id.viewpager)
    public NoHScrollFixedViewPager viewpager;

    /**
     * Swipe refresh is enabled only while the app bar is fully expanded, as set by the offset
     * listener in initViews.
     */
    @BindView(R.id.srf_refresh)
    public QFSwipeRefreshLayout srf_refresh;

    @BindView(R.id.rv_content)
    public RecyclerView rv_content;

    @BindView(R.id.fl_ad)
    public FrameLayout flAd;

    /**
     * Stays unused until applySkinModule receives a module; it then replaces the toolbar.
     */
    @BindView(R.id.mainTabBar)
    public MainTabBar mainTabBar;

    /**
     * The mask is shown on each filter button click and hidden by the filter popup's dismiss
     * listener.
     */
    @BindView(R.id.aml_layout)
    public AlphaMaskLayout aml_layout;

    public static final String EXTRA_FID = "fid";// 版块ID
    public static final String EXTRA_FNAME = "FNAME";// 版块名
    public static final String EXTRA_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";// 是否跳转自全部版块
    public static final String EXTRA_F_CHILD_PLAT_INDEX = "f_child_plat_index";// 子版块索引

    /**
     * Both values come from the host intent and are only copied into ForumCollectEvent after a
     * successful collect; -1 means no child index was given.
     */
    private boolean fromSourceByAllPlat = false;
    private int childPlatIndex = -1;

    /**
     * Passed to ForumPlatePagerAdapter each time the pager is built.
     */
    private String[] pageNames = new String[3];

    /**
     * Board id as text; when it is empty, initData shows the empty state and never loads. The
     * publish flow parses it with Integer.valueOf, so it must hold digits there.
     */
    private String fid = null;
    private String forumName = null;

    /**
     * Taken from the intent's "isGoToMain" extra, or set true when a view link opens this screen
     * as the task root.
     */
    private boolean goToMain = false;

    private VirtualLayoutManager layoutManager;
    private ForumPlateHeadDelegateAdapter headAdapter;
    private ForumPlatePagerAdapter pagerAdapter;
    private FilterPopup filterPopup;
    private TypePopup typePopup;

    private ForumApi forumService = RetrofitClient.getInstance().create(ForumApi.class);

    private boolean filterShowing;

    /**
     * True when built through newInstance from a module; the pager then uses the child fragment
     * manager and the host intent is not parsed for fid or name.
     */
    private boolean fromModule = false;
    /**
     * Copied from the forum's is_sort value; 1 routes the publish button to SelectTypeActivity
     * instead of a publisher.
     */
    private int sortType;
    /**
     * Id of the selected tab, -1 until the pager is first built; it is sent with ForumRefreshEvent
     * and ForumInfoEvent.
     */
    private int tabId = -1;
    /**
     * Set by pull refresh, so the load response leaves the filter popup's data as it is. Only
     * handleIntent clears it.
     */
    private boolean refreshing = false;
    /**
     * False until the first successful response with an ext block builds the pager; while true,
     * later loads keep the existing pages.
     */
    private boolean pagerReady = false;
    private List<ForumPlateFilterEntity> filters;
    /**
     * Indexed by pager position, so onPageSelected assumes one tab per page in the same order.
     */
    private ArrayList<DataEntity.ExtEntity.Tabs> tabs;
    private InfoFlowForumExtEntity forumExt;
    private long postInDbId;
    private ProgressDialog progressDialog;
    /**
     * 0 selects all types. A link's typeid query value or a TypeChangeEvent sets it, and it is
     * sent both with the index request and to the pager adapter.
     */
    private int typeId = 0;
    /**
     * Share data from the latest response's ext block; while it is null the share button does
     * nothing.
     */
    private ForumPlateShareEntity shareEntity;
    private ShareHelper shareHelper;
    /**
     * Created in initForumSelector and handed to typePopup; loads refill this same instance
     * instead of replacing it.
     */
    private List<TypesBean> types;
    private ThemeTypeEntity themeType;
    /**
     * Only the value "1" lets the publish button show, both in initViews and when a CameraModes
     * event asks for it.
     */
    private String publishText = "1";
    private String pageTitle = "";

    public ForumPlateFragment() {
    }

    /**
     * Builds a ShareEntity from the board's share data plus fid and passes the share URL as the
     * local share entity. The helper is built on the first share and reused afterwards.
     */
    private void shareForum() {
        if (shareEntity != null) {
            if (shareHelper == null) {
                shareHelper = new ShareHelper.Builder(context, 6).build();
            }

            ShareEntity shareEntity2 = new ShareEntity(fid, shareEntity.getTitle(), shareEntity.getUrl(),
                    shareEntity.getDesc(), shareEntity.getImage(), 6,
                    0, 0, 1, shareEntity.getDirect()
            );
            LocalShareEntity localShareEntity = new LocalShareEntity(shareEntity.getUrl(), null);
            shareHelper.share(shareEntity2, localShareEntity, null);
        }
    }

    // 版块数据
    private void loadForumData() {
        // Requests page 1 of the board index for the current fid and typeId. A success replaces
        // the header data, shows the ad, builds the pager once, and rebinds filters, types, share
        // data and forum info. A failure shows an error with a retry that repeats the same
        // request.
        forumService.getForumIndexPage(1, typeId, fid, 0, 0, null).enqueue(new QfCallback<BaseEntity<DataEntity>>() {
            @Override
            public void onSuc(BaseEntity<DataEntity> data) {
                // Content is shown even when the response has no data, so an empty body leaves the
                // previous header in place.
                stateLayout.showContent();
                if (data.getData() != null) {
                    // Cleared before setData so a refresh replaces the header modules instead of
                    // appending them.
                    headAdapter.cleanData();// 清空头数据
                    headAdapter.setData(data.getData().getHead());

                    if (AdHelper.adVisible) {
                        // 展示顶部广告
                        AdHelper.showModuleAd(getActivity(), data.getData().getTop(), flAd, "8_3");
                    }

                    // When ext is null, the tabs, filters, types, share data and forum info all
                    // keep their values from the previous load.
                    DataEntity.ExtEntity ext = data.getData().getExt();
                    if (ext != null) {
                        String tabIdText = "getTab_id: " + ext.getTabid();
                        tabs = ext.getTabs(); //绑定版块 tab
                        for (int i = 0; i < tabs.size(); i++) {
                            String tabNameText = "getTab_name: " + tabs.get(i).getTab_name();
                            String tabItemIdText = "getTab_id: " + tabs.get(i).getTab_id();
                        }
                        // The pager is built on the first successful load and again after a new
                        // intent. Pull refresh updates the header, filters, types and share data
                        // but keeps the existing pager and its child pages.
                        if (!pagerReady) {
                            viewpager.removeAllViews();
                            // Module-embedded boards put their pages in the child manager.
                            // Otherwise the parent manager is used, falling back to the activity's
                            // support manager. With no activity the method returns early, skipping
                            // filters, types, share and forum binding for this response.
                            FragmentManager fragmentManager = null;
                            if (fromModule) {
                                fragmentManager = getChildFragmentManager();
                            } else {
                                fragmentManager = getFragmentManager();
                                if (fragmentManager == null && isAdded()) {
                                    if (null == getActivity()) {
                                        return;
                                    }
                                    fragmentManager = getActivity().getSupportFragmentManager();
                                }
                            }
                            if (pagerAdapter != null) {
                                // Pages are tagged by position: the old forum's pages leave the
                                // manager, or the new adapter attaches them again.
                                viewpager.setAdapter(null);
                                FragmentTransaction drop = fragmentManager.beginTransaction();
                                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                                    Fragment old = fragmentManager.findFragmentByTag("android:switcher:" + viewpager.getId() + ":" + i);
                                    if (old != null) {
                                        drop.remove(old);
                                    }
                                }
                                // Committed now so the removals finish before the new adapter
                                // below looks up pages under the same tags; state loss is allowed
                                // because the response can arrive after state was saved.
                                drop.commitNowAllowingStateLoss();
                            }
                            pagerAdapter = new ForumPlatePagerAdapter(fragmentManager, fid, pageNames, typeId, tabs);
                            viewpager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewpager);
                            // Keeps up to three pages on each side of the current one alive, so
                            // switching tabs does not rebuild their lists.
                            viewpager.setOffscreenPageLimit(3);
                            // Picks the tab whose id matches the server's tabid; the last match
                            // wins. Example: tab ids [5, 8, 9] with tabid 8 give index 1. No match
                            // falls back to the first tab, and an empty list leaves tabId
                            // unchanged.
                            int index = -1;
                            for (int i = 0; i < tabs.size(); i++) {
                                if (ext.getTabid() == tabs.get(i).getTab_id()) {
                                    index = i;
                                }
                            }
                            if (index == -1 && !tabs.isEmpty()) {
                                index = 0;
                            }
                            if (index >= 0) {
                                viewpager.setCurrentItem(index);
                                tabId = tabs.get(index).getTab_id();
                            }
                            pagerReady = true;
                        }
                        forumExt = ext.getForum();
                        if (forumExt != null) {
                            filters = forumExt.getSort();
                            // The filter button appears only when the forum has sort options; an
                            // empty or missing list hides it.
                            if (filters != null && filters.size() > 0) {
                                imv_filter.setVisibility(View.VISIBLE);
                                if (!refreshing)
                                    filterPopup.setData(filters);
                            } else {
                                imv_filter.setVisibility(View.GONE);
                            }

                            themeType = forumExt.getType();
                            if (themeType != null) {
                                List<TypesBean> types1 = themeType.getTypes();
                                if (types1 != null && types1.size() > 0) {
                                    boolean isSel = false;
                                    // With a type already chosen, the matching entry is marked and
                                    // its name becomes the title. Example: typeId 7 over types [3,
                                    // 7] selects 7 and yields [all, 3, 7] with "all" unselected.
                                    // typeId 12 matches nothing, so "all" is selected and the
                                    // forum name is shown.
                                    if (typeId > 0) {
                                        Iterator<TypesBean> iterator = types1.iterator();
                                        while (iterator.hasNext()) {
                                            TypesBean item = iterator.next();

                                            if (item.getTypeid() == typeId) {
                                                item.setSelect(true);
                                                isSel = true;
                                                tv_forum_name.setText("" + item.getTypename());
                                                break;
                                            }
                                        }
                                        TypesBean typesBean = new TypesBean();
                                        typesBean.setTypeid(0);
                                        typesBean.setTypename("全部");
                                        typesBean.setSelect(!isSel);
                                        // The id 0 entry is inserted into themeType's own list,
                                        // which is why the publish click removes it again before
                                        // handing themeType to the publisher.
                                        types1.add(0, typesBean);

                                        if (!isSel)
                                            tv_forum_name.setText("" + forumExt.getName());
                                    } else {
                                        TypesBean typesBean = new TypesBean();
                                        typesBean.setTypeid(0);
                                        typesBean.setTypename("全部");
                                        typesBean.setSelect(true);
                                        types1.add(0, typesBean);
                                    }
                                    // types is the list instance given to typePopup and scanned by
                                    // onEvent(TypeChangeEvent). It is refilled in place, so both
                                    // keep seeing the same entries. addAll copies references, so
                                    // later removals from themeType's list do not touch it.
                                    types.clear();
                                    types.addAll(types1);
                                    // The arrow and the now enabled title both open the type
                                    // popup.
                                    iv_forward.setVisibility(View.VISIBLE);
                                    tv_forum_name.setEnabled(true);
                                    typePopup.setData(types);
                                } else {
                                    // Without types the title cannot be clicked, so the type popup
                                    // stays closed.
                                    iv_forward.setVisibility(View.GONE);
                                    tv_forum_name.setEnabled(false);
                                }
                            }

                            sortType = forumExt.getIs_sort();
                        }

                        shareEntity = ext.getShare();

                        // The title, collect icon and collect click handler are rebound on every
                        // load whose ext block carries a forum.
                        if (ext.getForum() != null) {
                            bindForumInfo(ext.getForum());
                        }
                    }
                }
            }

            @Override
            public void onFail(Call<BaseEntity<DataEntity>> call, Throwable t, int code) {
                // The retry listener calls loadForumData again with whatever fid and typeId hold
                // at click time.
                stateLayout.showError(code);
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumData();
                    }
                });
            }

            @Override
            public void onOtherRet(BaseEntity<DataEntity> data, int code) {
                // Shows the server's ret value as the error, with no retry listener set here.
                stateLayout.showError(data.getRet());
            }

            // The refresh spinner is not stopped here; only the StopRefreshEvent handler stops it.
            @Override
            public void onAfter() {
            }
        });
    }

    private void bindClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // 发布按钮
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out users go to login. A failed phone binding check stops here. With
                // sortType 1 the user picks a type first. Otherwise publish mode 0 opens
                // ForumPublishActivity, mode 1 opens the new publisher by numeric fid, and any
                // other mode does nothing.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (!NavigationUtils.checkPhoneBound(context, 1)) {
                        return;
                    }
                    if (sortType == 1) {
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + fid);
                        context.startActivity(intent);
                    } else {
                        if (0 == InitDataManager.getInstance().getPublishMode()) {
                            if (themeType != null) {
                                List<TypesBean> types1 = themeType.getTypes();
                                if (types1 != null && types1.size() > 0) {
                                    TypesBean typesBean = null;
                                    for (int i = 0; i < types1.size(); i++) {
                                        TypesBean item = types1.get(i);
                                        // The entry with type id 0 is the "all" choice added by
                                        // the load; it is removed so the publisher receives only
                                        // real types.
                                        if (item.getTypeid() == 0) {
                                            typesBean = item;
                                            break;
                                        }
                                    }
                                    if (typesBean != null) {
                                        types1.remove(typesBean);
                                    }
                                }
                            }
                            Intent intent = new Intent(context, ForumPublishActivity.class);
                            intent.putExtra("fname", "" + forumName);
                            intent.putExtra("fid", "" + fid);
                            intent.putExtra("ftheme", themeType);
                            intent.putExtra("f_is_sort", sortType);
                            context.startActivity(intent);
                        } else if (1 == InitDataManager.getInstance().getPublishMode()) {
                            // Integer.valueOf throws for a fid that is not a decimal integer.
                            NewForumPublish2Activity.navToActivityWithFid(context, Integer.valueOf(fid));
                        }
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // 双击返回顶部
        rl_toolbar.setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                pagerAdapter.scrollToTop(viewpager.getCurrentItem());
            }
        });

        // 下拉刷新
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so the response keeps the filter popup as it is. The event
                // carries the visible tab's id so listeners for that tab can reload alongside the
                // header.
                refreshing = true;
                loadForumData();
                ForumRefreshEvent forumRefreshEvent = new ForumRefreshEvent();
                forumRefreshEvent.setTabId(tabId);
                MyApplication.getBus().post(forumRefreshEvent);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currenrIndex) {
                // Page index 2 never shows the filter button. Other pages show it when filters
                // exist and tell the popup which tab is active.
                if (currenrIndex == 2) {
                    imv_filter.setVisibility(View.GONE);
                } else {
                    if (filters != null && filters.size() > 0) {
                        imv_filter.setVisibility(View.VISIBLE);
                    }
                    filterPopup.setTabIndex(currenrIndex);
                }
                // tabs is indexed by page position, so the selected tab's id follows the swiped
                // page.
                if (tabs != null) {
                    tabId = tabs.get(currenrIndex).getTab_id();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareForum();
            }
        });
    }


    /**
     * Each click flips filterShowing: the first click tints the icon with the main color and shows
     * the popup below the toolbar, the next one restores the gray icon and dismisses it.
     */
    private void initFilterPopup() {
        filterPopup = new FilterPopup(getActivity()); // 点击筛选框弹出的引导条
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!filterShowing) {
                    imv_filter.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_select), ConfigHelper.getColorMainInt(context)));
                    filterShowing = true;
                    filterPopup.showBelow(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
                    if (null != filterPopup) {
                        filterPopup.dismissPopup();
                    }
                }
                aml_layout.showMask();
            }
        });
        // Resets the mask, the flag and the icon whenever the popup reports a dismissal, so the
        // next click opens it again.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(context, R.color.color_666666)));
            }
        });
    }

    /**
     * types and typePopup must exist before a load response reaches the type block, which refills
     * and uses both.
     */
    private void initForumSelector() {
        types = new ArrayList<>();
        typePopup = new TypePopup(getActivity()); //版块tab框 选择框
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typePopup.isShowing()) {
                    typePopup.showBelow(tv_forum_name);
                }
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!typePopup.isShowing()) {
                    typePopup.showBelow(tv_forum_name);
                }
            }
        });
    }

    /**
     * Prepares the toolbar, the publish button, the refresh colors and the header RecyclerView.
     * The title stays disabled and the filter button stays hidden until a load supplies types and
     * filters. Called from initData and again from handleIntent.
     */
    private void initViews() {

        refreshTabBar();

        publishText = NavigationUtils.getStringById(R.string.bbs_publish);
        if ("1".equals(publishText)) {
            iv_publish.show();
        } else {
            iv_publish.hide();
        }

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,//设置下拉刷新开始旋转动画的几个颜色交替
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        toolbar.setContentInsetsAbsolute(0, 0);
        // Shows the name from the intent until a load sets the forum or type name.
        tv_forum_name.setText("" + forumName);
        tv_forum_name.setEnabled(false);
        imv_filter.setVisibility(View.GONE);//不显示筛选按钮

        // 初始化列表
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        headAdapter = new ForumPlateHeadDelegateAdapter(context, rv_content.getRecycledViewPool(), layoutManager);
        if (rv_content.getItemAnimator() != null)
            rv_content.getItemAnimator().setChangeDuration(0);//修复刷新时 item闪烁问题
        // The divider gets the head adapter's sub-adapters so it can space the header modules.
        rv_content.addItemDecoration(new ModuleDivider(context, headAdapter.getAdapters()));

        rv_content.setAdapter(headAdapter);

        barLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the app bar is fully expanded and negative once it
                // scrolls, so a pull starts a refresh only at the top.
                if (verticalOffset >= 0) {
                    srf_refresh.setEnabled(true);
                } else {
                    srf_refresh.setEnabled(false);
                }
            }
        });
        setTabBarTitle(tv_forum_name, pageTitle);
    }

    /**
     * The keys "fid", "isFromModule" and "pagettitle" must match the ones initData reads back.
     */
    public static ForumPlateFragment newInstance(String id, boolean isFromModule, String pagettitle) {
        final Bundle args = new Bundle();
        args.putString("fid", id);
        args.putBoolean("isFromModule", isFromModule);
        args.putString("pagettitle", pagettitle);
        ForumPlateFragment fragment = new ForumPlateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers for bus events first, then reads the arguments and, outside modules, the host
     * intent. It builds and loads only when a fid is present, then creates the progress dialog,
     * the type selector and the filter popup.
     */
    @Override
    public void initData() {

        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (getArguments() != null) {
            fromModule = getArguments().getBoolean("isFromModule");
            fid = getArguments().getString("fid");
            pageTitle = getArguments().getString("pagettitle");
        }

        if (!fromModule) {
            postInDbId = getActivity().getIntent().getLongExtra("post_in_db_id", -1);
            // Stores the intent's post_in_db_id under "fail_post_id"; -1 is stored when the extra
            // is absent.
            PrefsStore.getInstance().putLong("fail_post_id", postInDbId);

            goToMain = getActivity().getIntent().getBooleanExtra("isGoToMain", false);
            try {
                // For a view link such as ?fid=12&typeid=3, fid becomes "12" and typeId becomes 3.
                // A non-numeric typeid leaves typeId at 0, and the name is cleared until the load
                // supplies it.
                if (Intent.ACTION_VIEW.equals(getActivity().getIntent().getAction())) {
                    Uri uri = getActivity().getIntent().getData();
                    if (uri != null) {
                        fid = "" + uri.getQueryParameter("fid");
                        String temId = uri.getQueryParameter("typeid");
                        try {
                            if (!TextUtils.isEmpty(temId)) {
                                typeId = Integer.parseInt(temId);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        forumName = "";

                        if (getActivity().isTaskRoot()) {
                            goToMain = true;
                        } else {
                            goToMain = false;
                        }
                    }
                } else {
                    fid = getActivity().getIntent().getStringExtra(EXTRA_FID);
                    // If the intent has no extras, getExtras returns null and the outer catch
                    // leaves fid as already read and forumName unset.
                    forumName = getActivity().getIntent().getExtras().getString(EXTRA_FNAME, "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty fid shows the empty state without building views, binding listeners or loading.
        if (!StringUtils.isEmpty(fid)) {
            stateLayout.setLoading(true);
            initViews();
            bindClickListeners();
            loadForumData();
        } else {
            stateLayout.showEmpty(true);
        }

        progressDialog = LoadingDialogs.create(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Read from the host intent even for module-embedded boards.
        fromSourceByAllPlat = getActivity().getIntent().getBooleanExtra(EXTRA_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getActivity().getIntent().getIntExtra(EXTRA_F_CHILD_PLAT_INDEX, -1);
        initForumSelector();
        initFilterPopup();
        // The filter popup starts on the first tab.
        filterPopup.setTabIndex(0);
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate;
    }


    /**
     * Sets the title only when no type is selected, stores the forum name for publishing and for
     * the "all" choice, and draws the collect icon from isfavor. The click handler reads isfavor
     * at click time: 0 sends collect 1, and 1 sends collect 0.
     */
    public void bindForumInfo(InfoFlowForumExtEntity forum) {

        if (typeId == 0) {
            tv_forum_name.setText(forum.getName());
        }
        forumName = "" + forum.getName();

        if (forum.getIsfavor() == 0) {// 0未收藏 1已收藏
            //未关注
            imv_collect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
        } else {
            //已关注
            imv_collect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(context)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLoggedIn()) {
                    // collectForum writes the new isfavor back into the same entity on success, so
                    // repeated clicks alternate between collecting and removing.
                    int favor = forum.getIsfavor() == 0 ? 1 : 0;
                    if (favor == 1) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");
                    }
                    collectForum(forum, favor);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Disables the collect button and shows the dialog until onAfter restores both, whatever the
     * outcome. On success it updates the entity and icon, calls MyApplication.followForumPlate,
     * posts ForumCollectEvent and shows a toast. Failures only close the dialog.
     */
    private void collectForum(final InfoFlowForumExtEntity forum, final int collect) {
        imv_collect.setEnabled(false);
        progressDialog.show();
        RetrofitClient.getInstance().create(ForumApi.class).collectForum("" + forum.getFid(), collect).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onSuc(BaseEntity<Void> data) {
                String msg = "";
                if (collect == 0) {// 0取消收藏 1收藏
                    forum.setIsfavor(0);
                    imv_collect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(context, R.color.color_666666)));
                    msg = "取消收藏成功";
                } else {
                    forum.setIsfavor(1);
                    imv_collect.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_forum_collection_selected), ConfigHelper.getColorMainInt(context)));
                    msg = "收藏成功";
                }
                // This local fid is the numeric id from the forum entity, not the fid field.
                int fid = forum.getFid();
                String name = forum.getName();
                String logo = forum.getLogo();
                ForumCollectEvent forumCollectEvent = new ForumCollectEvent();
                forumCollectEvent.setCollectType(collect);
                forumCollectEvent.setFromAllPlat(fromSourceByAllPlat);
                forumCollectEvent.setFid(fid);
                forumCollectEvent.setName(name);
                forumCollectEvent.setLogo(logo);
                // The child board index is attached only when the board was opened from the all
                // boards list.
                if (fromSourceByAllPlat)
                    forumCollectEvent.setChildPlatIndex(childPlatIndex);
                MyApplication.followForumPlate("" + fid, collect);
                MyApplication.getBus().post(forumCollectEvent);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int code) {
            }

            @Override
            public void onOtherRet(BaseEntity<Void> data, int code) {
            }

            @Override
            public void onAfter() {
                imv_collect.setEnabled(true);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The first child of the ad container is the view registered by AdHelper.showModuleAd and
        // is unregistered here.
        if (flAd != null && flAd.getChildCount() > 0) {
            AdHelper.unregisterView(flAd.getChildAt(0));
        }
        MyApplication.getBus().unregister(this);
        // Clears the saved post title preference.
        PrefsStore.getInstance().putString("save_post_title", "");
        if (filterPopup != null) {
            filterPopup.dismissPopup();
            filterPopup = null;
        }
    }

    /**
     * Mode 0 hides the publish button, and mode 1 shows it only when publishing is enabled; other
     * modes are ignored.
     */
    public void onEvent(CameraModes event) {
        if (event.getMode() == 0) {
            if (iv_publish != null) {
                iv_publish.hide();
            }
        } else if (event.getMode() == 1) {
            if (iv_publish != null && "1".equals(publishText)) {
                iv_publish.show();
            }
        }
    }


    private void refreshTabBar() {
        if (mainTabBar != null) {
            mainTabBar.refresh();
        }
    }

    public void onEventMainThread(TabBarRefreshEvent event) {

        refreshTabBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTabBar();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageRefresh() {

    }

    /**
     * With a skin module, the main tab bar replaces the toolbar, the publish button is hidden and
     * a center double tap scrolls the current page to the top. A null module changes nothing.
     */
    @Override
    public void applySkinModule(Module skinModule) {
        if (null != skinModule) {
            mainTabBar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            mainTabBar.setModule(skinModule);
            iv_publish.hide();
            mainTabBar.setOnCenterDoubleClickListener(new OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    if (pagerAdapter != null) {
                        pagerAdapter.scrollToTop(viewpager.getCurrentItem());
                    }
                }
            });
        }
    }

    public void onEvent(UpdateUserInfoEvent updateUserInfoEvent) {
        refreshTabBar();
    }

    // 点击标签刷新数据
    public void onEvent(TypeChangeEvent event) {
        typePopup.dismissPopup();
        try {
            for (int i = 0; i < types.size(); i++) {
                TypesBean item = types.get(i);
                if (item.getTypeid() == event.getTypeId()) {
                    item.setSelect(true);
                    if (item.getTypeid() == 0) {
                        tv_forum_name.setText(forumName);
                    } else {
                        tv_forum_name.setText(item.getTypename());
                    }
                    typeId = event.getTypeId();
                } else {
                    item.setSelect(false);
                }
            }
        } catch (Exception e) {
            // 选择结果仅用于界面显示，异常时忽略
        }
    }

    //版块停止刷新
    public void onEvent(StopRefreshEvent event) {
        // This is the only place that stops the pull refresh spinner.
        srf_refresh.setRefreshing(false);
    }

    /**
     * Reuses this fragment for a board from a new intent. It clears refreshing and pagerReady,
     * rebuilds the views and reloads, or shows the empty state when there is no fid. The
     * ForumInfoEvent is posted before the response arrives, so it carries the tabId held
     * beforehand.
     */
    public void handleIntent(Intent intent) {
        try {
            postInDbId = intent.getLongExtra("post_in_db_id", -1);
            PrefsStore.getInstance().putLong("fail_post_id", postInDbId);

            fromSourceByAllPlat = intent.getBooleanExtra(EXTRA_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(EXTRA_F_CHILD_PLAT_INDEX, -1);

            fid = intent.getStringExtra(EXTRA_FID);
            if (null != getActivity()) {
                // Read from the activity's current intent, not from the intent passed in.
                goToMain = getActivity().getIntent().getBooleanExtra("isGoToMain", false);
            }
            // An intent without extras throws here; the catch then skips the flag resets, the
            // reload and the event.
            forumName = intent.getExtras().getString(EXTRA_FNAME, "");

            // Cleared so the next load repopulates the filter popup with the new forum's sorts and
            // rebuilds the pager for the new forum.
            refreshing = false;
            pagerReady = false;
            if (StringUtils.isEmpty(fid)) {
                stateLayout.showEmpty(false);
            } else {
                initViews();

                // 内容View
                stateLayout.showContent();
                bindClickListeners();
                loadForumData();
            }

            ForumInfoEvent infoEvent = new ForumInfoEvent();
            infoEvent.setTabId(tabId);
            MyApplication.getBus().post(infoEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
