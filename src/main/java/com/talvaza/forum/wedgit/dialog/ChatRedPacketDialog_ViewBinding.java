/*
 * Copies the views under source into the target's fields by id, and releases them again in unbind.
 * Each lookup uses ButterKnife's findRequiredViewAsType, which throws an exception naming the
 * field if the id is absent or the view has another type, so the layout must hold all fifteen ids
 * with these types. The constructor runs on the UI thread, before the target reads any of these
 * fields.
 */
package com.talvaza.forum.wedgit.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;

public class ChatRedPacketDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared marker.
   */
  private ChatRedPacketDialog target;

  @UiThread
  public ChatRedPacketDialog_ViewBinding(ChatRedPacketDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", FrameLayout.class);
    target.smvAvatar = Utils.findRequiredViewAsType(source, R.id.smv_avatar, "field 'smvAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWishes = Utils.findRequiredViewAsType(source, R.id.tv_wishes, "field 'tvWishes'", TextView.class);
    target.tvWishesBig = Utils.findRequiredViewAsType(source, R.id.tv_wishes_big, "field 'tvWishesBig'", TextView.class);
    target.goldRotationView = Utils.findRequiredViewAsType(source, R.id.goldRotationView, "field 'goldRotationView'", ImageView.class);
    target.rlOpenRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_open_red_packet, "field 'rlOpenRedPacket'", ConstraintLayout.class);
    target.tvFailureReason = Utils.findRequiredViewAsType(source, R.id.tv_failure_reason, "field 'tvFailureReason'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.llGetMoney = Utils.findRequiredViewAsType(source, R.id.ll_get_money, "field 'llGetMoney'", ConstraintLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tv_into_wallet = Utils.findRequiredViewAsType(source, R.id.tv_into_wallet, "field 'tv_into_wallet'", TextView.class);
    target.tv_get_most_money = Utils.findRequiredViewAsType(source, R.id.tv_get_most_money, "field 'tv_get_most_money'", TextView.class);
    target.tv_need_read_share_tip = Utils.findRequiredViewAsType(source, R.id.tv_need_read_share_tip, "field 'tv_need_read_share_tip'", TextView.class);
  }

  /**
   * CallSuper requires subclasses that override unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatRedPacketDialog target = this.target;
    // A second unbind throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first and then nulls the target's fields, so neither
    // side keeps the views after unbinding.
    this.target = null;

    target.ivClose = null;
    target.rlRoot = null;
    target.smvAvatar = null;
    target.tvName = null;
    target.tvWishes = null;
    target.tvWishesBig = null;
    target.goldRotationView = null;
    target.rlOpenRedPacket = null;
    target.tvFailureReason = null;
    target.tvMoney = null;
    target.llGetMoney = null;
    target.tvDetail = null;
    target.tv_into_wallet = null;
    target.tv_get_most_money = null;
    target.tv_need_read_share_tip = null;
  }
}
