/*
 * Assigns the activity's view fields by finding each layout id under a root view and casting it to
 * the field's type, and clears every one of those fields again on unbind. The one-argument
 * constructor uses the window's decor view as the root. It must therefore run after the activity's
 * content view is set, or the first required lookup fails. Each binding instance unbinds once.
 */
package com.talvaza.forum.webviewlibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binding.webview.DelegateBottomReplayComponent;
import com.talvaza.forum.R;

/**
 * ButterKnife binding of SystemWebviewActivity (hand-written in the generator's form): assigns each
 * annotated view field, and clears them again in unbind().
 */
public class SystemWebviewActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null marks this binding as cleared.
   */
  private SystemWebviewActivity target;

  @UiThread
  public SystemWebviewActivity_ViewBinding(SystemWebviewActivity target) {
    // The decor view holds the whole window, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemWebviewActivity_ViewBinding(SystemWebviewActivity target, View source) {
    this.target = target;

    // Lookups run in this order. The first missing id or wrong view type throws and leaves the
    // fields after it unassigned.
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    // Here the field name and the layout id differ (ll_topbar is bound from layout_topbar), so a
    // search of the layout by field name won't find it.
    target.ll_topbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'll_topbar'", LinearLayout.class);
    // Back, title, refresh, delete, share and close each come as a _classify and a _miniProgram
    // pair, found separately. Both views of every pair must be in the layout.
    target.backIv_classify = Utils.findRequiredViewAsType(source, R.id.backiv_classify, "field 'backIv_classify'", ImageView.class);
    target.backIv_miniProgram = Utils.findRequiredViewAsType(source, R.id.backiv_miniProgram, "field 'backIv_miniProgram'", ImageView.class);
    target.title_classify = Utils.findRequiredViewAsType(source, R.id.titletv_classify, "field 'title_classify'", TextView.class);
    target.title_miniProgram = Utils.findRequiredViewAsType(source, R.id.titletv_miniProgram, "field 'title_miniProgram'", TextView.class);
    target.refleshIv_classify = Utils.findRequiredViewAsType(source, R.id.refleshiv_classify, "field 'refleshIv_classify'", ImageView.class);
    target.refleshIv_miniProgram = Utils.findRequiredViewAsType(source, R.id.refleshiv_miniProgram, "field 'refleshIv_miniProgram'", ImageView.class);
    target.deleteIv_classify = Utils.findRequiredViewAsType(source, R.id.deleteiv_classify, "field 'deleteIv_classify'", ImageView.class);
    target.deleteIv_miniProgram = Utils.findRequiredViewAsType(source, R.id.deleteiv_miniProgram, "field 'deleteIv_miniProgram'", ImageView.class);
    target.shareIv_classify = Utils.findRequiredViewAsType(source, R.id.shareiv_classify, "field 'shareIv_classify'", ImageView.class);
    target.shareIv_miniProgram = Utils.findRequiredViewAsType(source, R.id.shareiv_miniProgram, "field 'shareIv_miniProgram'", ImageView.class);
    // Bound as a plain View, so any view with this id passes the cast.
    target.view_line = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'view_line'", View.class);
    target.closeIv_classify = Utils.findRequiredViewAsType(source, R.id.closeiv_classify, "field 'closeIv_classify'", ImageView.class);
    target.closeIv_miniProgram = Utils.findRequiredViewAsType(source, R.id.closeiv_miniProgram, "field 'closeIv_miniProgram'", ImageView.class);
    target.ll_share_and_close = Utils.findRequiredViewAsType(source, R.id.ll_share_and_close, "field 'll_share_and_close'", LinearLayout.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.frame_full_video = Utils.findRequiredViewAsType(source, R.id.frame_full_video, "field 'frame_full_video'", FrameLayout.class);
    target.bottom_replay_component = Utils.findRequiredViewAsType(source, R.id.bottom_replay_component, "field 'bottom_replay_component'", DelegateBottomReplayComponent.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemWebviewActivity target = this.target;
    // Unbinding twice throws IllegalStateException, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list has to be added
    // to the other.
    target.rel_root = null;
    target.ll_main = null;
    target.ll_topbar = null;
    target.backIv_classify = null;
    target.backIv_miniProgram = null;
    target.title_classify = null;
    target.title_miniProgram = null;
    target.refleshIv_classify = null;
    target.refleshIv_miniProgram = null;
    target.deleteIv_classify = null;
    target.deleteIv_miniProgram = null;
    target.shareIv_classify = null;
    target.shareIv_miniProgram = null;
    target.view_line = null;
    target.closeIv_classify = null;
    target.closeIv_miniProgram = null;
    target.ll_share_and_close = null;
    target.rel_novideo = null;
    target.frame_full_video = null;
    target.bottom_replay_component = null;
    target.progressbar = null;
  }
}
