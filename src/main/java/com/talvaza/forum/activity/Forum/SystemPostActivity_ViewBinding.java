/*
 * Connects SystemPostActivity's view fields to the views of its layout, and detaches them again.
 * The two-argument constructor looks up each required view by id under source and stores it in the
 * activity's field of the same binding. The rl_finish view is not stored in the activity; it only
 * gets a click listener that forwards to target.onClick. unbind reverses all of this once: it
 * nulls every field, removes that listener and marks the binding as cleared, so a second call
 * throws. The one-argument constructor searches the window's decor view, so it must run after the
 * activity's content view is set.
 */
package com.talvaza.forum.activity.Forum;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

/** ButterKnife binding of SystemPostActivity, written by hand in the generator's form. */
public class SystemPostActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, and a null here is how a second unbind is
   * detected.
   */
  private SystemPostActivity target;

  /**
   * Kept only so unbind can remove the click listener; this view is never written to a field of
   * the activity.
   */
  private View viewRlFinish;

  @UiThread
  public SystemPostActivity_ViewBinding(SystemPostActivity target) {
    // The decor view is the root of the whole window, so every view placed by setContentView lies
    // under it; if the content is not set yet, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemPostActivity_ViewBinding(final SystemPostActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names this binding in the exception thrown when rl_finish is not
    // in the layout.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    // The debouncing listener filters rapid repeated taps, so onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup throws, naming the field, when the id is missing or the view is not of the given
    // class; a layout change to any of these views must keep both the id and the type.
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.fl_all = Utils.findRequiredViewAsType(source, R.id.fl_all, "field 'fl_all'", FrameLayout.class);
    target.frame_full_video = Utils.findRequiredViewAsType(source, R.id.frame_full_video, "field 'frame_full_video'", FrameLayout.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
    // cover is bound as a plain View, so any element type in the layout passes.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    // Checked as a LinearLayout, so the layout element with id rel_root must be one.
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
    target.ll_novideo = Utils.findRequiredViewAsType(source, R.id.ll_novideo, "field 'll_novideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy, because the field is cleared before the views are released.
    SystemPostActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbinding.
    target.tvPage = null;
    target.fl_all = null;
    target.frame_full_video = null;
    target.linBottom = null;
    target.ll_bottom = null;
    target.imvCollect = null;
    target.imvComment = null;
    target.imvLike = null;
    target.imvShareNew = null;
    target.imvRedPacket = null;
    target.rlCollect = null;
    target.rlRedPacket = null;
    target.rlRedPacketHint = null;
    target.imgWriteComment = null;
    target.cover = null;
    target.toolbar = null;
    target.rel_root = null;
    target.post_share = null;
    target.post_comment = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.rl_forum_detail_like = null;
    target.icon_share = null;
    target.tv_reply_num = null;
    target.post_zan_num = null;
    target.ll_novideo = null;

    // Removing the listener drops the anonymous class, which holds the activity through target.
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
