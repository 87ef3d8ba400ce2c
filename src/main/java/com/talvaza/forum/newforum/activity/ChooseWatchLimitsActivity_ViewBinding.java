/*
 * Looks up ChooseWatchLimitsActivity's views by ID, and sends clicks on the finish and complete
 * text views to its onViewClicked through debouncing listeners. unbind clears the fields and
 * removes those two listeners.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

public class ChooseWatchLimitsActivity_ViewBinding implements Unbinder {
  private ChooseWatchLimitsActivity target;

  /**
   * Keeps the finish view so unbind can remove its listener even after the activity's field has
   * been nulled.
   */
  private View view7f090b4d;

  /**
   * Keeps the complete view for the same reason.
   */
  private View view7f090ae9;

  @UiThread
  public ChooseWatchLimitsActivity_ViewBinding(ChooseWatchLimitsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseWatchLimitsActivity_ViewBinding(final ChooseWatchLimitsActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, so the same object fills the field, gets the listener
    // and is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    view7f090b4d = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    view7f090ae9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseWatchLimitsActivity target = this.target;
    // The first call nulls target, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.tvTitle = null;
    target.tvComplete = null;
    target.rlTitleBar = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    view7f090b4d.setOnClickListener(null);
    view7f090b4d = null;
    view7f090ae9.setOnClickListener(null);
    view7f090ae9 = null;
  }
}
