/*
 * Binds and clears the recyclerView field of DangZhiBuChildFragment. The constructor looks up
 * R.id.recyclerView in the source view and requires it to be present and to be a
 * QfPullRefreshRecycleView. unbind then sets the field to null once.
 */
package com.talvaza.forum.fragment.circle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

import butterknife.internal.Utils;

public class DangZhiBuChildFragment_ViewBinding implements Unbinder {
  private DangZhiBuChildFragment target;

  @UiThread
  public DangZhiBuChildFragment_ViewBinding(DangZhiBuChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", QfPullRefreshRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DangZhiBuChildFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
