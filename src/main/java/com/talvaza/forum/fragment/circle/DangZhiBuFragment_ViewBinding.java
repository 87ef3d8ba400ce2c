/*
 * Connects DangZhiBuFragment's view fields to views found under a given root view, and later
 * detaches them. The constructor looks up each id under source and stores the view in the matching
 * fragment field; unbind must be called once, after which the fragment holds no references to
 * these views.
 */
package com.talvaza.forum.fragment.circle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.CustomRecyclerView;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;

public class DangZhiBuFragment_ViewBinding implements Unbinder {
  private DangZhiBuFragment target;

  @UiThread
  public DangZhiBuFragment_ViewBinding(DangZhiBuFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent from source or
    // the view is not of the stated class, so a layout missing any of these ids fails here rather
    // than later.
    target.heardRecycleview = Utils.findRequiredViewAsType(source, R.id.heard_recycleview, "field 'heardRecycleview'", CustomRecyclerView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.nestEmpty = Utils.findRequiredViewAsType(source, R.id.nest_empty, "field 'nestEmpty'", NestedScrollView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
    target.rlTabBar = Utils.findRequiredViewAsType(source, R.id.rl_tab_bar, "field 'rlTabBar'", RelativeLayout.class);
    target.ll_topbar = Utils.findRequiredViewAsType(source, R.id.ll_topbar, "field 'll_topbar'", LinearLayout.class);
    target.srfRefresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srfRefresh'", QFSwipeRefreshLayout.class);
    // view_bar is stored as a plain View, so no class check applies to it.
    target.view_bar = Utils.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DangZhiBuFragment target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the fragment drop its views once its view is destroyed, even while
    // the fragment object itself stays alive.
    target.heardRecycleview = null;
    target.appBar = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.nestEmpty = null;
    target.rl_back = null;
    target.mainTabBar = null;
    target.rlTabBar = null;
    target.ll_topbar = null;
    target.srfRefresh = null;
    target.view_bar = null;
  }
}
