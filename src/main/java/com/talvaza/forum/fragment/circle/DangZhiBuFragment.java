/*
 * Shows a tribe page: a header list of modules above a tabbed pager of child fragments, under a
 * top bar coloured from the skin configuration. initData wires the views. It then either takes
 * tribe_id from the arguments and calls loadModuleData, or calls loadMyTribeStatus, which sets
 * tribeId and then loads modules or, for an id of 0, shows an alert. loadModuleData refills the
 * header, builds the tabs once per tribe under the tabsLoaded flag, and on later replies only
 * refreshes the selected child. tribeId, tabsLoaded, currentTabIndex and tabFragments are shared
 * by both network callbacks, and a LoginEvent from the application bus starts the status load
 * again while the fragment is not hidden.
 */
package com.talvaza.forum.fragment.circle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.bean.config.Module;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseFragment;
import com.talvaza.forum.base.BaseHomeFragment;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.ModuleDivider;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.MyTribeStatusEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.fragment.circle.adapter.DangZhiBuChildAdapter;
import com.talvaza.forum.wedgit.CustomRecyclerView;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;

import app.common2.NavigationUtils;
import lib.app.base.widget.dialog.CustomDialog;
import app.network.api.TribeApi;
import app.forum.core.event.LoginEvent;
import shared.toolkit.util.Logger;
import app.network.RetrofitClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

import retrofit2.Call;

/**
 * Views are bound by ButterKnife to the ids in fragment_dang_zhi_bu; stateLayout and context are
 * inherited from the base class and switch the whole page between content, failed and empty
 * states.
 */
public class DangZhiBuFragment extends BaseHomeFragment {
    @BindView(R.id.heard_recycleview)
    public CustomRecyclerView heardRecycleview;
    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.tabLayout)
    public PagerSlidingTabStrip tabLayout;
    @BindView(R.id.nest_empty)
    public NestedScrollView nestEmpty;
    @BindView(R.id.rl_back)
    public RelativeLayout rl_back;
    @BindView(R.id.mainTabBar)
    public MainTabBar mainTabBar;
    @BindView(R.id.rl_tab_bar)
    public RelativeLayout rlTabBar;
    @BindView(R.id.ll_topbar)
    public LinearLayout ll_topbar;
    @BindView(R.id.srf_refresh)
    public QFSwipeRefreshLayout srfRefresh;
    @BindView(R.id.view_bar)
    public View view_bar;

    /**
     * Built on the first status reply with tribe id 0 and exactly two buttons, then reused, so
     * later such replies show the same dialog again rather than creating a new one.
     */
    private CustomDialog alertDialog;
    /**
     * One child per server tab, in tab order, so list index equals pager position; the whole list
     * is replaced each time tabs are rebuilt.
     */
    public List<BaseFragment> tabFragments;

    /**
     * True once the pager holds tabs for the current tribeId; loadMyTribeStatus resets it when the
     * tribe id changes so the next module reply rebuilds the tabs.
     */
    private boolean tabsLoaded = false;
    /**
     * Stays -1 until tabs are built, then follows the selected page so a repeat load refreshes
     * only that child.
     */
    private int currentTabIndex = -1;
    /**
     * Sent as the tribe to getTribeIndex; -1 until it is set from the arguments or from a status
     * reply.
     */
    private int tribeId = -1;

    private BaseQfDelegateAdapter delegateAdapter;
    /**
     * Read from the arguments in initData; when true the back button is hidden and no click path
     * finishes the host activity.
     */
    private boolean fromMainActivity;
    /**
     * Written by onHiddenChanged and read by the login handler, which does nothing while this is
     * true.
     */
    public boolean hidden;

    //加载页面头部数据
    private void loadModuleData() {
        // Requests the index of the current tribeId. The header, title and tabs are all taken from
        // this one reply, and onAfter clears the pull-to-refresh spinner.
        RetrofitClient.getInstance().create(TribeApi.class)
                .getTribeIndex(tribeId, "", "1", 0)
                .enqueue(
                        new QfCallback<BaseEntity<ModuleDataEntity.DataEntity>>() {
                            @Override
                            public void onSuc(BaseEntity<ModuleDataEntity.DataEntity> dataEntityBaseEntity) {
                                Logger.d(dataEntityBaseEntity.toString());
                                // Content is shown even for an empty reply; the no-tabs case is
                                // handled below by the nestEmpty placeholder.
                                stateLayout.showContent();
                                // The header is replaced only when the top or head list has at
                                // least one item; otherwise the previous header rows and title are
                                // kept.
                                if (dataEntityBaseEntity.getData() != null &&
                                        ((dataEntityBaseEntity.getData().getTop() != null && dataEntityBaseEntity.getData().getTop().size() > 0) || (dataEntityBaseEntity.getData().getHead() != null && dataEntityBaseEntity.getData().getHead().size() > 0))
                                ) {
                                    //填充数据
                                    delegateAdapter.cleanData();
                                    delegateAdapter.addData(dataEntityBaseEntity.getData().getHead());
                                    if (dataEntityBaseEntity.getData().getExt() != null) {
                                        // The title comes from ext, so a reply without ext leaves
                                        // the old title in place.
                                        mainTabBar.setTitle(dataEntityBaseEntity.getData().getExt().getTitle());
                                    }
                                }

                                // Only the first reply for a tribe builds the pager. Later
                                // replies, such as a pull refresh on the same tribe, take the else
                                // branch and refresh the current child.
                                if (!tabsLoaded) {
                                    // Missing data or ext is treated like an empty tab list, which
                                    // leads to the empty placeholder.
                                    List<ModuleDataEntity.DataEntity.ExtEntity.Tabs> tabs = dataEntityBaseEntity.getData() == null || dataEntityBaseEntity.getData().getExt() == null ? null : dataEntityBaseEntity.getData().getExt().getTabs();
                                    if (tabs != null && tabs.size() > 0) {
                                        viewpager.setVisibility(View.VISIBLE);
                                        nestEmpty.setVisibility(View.GONE);
                                        if (tabFragments != null) {
                                            // Pages are tagged by position: the old tribe's pages
                                            // leave the manager, or the new adapter attaches them again.
                                            viewpager.setAdapter(null);
                                            FragmentTransaction drop = getChildFragmentManager().beginTransaction();
                                            for (BaseFragment old : tabFragments) {
                                                drop.remove(old);
                                            }
                                            drop.commitNowAllowingStateLoss();
                                        }
                                        tabFragments = new ArrayList<>();
                                        List<String> titles = new ArrayList<>();
                                        for (ModuleDataEntity.DataEntity.ExtEntity.Tabs tab : tabs) {
                                            // Each child gets its own tab id together with the
                                            // current tribeId, so its content belongs to this
                                            // tribe.
                                            tabFragments.add(DangZhiBuChildFragment.newInstance(tab.getTab_id(), tribeId));
                                            titles.add(tab.getTab_name());
                                        }
                                        // The child fragment manager is used because these pages
                                        // are nested inside this fragment, not inside the
                                        // activity.
                                        viewpager.setAdapter(new DangZhiBuChildAdapter(getChildFragmentManager(), tabFragments, titles));
                                        tabLayout.setViewPager(viewpager);
                                        // The limit equals the tab count, so every page stays
                                        // alive. For example, with 4 tabs the limit is 4, and the
                                        // refresh branch below can call refresh on whichever child
                                        // is selected.
                                        viewpager.setOffscreenPageLimit(tabs.size());
                                        // Kept in step with the pager, which is set to the first
                                        // page on the next line.
                                        currentTabIndex = 0;
                                        viewpager.setCurrentItem(0);
                                        // The listener only writes the selected position into
                                        // currentTabIndex; the scroll callbacks are not used.
                                        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int i, float v, int i1) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                currentTabIndex = position;
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int i) {

                                            }
                                        });
                                        // Set after the pager is fully set up, so the next reply
                                        // for the same tribe takes the refresh branch.
                                        tabsLoaded = true;
                                    } else {
                                        // tabsLoaded stays false here, so a later reply that does
                                        // carry tabs still builds the pager.
                                        viewpager.setVisibility(View.GONE);
                                        nestEmpty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (currentTabIndex!=-1){
                                        // The cast holds because tabFragments is filled only with
                                        // DangZhiBuChildFragment instances in the build branch
                                        // above.
                                        DangZhiBuChildFragment fragment = (DangZhiBuChildFragment) tabFragments.get(currentTabIndex);
                                        fragment.refresh();
                                    }
                                }
                            }


                            @Override
                            public void onFail(Call<BaseEntity<ModuleDataEntity.DataEntity>> call, Throwable t, int errorType) {
                                // A failed request shows the failed state, and a tap on it runs
                                // loadModuleData again with the same tribeId.
                                stateLayout.showFailed(false, errorType);
                                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadModuleData();
                                    }
                                });
                            }

                            @Override
                            public void onOtherRet(BaseEntity<ModuleDataEntity.DataEntity> ret, int code) {
                                // A non-success return code is shown the same way as a network
                                // failure, using that code as the error type.
                                stateLayout.showFailed(false, code);
                                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadModuleData();
                                    }
                                });
                            }

                            @Override
                            public void onAfter() {
                                srfRefresh.setRefreshing(false);
                            }
                        }
                );


    }

    //将JSONObject转换为指定类型，类型不符时返回null
    public static <T> T parseJsonObject(Object object, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) object).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    //加载用户党支部状态信息
    private void loadMyTribeStatus(){
        // Asks which tribe the user belongs to. The reply either starts loadModuleData or, for
        // tribe id 0, shows the alert and the empty state.
        RetrofitClient.getInstance().create(TribeApi.class).getMyTribeStatus()
                .enqueue(
                        new QfCallback<BaseEntity<MyTribeStatusEntity>>() {
                            @Override
                            public void onSuc(BaseEntity<MyTribeStatusEntity> myTribeStatusEntityBaseEntity) {
                                final MyTribeStatusEntity status = myTribeStatusEntityBaseEntity.getData();
                                // tribeId is kept for loadModuleData, so the status call must
                                // finish before module data is requested. A different tribe id
                                // lets the tabs be built again for the new tribe.
                                if (tribeId != status.tribe_id) {
                                    tabsLoaded = false;
                                }
                                tribeId = status.tribe_id;
                                // A tribe id of 0 skips module loading. The page instead shows the
                                // server's alert message both as a dialog and as the empty state.
                                if (tribeId == 0) {
                                    stateLayout.showContent();
                                    // The dialog needs two buttons: button 0 becomes the negative
                                    // action and button 1 the positive action.
                                    if (alertDialog == null&&status.alert_obj.buttons.size()==2) {
                                        alertDialog = new CustomDialog.Builder(getActivity())
                                                .setLayout(R.layout.dialog_custom)
                                                .setTheme(R.style.DialogTheme)
                                                .setText(R.id.content, status.alert_obj.message)
                                                .setCancelable(false)
                                                .setNegativeButton(R.id.cancel, status.alert_obj.buttons.get(0).text, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Each button dismisses the dialog first, then opens
                                                        // its own direct target with a login check. The
                                                        // activity is finished only when the page was not
                                                        // opened from the main activity.
                                                        alertDialog.dismiss();
                                                        NavigationUtils.openUrlWithLogin(context, status.alert_obj.buttons.get(0).direct, false);
                                                        if (getActivity()!=null&&!fromMainActivity){
                                                            getActivity().finish();
                                                        }
                                                    }
                                                })
                                                .setPositiveButton(R.id.ok, status.alert_obj.buttons.get(1).text, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                        NavigationUtils.openUrlWithLogin(context, status.alert_obj.buttons.get(1).direct, false);
                                                        if (getActivity()!=null&&!fromMainActivity){
                                                            getActivity().finish();
                                                        }
                                                    }
                                                })
                                                .create();
                                    }

                                    // Guards the case where the reply did not have exactly two
                                    // buttons, so no dialog was ever built.
                                    if (alertDialog != null) {
                                        alertDialog.show();
                                    }
                                    // The empty state repeats the alert message; its last argument
                                    // converts 50dp to pixels for the current screen.
                                    stateLayout.showEmpty(0, status.alert_obj.message, NavigationUtils.dp2px(getActivity(),50.0f));
                                    stateLayout.setOnEmptyClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A tap on the empty view reuses the second button's
                                            // target, but only when the reply has at least two
                                            // buttons.
                                            if (status.alert_obj.buttons.size()>1){
                                                NavigationUtils.openUrlWithLogin(context, status.alert_obj.buttons.get(1).direct, false);
                                                if (getActivity()!=null&&!fromMainActivity){
                                                    getActivity().finish();
                                                }
                                            }

                                        }
                                    });
                                } else {
                                    // tribeId was already set above, so loadModuleData requests
                                    // this tribe; this is the order the comment above relies on.
                                    loadModuleData();
                                }
                            }

                            @Override
                            public void onFail(Call<BaseEntity<MyTribeStatusEntity>> call, Throwable t, int errorType) {
                                // On failure, a tap retries the status call, not the module load,
                                // because tribeId may still be unknown.
                                stateLayout.showFailed(false, errorType);
                                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadMyTribeStatus();
                                    }
                                });
                            }

                            @Override
                            public void onOtherRet(BaseEntity<MyTribeStatusEntity> ret, int code) {
                                // A non-success return code is handled like a failure, and a tap
                                // again retries the status call.
                                stateLayout.showFailed(false, code);
                                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadMyTribeStatus();
                                    }
                                });
                            }

                            @Override
                            public void onAfter() {
                                srfRefresh.setRefreshing(false);
                            }
                        }
                );
    }

    @Override
    public void applySkinModule(Module _module) {
        // A null argument falls back to the configured module of type "tribe"; if none exists,
        // nothing is skinned.
        if (_module == null) {
            _module =  ConfigProvider.getInstance(getActivity()).getModuleByType("tribe");
        }
        if (_module == null) {
            return;
        }
        final Module module = _module;
        mainTabBar.applyModule(module);
        if (module != null) {
            // Empty colour strings are skipped before parsing. For example, {"#FF0000", "",
            // "#00FF00"} gives two ints, and Color.parseColor throws IllegalArgumentException for
            // any string it cannot read.
            String[] bar_color = module.getBar_color();
            List<String> colorList = new ArrayList<>();
            for (int i = 0; i < bar_color.length; i++) {
                if (!TextUtils.isEmpty(bar_color[i])) {
                    colorList.add(bar_color[i]);
                }
            }
            int[] colorInt = new int[colorList.size()];
            for (int j = 0; j < colorList.size(); j++) {
                colorInt[j] = Color.parseColor(colorList.get(j));
            }
            // The colour count picks the background: two or more make a left-to-right gradient,
            // one makes a solid fill, and none falls back to the app's main colour.
            if (colorInt.length > 1) {// 多种颜色的渐变
                GradientDrawable mGradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, colorInt);
                mainTabBar.setBackground(mGradientDrawable);
            } else if (colorInt.length == 1) {// 1种颜色
                ColorDrawable colorDrawable = new ColorDrawable(colorInt[0]);
                mainTabBar.setBackground(colorDrawable);
            } else {// 传入的颜色未配置
                ColorDrawable colorDrawable = new ColorDrawable(ConfigHelper.getColorMainInt(context));
                mainTabBar.setBackground(colorDrawable);
            }
            //状态栏样式
            view_bar.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ViewGroup.LayoutParams layoutParams = view_bar
                                    .getLayoutParams();
                            // The spacer takes the status bar height, then receives the same
                            // colours as the tab bar, so both read as one strip.
                            layoutParams.height = ScreenUtils.getStatusBarHeight();
                            view_bar.setLayoutParams(layoutParams);
                            if (module != null) {
                                // The same colour filtering and count-based choice as above is
                                // repeated for the spacer.
                                String[] barColorArr = module.getBar_color();
                                List<String> colorList = new ArrayList<>();
                                for (int i = 0; i < barColorArr.length; i++) {
                                    if (!TextUtils.isEmpty(barColorArr[i])) {
                                        colorList.add(barColorArr[i]);
                                    }
                                }
                                int[] colorInt = new int[colorList
                                        .size()];
                                for (int j = 0; j < colorList
                                        .size(); j++) {
                                    colorInt[j] = Color.parseColor(colorList
                                            .get(j));
                                }
                                if (colorInt.length > 1) {// 多种颜色的渐变
                                    GradientDrawable mGradientDrawable = new GradientDrawable(
                                            GradientDrawable.Orientation.LEFT_RIGHT, colorInt);
                                    view_bar.setBackground(mGradientDrawable);
                                } else if (colorInt.length == 1) {// 1种颜色
                                    ColorDrawable colorDrawable = new ColorDrawable(colorInt[0]);
                                    view_bar
                                            .setBackground(colorDrawable);
                                } else {// 传入的颜色未配置
                                    ColorDrawable colorDrawable = new ColorDrawable(ConfigHelper.getColorMainInt(context));
                                    view_bar.setBackground(colorDrawable);
                                }

                            }

                        }
                    });

        }
    }

    /**
     * Handles login events delivered through the bus registered in initData, and reloads the tribe
     * status only while the page is visible.
     */
    public void onEventMainThread(LoginEvent tag) {
        Logger.d("\u767b\u5165\u6210\u529f" + tag);
        if (!hidden){
            loadMyTribeStatus();
        }
    }

    @Override
    public void onFirstUserVisible() {
        // Only logs; all loading starts from initData.
        Logger.d("dangzhibu=================onFirstUserVisible");
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dang_zhi_bu;
    }

    @Override
    public void initData() {
        // Registration must happen before any login event so that onEventMainThread receives it.
        MyApplication.getBus().register(this);
        // Both factory methods put this key; the cast unboxes it, so the arguments must contain
        // it.
        fromMainActivity = (boolean) getArguments().get("fromMainActivity");
        srfRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull refresh follows the same choice as startup: without tribe_id the status call runs
        // first and may switch tribes, while with tribe_id the modules reload for the fixed id.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getArguments().get("tribe_id") == null) {
                    loadMyTribeStatus();
                } else {
                    loadModuleData();
                }
            }
        });
        // VirtualLayoutManager works with the delegate adapter so that header modules of different
        // types share one RecyclerView.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        heardRecycleview.setLayoutManager(virtualLayoutManager);
        RecyclerView.ItemAnimator animator = heardRecycleview.getItemAnimator();
        if (animator != null) {
            // A change duration of 0 stops header rows from flashing when cleanData and addData
            // replace them.
            animator.setChangeDuration(0); //取消默认动画
        }
        // The anonymous subclass adds nothing for single extra items, so only the adapters made
        // from head data are shown.
        delegateAdapter = new BaseQfDelegateAdapter(getActivity(), heardRecycleview.getRecycledViewPool(), virtualLayoutManager) {
            @Override
            public void addExtraSingleData(List<QfModuleAdapter> moduleAdapters, ModuleItemEntity singleItem) {

            }
        };
        heardRecycleview.setAdapter(delegateAdapter);
        // The divider receives the adapter list so it can space rows by module.
        heardRecycleview.addItemDecoration(new ModuleDivider(context, delegateAdapter.getAdapters()));
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh works only while the app bar is fully expanded at offset 0. Any
                // collapse gives a negative offset and disables it, so downward drags scroll the
                // header back instead.
                if (i>=0){
                    srfRefresh.setEnabled(true);
                }else {
                    srfRefresh.setEnabled(false);
                }
                // Until the header is laid out its height is 0, so the scroll range and top bar
                // are left alone.
                if (heardRecycleview.getHeight() == 0) {
                    return;
                }
                try {
                    // The private totalScrollRange field is set by reflection so the bar stops
                    // collapsing with 45dp plus the status bar still showing. For example, a 600px
                    // header, 45dp = 135px and a 72px status bar give a range of 393px; if the
                    // field cannot be set, the stack trace is only printed.
                    Field field = appBar.getClass().getDeclaredField("totalScrollRange");
                    field.setAccessible(true);
                    field.setInt(appBar, heardRecycleview.getHeight() - NavigationUtils.dp2px(getActivity(), 45.0f)-ScreenUtils.getStatusBarHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The compact top bar appears once the visible header is no taller than the bar
                // plus the status bar. With the numbers above, that happens at an offset of -393
                // or lower.
                if (i + heardRecycleview.getHeight() <= NavigationUtils.dp2px(getActivity(), 45.0f)+ScreenUtils.getStatusBarHeight()) {
                    ll_topbar.setVisibility(View.VISIBLE);
                } else {
                    ll_topbar.setVisibility(View.GONE);
                }
            }
        });
        // Pull gestures are handled by srfRefresh, so the state layout's own pull is turned off.
        stateLayout.setPullEnabled(false);
        // Without tribe_id (newInstance) the status call decides the tribe. With it
        // (newInstanceWithTribe) the id is used directly, and the status alert never appears.
        if (getArguments().get("tribe_id")==null){
            loadMyTribeStatus();
        }
        else {
            tribeId = (int) getArguments().get("tribe_id");
            loadModuleData();
        }
        // Inside the main activity the back area does nothing, which matches it being hidden
        // below.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity()!=null&&!fromMainActivity){
                    getActivity().finish();
                }
            }
        });

        if (fromMainActivity){
            rl_back.setVisibility(View.GONE);
        }else {
            rl_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty lazy-lifecycle hook; nothing here is paused.
     */
    public void onPauseLazy() {

    }

    /**
     * Empty lazy-lifecycle hook; nothing here is released.
     */
    public void onDestroyLazy() {

    }

    /**
     * Without a tribe_id key, initData and pull refresh go through loadMyTribeStatus first.
     */
    public static DangZhiBuFragment newInstance(boolean fromMainActivity) {
        DangZhiBuFragment fragment = new DangZhiBuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMainActivity",fromMainActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A stored tribe_id makes initData and pull refresh call loadModuleData directly for this
     * tribe.
     */
    public static DangZhiBuFragment newInstanceWithTribe(int tribe_id,boolean fromMainActivity) {
        DangZhiBuFragment fragment = new DangZhiBuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tribe_id",tribe_id);
        bundle.putBoolean("fromMainActivity",fromMainActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Stores the visibility that onEventMainThread reads before it reloads the status.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged"+hidden);
        this.hidden = hidden;
    }
}
