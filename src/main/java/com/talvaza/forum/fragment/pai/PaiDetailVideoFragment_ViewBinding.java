/*
 * Connects PaiDetailVideoFragment's view fields to views under a root view, and clears them again
 * on unbind, which may run only once.
 */
package com.talvaza.forum.fragment.pai;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.DragOutLayout;

public class PaiDetailVideoFragment_ViewBinding implements Unbinder {
  private PaiDetailVideoFragment target;

  @UiThread
  public PaiDetailVideoFragment_ViewBinding(PaiDetailVideoFragment target, View source) {
    this.target = target;

    // The field progressBar maps to id progressbar; each lookup throws IllegalStateException
    // naming the field if the id is absent or its view is not of the given class.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // The view under dragOutLayout must be a DragOutLayout, since the lookup checks its class.
    target.dragOutLayout = Utils.findRequiredViewAsType(source, R.id.dragOutLayout, "field 'dragOutLayout'", DragOutLayout.class);
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.flShare = Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaiDetailVideoFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment let go of these views while it outlives them.
    target.progressBar = null;
    target.llTop = null;
    target.recyclerView = null;
    target.flContent = null;
    target.dragOutLayout = null;
    target.flBack = null;
    target.flShare = null;
  }
}
