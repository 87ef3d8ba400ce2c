// Generated code from Butter Knife. Do not modify!
package com.talvaza.forum.activity.Forum;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.SearchForumBar;
import com.wangjing.androidwebview.CustomWebview;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ForumSearchActivity's view fields by id when constructed and clears them on unbind. Each
 * instance serves one target.
 */
public class ForumSearchActivity_ViewBinding implements Unbinder {
  private ForumSearchActivity target;

  @UiThread
  public ForumSearchActivity_ViewBinding(ForumSearchActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumSearchActivity_ViewBinding(ForumSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. The
    // layout must therefore hold all eight views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerView'", RecyclerView.class);
    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.system_webview = Utils.findRequiredViewAsType(source, R.id.system_webview, "field 'system_webview'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    target.webviewLayout = Utils.findRequiredViewAsType(source, R.id.webviewLayout, "field 'webviewLayout'", FrameLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumSearchActivity target = this.target;
    // Because the target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity keeps no references to its views after unbind.
    target.recyclerView = null;
    target.searchForumBar = null;
    target.system_webview = null;
    target.progressbar = null;
    target.rl_no_history_data = null;
    target.webviewLayout = null;
    target.ll_root = null;
    target.video_fullView = null;
  }
}
