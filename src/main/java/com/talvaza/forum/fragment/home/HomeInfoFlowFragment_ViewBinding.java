/*
 * ButterKnife binding for HomeInfoFlowFragment: the constructor finds the swipe layout and the
 * list by id, casts them, and assigns them to the fragment's fields. findRequiredViewAsType throws
 * if a view is missing. unbind clears both fields, and calling it a second time throws.
 */
package com.talvaza.forum.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.talvaza.forum.R;

import butterknife.internal.Utils;

public class HomeInfoFlowFragment_ViewBinding implements Unbinder {
  private HomeInfoFlowFragment target;

  @UiThread
  public HomeInfoFlowFragment_ViewBinding(HomeInfoFlowFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInfoFlowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
