/*
 * ButterKnife view binding for ChatAllHistoryFragment. The constructor looks up each required view
 * by id in the source view and assigns it to the matching fragment field. unbind clears those
 * fields and the target. findRequiredViewAsType throws if a view is missing or has another type,
 * and names the field in its message.
 */
package com.talvaza.forum.fragment.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvaza.forum.R;

public class ChatAllHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the binding as used up.
   */
  private ChatAllHistoryFragment target;

  @UiThread
  public ChatAllHistoryFragment_ViewBinding(ChatAllHistoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_error_item, "field 'errorItemContainer'", LinearLayout.class);
    target.tv_connect_errormsg = Utils.findRequiredViewAsType(source, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'", TextView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
    target.rlvNologin = Utils.findRequiredViewAsType(source, R.id.rlv_nologin, "field 'rlvNologin'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAllHistoryFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the binding no longer holds the fragment after unbinding.
    this.target = null;

    target.recyclerView = null;
    target.errorItemContainer = null;
    target.tv_connect_errormsg = null;
    target.swiperefreshlayout = null;
    target.fragment_Chat = null;
    target.rlvNologin = null;
  }
}
