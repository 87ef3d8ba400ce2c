/*
 * Fills LoginFragment's view fields from a root view, wires four click targets to the fragment's
 * single onClick method, and undoes all of it on unbind. Calls must come in order: one
 * construction, annotated for the UI thread, then at most one unbind; the binding holds the
 * fragment only between those two.
 */
package com.talvaza.forum.fragment;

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
import com.talvaza.forum.wedgit.ClearableEditText;
import com.talvaza.forum.wedgit.WarningView;

/** ButterKnife binding of LoginFragment (hand-written in the generator's form). */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as released,
   * which unbind checks to refuse a second call.
   */
  private LoginFragment target;

  /**
   * Each clickable view is held so unbind can remove the listener set on it in the constructor.
   */
  private View viewIvSelectPrivacyLogin;

  private View viewTvPrivacy;

  private View viewTvService;

  /**
   * rl_finish has no field on the fragment, so this is the only reference kept to it.
   */
  private View viewRlFinish;

  /**
   * Looks up every view by id in source, assigns it to the matching fragment field and sets four
   * click listeners. A missing id or a view of the wrong class makes the Utils lookups throw, with
   * the quoted description in the message, so the layout and the fields must agree.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup so one reference can be cast, stored and given a listener.
    View view;
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'etUserName'", ClearableEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPassword'", ClearableEditText.class);
    target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
    target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
    target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
    // For a view that is both a field and a click target, findRequiredView fetches it once,
    // castView checks its class, and the same reference is saved for unbind.
    view = Utils.findRequiredView(source, R.id.iv_select_privacy_login, "field 'iv_privacy' and method 'onClick'");
    target.iv_privacy = Utils.castView(view, R.id.iv_select_privacy_login, "field 'iv_privacy'", ImageView.class);
    viewIvSelectPrivacyLogin = view;
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one, so a quick
    // double tap calls onClick once; all four listeners go to the same target.onClick, which must
    // tell the views apart by its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", VariableStateButton.class);
    // The id con is bound to the field rlThirdloginTip; the description string only names the
    // field for error messages.
    target.rlThirdloginTip = Utils.findRequiredViewAsType(source, R.id.con, "field 'rlThirdloginTip'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.regist, "field 'tvRegister'", TextView.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.forget, "field 'tvForget'", TextView.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    target.givBg = Utils.findRequiredViewAsType(source, R.id.giv_bg, "field 'givBg'", SimpleDraweeView.class);
    target.rlDrop = Utils.findRequiredViewAsType(source, R.id.rl_drop, "field 'rlDrop'", RelativeLayout.class);
    target.imageDropdown = Utils.findRequiredViewAsType(source, R.id.image_dropdown, "field 'imageDropdown'", ImageView.class);
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tvPrivacy' and method 'onClick'");
    // tvPrivacy and tvService are cast to VariableStateButton, so those ids must hold that class
    // in the layout, not a plain TextView.
    target.tvPrivacy = Utils.castView(view, R.id.tv_privacy, "field 'tvPrivacy'", VariableStateButton.class);
    viewTvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", VariableStateButton.class);
    viewTvService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linearName'", LinearLayout.class);
    target.llInputPassword = Utils.findRequiredViewAsType(source, R.id.ll_input_password, "field 'llInputPassword'", LinearLayout.class);
    target.tvDescPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_des_privacy, "field 'tvDescPrivacy'", TextView.class);
    target.tvSmsLogin = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tvSmsLogin'", TextView.class);
    // The description names only the method, as no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every fragment field and detaches the listeners; CallSuper means any override must call
   * this one, and a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared at once while the fields are still nulled through
    // it.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassword = null;
    target.btnQq = null;
    target.btnWeixin = null;
    target.btnWeibo = null;
    target.iv_privacy = null;
    target.btnLogin = null;
    target.rlThirdloginTip = null;
    target.tvRegister = null;
    target.tvForget = null;
    target.warningView = null;
    target.givBg = null;
    target.rlDrop = null;
    target.imageDropdown = null;
    target.llThird = null;
    target.tvPrivacy = null;
    target.tvService = null;
    target.linearName = null;
    target.llInputPassword = null;
    target.tvDescPrivacy = null;
    target.tvSmsLogin = null;

    // Each anonymous listener holds the fragment, so detaching them keeps a view that outlives the
    // binding from keeping the fragment reachable.
    viewIvSelectPrivacyLogin.setOnClickListener(null);
    viewIvSelectPrivacyLogin = null;
    viewTvPrivacy.setOnClickListener(null);
    viewTvPrivacy = null;
    viewTvService.setOnClickListener(null);
    viewTvService = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
