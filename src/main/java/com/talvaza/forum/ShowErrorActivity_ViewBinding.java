/*
 * Binds the error text, its location text and the restart button of ShowErrorActivity's layout to
 * that activity's fields, using Butter Knife's lookup helpers, which throw when a view is missing
 * or of another type. The one-argument constructor binds against the window's decor view. unbind
 * clears the fields and the stored target, so calling it twice throws IllegalStateException.
 */
package com.talvaza.forum;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.qianfanyun.qfui.rlayout.RTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShowErrorActivity_ViewBinding implements Unbinder {
  private ShowErrorActivity target;

  @UiThread
  public ShowErrorActivity_ViewBinding(ShowErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowErrorActivity_ViewBinding(ShowErrorActivity target, View source) {
    this.target = target;

    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvErrorLocation = Utils.findRequiredViewAsType(source, R.id.tv_error_location, "field 'tvErrorLocation'", TextView.class);
    target.rvRestart = Utils.findRequiredViewAsType(source, R.id.rv_restart, "field 'rvRestart'", RTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;
    target.tvErrorLocation = null;
    target.rvRestart = null;
  }
}
