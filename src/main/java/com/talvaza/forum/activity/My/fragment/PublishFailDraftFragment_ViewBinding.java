/*
 * Connects the fragment's pullRecyclerView field to the view with id pull_recyclerView in the
 * inflated layout, and clears that field again on unbind.
 */
package com.talvaza.forum.activity.My.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;

public class PublishFailDraftFragment_ViewBinding implements Unbinder {
  private PublishFailDraftFragment target;

  @UiThread
  public PublishFailDraftFragment_ViewBinding(PublishFailDraftFragment target, View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recyclerView, "field 'pullRecyclerView'", PullRefreshRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishFailDraftFragment target = this.target;
    // Each binding may be unbound once: the target is nulled after the first call, so a second
    // call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
  }
}
