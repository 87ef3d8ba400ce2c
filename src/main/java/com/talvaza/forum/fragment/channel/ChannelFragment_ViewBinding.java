/*
 * Binds the views of ChannelFragment's layout into its public fields by id, following
 * Butterknife's binding contract. The constructor looks up each required view in the source view
 * and casts it to the field's type. unbind then clears the same fields. A binding can be unbound
 * only once.
 */
package com.talvaza.forum.fragment.channel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.qfui.titlebar.TitleBar;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.CustomRecyclerView;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.NoHScrollFixedViewPager;
import com.talvaza.forum.wedgit.PagerSlidingTabStrip;
import com.talvaza.forum.wedgit.QFSwipeRefreshLayout;

public class ChannelFragment_ViewBinding implements Unbinder {
    private ChannelFragment target;

    @UiThread
    public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
        // The target is kept so unbind can clear the same fragment's fields.
        this.target = target;

        // Each required lookup throws with the field named in the message if the id is missing or
        // the view has another type.
        target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", CustomRecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_channel, "field 'viewpager'", NoHScrollFixedViewPager.class);
        target.dividerTitle = Utils.findRequiredView(source, R.id.divider_title, "field 'dividerTitle'");
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
        target.srfRefresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srfRefresh'", QFSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelFragment target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainTabBar = null;
        target.titlebar = null;
        target.llContent = null;
        target.rvContent = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.dividerTitle = null;
        target.appBar = null;
        target.srfRefresh = null;
    }
}
