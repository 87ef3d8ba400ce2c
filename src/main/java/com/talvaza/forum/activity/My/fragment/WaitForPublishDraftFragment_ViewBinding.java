/*
 * Ties the fragment's pullRecyclerView field to the pull_recyclerView view of its inflated layout.
 * The lookup is required, so binding fails if the layout lacks that id.
 */
package com.talvaza.forum.activity.My.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;

public class WaitForPublishDraftFragment_ViewBinding implements Unbinder {
  private WaitForPublishDraftFragment target;

  @UiThread
  public WaitForPublishDraftFragment_ViewBinding(WaitForPublishDraftFragment target,
      View source) {
    this.target = target;

    target.pullRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recyclerView, "field 'pullRecyclerView'", PullRefreshRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitForPublishDraftFragment target = this.target;
    // Only the first unbind clears the field; a later call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRecyclerView = null;
  }
}
