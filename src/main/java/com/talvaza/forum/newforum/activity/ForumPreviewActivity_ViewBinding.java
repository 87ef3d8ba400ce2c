/*
 * Looks up the preview screen's views by id, stores them in its public fields, and sends taps on
 * the cancel and complete buttons to onViewClicked. unbind reverses all of it. The two clickable
 * views are kept in fields so their listeners can be removed later.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.talvaza.forum.R;
import com.wangjing.androidwebview.CustomWebview;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForumPreviewActivity_ViewBinding implements Unbinder {
  private ForumPreviewActivity target;

  private View view7f090ac5;

  private View view7f090ae9;

  @UiThread
  public ForumPreviewActivity_ViewBinding(ForumPreviewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumPreviewActivity_ViewBinding(final ForumPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and this description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f090ac5 = view;
    // DebouncingOnClickListener drops a tap that arrives in the same frame as an earlier one, so a
    // quick double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    view7f090ae9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", CustomWebview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPreviewActivity target = this.target;
    // target is cleared first, which makes a second unbind call fail here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvComplete = null;
    target.rlTitleBar = null;
    target.progressbar = null;
    target.webview = null;

    view7f090ac5.setOnClickListener(null);
    view7f090ac5 = null;
    view7f090ae9.setOnClickListener(null);
    view7f090ae9 = null;
  }
}
