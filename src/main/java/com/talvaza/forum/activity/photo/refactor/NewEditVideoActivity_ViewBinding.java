/*
 * ButterKnife-style view binding for NewEditVideoActivity. The constructor looks up each bound id
 * in a source view and assigns the typed view to the activity's public fields; unbind clears those
 * fields and the stored activity.
 */
package com.talvaza.forum.activity.photo.refactor;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;
import com.talvaza.forum.video.edit.TwoSideSeekBar;
import com.talvaza.forum.wedgit.listVideo.widget.TextureVideoView;

public class NewEditVideoActivity_ViewBinding implements Unbinder {
  private NewEditVideoActivity target;

  @UiThread
  public NewEditVideoActivity_ViewBinding(NewEditVideoActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewEditVideoActivity_ViewBinding(NewEditVideoActivity target, View source) {
    this.target = target;

    // Each lookup is required: the ids must exist in the source view with the given types, and the
    // quoted field name labels any failure.
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", TextureVideoView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", TwoSideSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewEditVideoActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFinish = null;
    target.tvTitle = null;
    target.btnCommit = null;
    target.toolbar = null;
    target.videoView = null;
    target.recyclerView = null;
    target.seekBar = null;
  }
}
