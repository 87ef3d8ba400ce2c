/*
 * Connects a fragment's view fields to views in the layout it inflated. The constructor finds each
 * id under the given root and casts the view to the field's type. unbind nulls them again, so the
 * fragment holds no references to those views afterwards. Each instance supports one constructor
 * call followed by at most one unbind.
 */
package com.talvaza.forum.webviewlibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.binding.webview.DelegateBottomReplayComponent;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;
import com.talvaza.forum.wedgit.NestedScrollWebView;

/**
 * ButterKnife binding of SystemWebViewFragment (hand-written in the generator's form): assigns each
 * annotated view field, and clears them again in unbind().
 */
public class SystemWebViewFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, which becomes null at unbind; that null is how a second unbind is
   * detected.
   */
  private SystemWebViewFragment target;

  @UiThread
  public SystemWebViewFragment_ViewBinding(SystemWebViewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or its view has another type. The
    // quoted name only appears in that error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_live, "field 'webView'", NestedScrollWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.frame_full_video = Utils.findRequiredViewAsType(source, R.id.frame_full_video, "field 'frame_full_video'", FrameLayout.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bottomReplayComponent = Utils.findRequiredViewAsType(source, R.id.bottom_replay_component, "field 'bottomReplayComponent'", DelegateBottomReplayComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemWebViewFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer references
    // the fragment.
    this.target = null;

    target.webView = null;
    target.progressbar = null;
    target.rel_novideo = null;
    target.frame_full_video = null;
    target.rel_root = null;
    target.mainTabBar = null;
    target.swipeRefreshLayout = null;
    target.bottomReplayComponent = null;
  }
}
