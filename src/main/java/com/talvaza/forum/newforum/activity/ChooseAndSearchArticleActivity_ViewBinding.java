/*
 * Looks up the four views of ChooseAndSearchArticleActivity by ID from a root view and stores them
 * in the activity's public fields. unbind clears them again, so the activity no longer holds the
 * views.
 */
package com.talvaza.forum.newforum.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qfui.titlebar.TitleBar;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;
import com.talvaza.forum.wedgit.SearchForumBar;

public class ChooseAndSearchArticleActivity_ViewBinding implements Unbinder {
  private ChooseAndSearchArticleActivity target;

  @UiThread
  public ChooseAndSearchArticleActivity_ViewBinding(ChooseAndSearchArticleActivity target) {
    // With only the activity given, the search root is its window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAndSearchArticleActivity_ViewBinding(ChooseAndSearchArticleActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is missing or has the wrong
    // type.
    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.search_forum_Bar, "field 'searchForumBar'", SearchForumBar.class);
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recyclerView_search, "field 'recyclerViewSearch'", QfPullRefreshRecycleView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAndSearchArticleActivity target = this.target;
    // The binder can be cleared only once: the first call nulls target, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchForumBar = null;
    target.recyclerViewSearch = null;
    target.llRoot = null;
    target.title_bar = null;
  }
}
