/*
 * Binds RegistUploadAvatarActivity's views into its fields and their clicks to its onClick. The
 * constructor looks up each id under the source view, and the required lookups throw if an id is
 * missing or has the wrong view type, so the layout and these fields must change together. Views
 * that get a click listener are also kept in the view_ fields, because unbind needs them to remove
 * the listeners after the target's own fields are nulled. Each binding can be unbound once.
 */
package com.talvaza.forum.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.wedgit.Button.VariableStateButton;

/** ButterKnife binding for RegistUploadAvatarActivity (in the form the annotation processor writes). */
public class RegistUploadAvatarActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is how a second unbind is caught.
   */
  private RegistUploadAvatarActivity target;
  /**
   * Holds a clickable view only so unbind can remove its listener; views bound without a listener
   * have no such field.
   */
  private View view_rl_step_over;
  private View view_btn_finish_regist;
  private View view_icon_avatar3_twoline;
  private View view_icon_avatar4;
  private View view_ll_change_regist;
  private View view_rl_avatar1;
  private View view_rl_avatar2;
  private View view_rl_avatar3;
  private View view_btn_camera_regist;

  @UiThread
  public RegistUploadAvatarActivity_ViewBinding(RegistUploadAvatarActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistUploadAvatarActivity_ViewBinding(final RegistUploadAvatarActivity target, View source) {
    this.target = target;

    View view;
    // The description text appears only in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_step_over, "field 'rl_step_over' and method 'onClick'");
    target.rl_step_over = Utils.castView(view, R.id.rl_step_over, "field 'rl_step_over'", RelativeLayout.class);
    view_rl_step_over = view;
    // DebouncingOnClickListener ignores a click that comes before its reset has been posted back
    // to the main thread, across all bound views, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares the one onClick, which has to tell them apart by the view's
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish_regist, "field 'btn_finish_regist' and method 'onClick'");
    target.btn_finish_regist = Utils.castView(view, R.id.btn_finish_regist, "field 'btn_finish_regist'", VariableStateButton.class);
    view_btn_finish_regist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is named icon_avatar but is bound from R.id.icon_avatar1, so renaming either side
    // means editing this pair.
    target.icon_avatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar1, "field 'icon_avatar'", SimpleDraweeView.class);
    target.icon_avatar1_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar1_st, "field 'icon_avatar1_st'", ImageView.class);
    target.icon_avatar2 = Utils.findRequiredViewAsType(source, R.id.icon_avatar2, "field 'icon_avatar2'", SimpleDraweeView.class);
    target.icon_avatar2_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar2_st, "field 'icon_avatar2_st'", ImageView.class);
    target.icon_avatar3 = Utils.findRequiredViewAsType(source, R.id.icon_avatar3, "field 'icon_avatar3'", SimpleDraweeView.class);
    target.icon_avatar3_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar3_st, "field 'icon_avatar3_st'", ImageView.class);
    target.ll_four_img = Utils.findRequiredViewAsType(source, R.id.ll_four_img, "field 'll_four_img'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_avatar3_twoline, "field 'icon_avatar3_twoline' and method 'onClick'");
    target.icon_avatar3_twoline = Utils.castView(view, R.id.icon_avatar3_twoline, "field 'icon_avatar3_twoline'", SimpleDraweeView.class);
    view_icon_avatar3_twoline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon_avatar3_twoline_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar3_twoline_st, "field 'icon_avatar3_twoline_st'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_avatar4, "field 'icon_avatar4' and method 'onClick'");
    target.icon_avatar4 = Utils.castView(view, R.id.icon_avatar4, "field 'icon_avatar4'", SimpleDraweeView.class);
    view_icon_avatar4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon_avatar4_st = Utils.findRequiredViewAsType(source, R.id.icon_avatar4_st, "field 'icon_avatar4_st'", ImageView.class);
    // Field ll_change comes from R.id.ll_change_regist, so the id and the field name differ here.
    view = Utils.findRequiredView(source, R.id.ll_change_regist, "field 'll_change' and method 'onClick'");
    target.ll_change = Utils.castView(view, R.id.ll_change_regist, "field 'll_change'", LinearLayout.class);
    view_ll_change_regist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar1, "field 'rl_avatar1' and method 'onClick'");
    target.rl_avatar1 = Utils.castView(view, R.id.rl_avatar1, "field 'rl_avatar1'", RelativeLayout.class);
    view_rl_avatar1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar2, "field 'rl_avatar2' and method 'onClick'");
    target.rl_avatar2 = Utils.castView(view, R.id.rl_avatar2, "field 'rl_avatar2'", RelativeLayout.class);
    view_rl_avatar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar3, "field 'rl_avatar3' and method 'onClick'");
    target.rl_avatar3 = Utils.castView(view, R.id.rl_avatar3, "field 'rl_avatar3'", RelativeLayout.class);
    view_rl_avatar3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_local is bound from R.id.btn_camera_regist and cast to TextView, so that view must be a
    // TextView or a subclass of it.
    view = Utils.findRequiredView(source, R.id.btn_camera_regist, "field 'tv_local' and method 'onClick'");
    target.tv_local = Utils.castView(view, R.id.btn_camera_regist, "field 'tv_local'", TextView.class);
    view_btn_camera_regist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are released.
    RegistUploadAvatarActivity target = this.target;
    // A second unbind throws rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields means the activity no longer holds these views after unbind.
    target.rl_step_over = null;
    target.btn_finish_regist = null;
    target.icon_avatar = null;
    target.icon_avatar1_st = null;
    target.icon_avatar2 = null;
    target.icon_avatar2_st = null;
    target.icon_avatar3 = null;
    target.icon_avatar3_st = null;
    target.ll_four_img = null;
    target.icon_avatar3_twoline = null;
    target.icon_avatar3_twoline_st = null;
    target.icon_avatar4 = null;
    target.icon_avatar4_st = null;
    target.ll_change = null;
    target.rl_avatar1 = null;
    target.rl_avatar2 = null;
    target.rl_avatar3 = null;
    target.tv_local = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity; after that the view_ field is dropped too.
    view_rl_step_over.setOnClickListener(null);
    view_rl_step_over = null;
    view_btn_finish_regist.setOnClickListener(null);
    view_btn_finish_regist = null;
    view_icon_avatar3_twoline.setOnClickListener(null);
    view_icon_avatar3_twoline = null;
    view_icon_avatar4.setOnClickListener(null);
    view_icon_avatar4 = null;
    view_ll_change_regist.setOnClickListener(null);
    view_ll_change_regist = null;
    view_rl_avatar1.setOnClickListener(null);
    view_rl_avatar1 = null;
    view_rl_avatar2.setOnClickListener(null);
    view_rl_avatar2 = null;
    view_rl_avatar3.setOnClickListener(null);
    view_rl_avatar3 = null;
    view_btn_camera_regist.setOnClickListener(null);
    view_btn_camera_regist = null;
  }
}
