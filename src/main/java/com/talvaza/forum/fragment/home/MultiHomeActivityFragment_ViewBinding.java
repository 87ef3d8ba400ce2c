/*
 * Binds the recycler view and the swipe layout into the fragment's fields when constructed, and
 * clears both fields on unbind. A second unbind throws IllegalStateException because the target
 * has already been nulled.
 */
package com.talvaza.forum.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

public class MultiHomeActivityFragment_ViewBinding implements Unbinder {
  private MultiHomeActivityFragment target;

  @UiThread
  public MultiHomeActivityFragment_ViewBinding(MultiHomeActivityFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks a view with this id or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiHomeActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
