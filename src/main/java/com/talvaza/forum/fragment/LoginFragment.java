/*
 * Runs the username-and-password login screen. It fills the account fields from saved accounts,
 * checks the input and a privacy-consent toggle, and posts the credentials through a Retrofit user
 * service. initData waits until base settings are loaded and then calls setupLoginState. That
 * method registers for bus events, reads the fragment arguments and, only when arguments exist,
 * calls initViews, which builds the progress dialogs, shows or hides the third-party buttons and
 * wires the click listeners. A successful password login saves the session and account, then opens
 * the main tab or closes the activity; third-party authorisations arrive as ShareArgs bus events
 * and go through loginWithThirdParty. The paths share privacyAgreed, the two progress dialogs, the
 * account drop-down popup and the loginErrorShown flag.
 */
package com.talvaza.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.adapter.LoginDropDownAdapter;
import com.talvaza.forum.activity.login.LoginSmsActivity;
import com.talvaza.forum.activity.login.OneClickRegisterActivity;
import com.talvaza.forum.activity.login.RegistIdentifyPhoneActivity;
import com.talvaza.forum.activity.login.RegistUserInfoActivity;
import com.talvaza.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.talvaza.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.talvaza.forum.base.BaseFragment;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.wedgit.Button.VariableStateButton;
import com.talvaza.forum.wedgit.ClearableEditText;
import com.talvaza.forum.wedgit.WarningView;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import app.sdk.core.stats.StatisticsManager;
import app.sdk.core.device.BlackBoxProvider;
import app.forum.core.util.LoginHelper;
import app.common2.ThirdPartyLogin;
import app.common2.SessionNavigator;
import app.common2.LoginBackground;
import app.common2.NavigationUtils;
import app.common2.PhoneVerifyHelper;
import app.common2.AccountUtils;
import app.common2.InitDataManager;
import app.ui.ConfirmDialog;
import app.ui.MessageDialog;
import app.forum.core.widget.RetryDialog;
import app.forum.core.util.ToastUtils;
import app.share.dialog2.LoadingDialogs;
import app.share.dialog2.AlertDialogBuilder;
import app.network.api.UserService;
import app.image.DrawableTinter;
import app.prefs.PrefsStore;
import app.user.UserManager;
import app.base.data.DbManager;
import app.network.RetrofitClient;
import shared.toolkit.util.AppContext;
import shared.toolkit.util.Logger;
import base.util.StringUtils;
import app.forum.core.event.web.login.ShareArgs;
import app.forum.core.event.DeleteAccountEvent;
import app.forum.core.event.LoginEvent;
import app.forum.core.callback.BaseSettingCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.username)
    public ClearableEditText etUserName;
    @BindView(R.id.password)
    public ClearableEditText etPassword;
    /**
     * Looked up only when the login style is "1", and used only by the focus listeners that
     * bindClickListeners adds under the same style check.
     */
    public View usernameDivider;
    public View passwordDivider;
    @BindView(R.id.btn_qq)
    public ImageView btnQq;
    @BindView(R.id.btn_weixin)
    public ImageView btnWeixin;
    @BindView(R.id.btn_weibo)
    public ImageView btnWeibo;

    @BindView(R.id.iv_select_privacy_login)
    public ImageView iv_privacy;
    @BindView(R.id.btn_login)
    public VariableStateButton btnLogin;
    @BindView(R.id.con)
    public RelativeLayout rlThirdloginTip;
    @BindView(R.id.regist)
    public TextView tvRegister;
    @BindView(R.id.forget)
    public TextView tvForget;
    @BindView(R.id.warningview)
    public WarningView warningView;
    @BindView(R.id.giv_bg)
    public SimpleDraweeView givBg;
    @BindView(R.id.rl_drop)
    public RelativeLayout rlDrop;
    @BindView(R.id.image_dropdown)
    public ImageView imageDropdown;
    @BindView(R.id.ll_third)
    public LinearLayout llThird;
    @BindView(R.id.tv_privacy)
    public VariableStateButton tvPrivacy;
    @BindView(R.id.tv_service)
    public VariableStateButton tvService;
    @BindView(R.id.linear_name)
    public LinearLayout linearName;
    @BindView(R.id.ll_input_password)
    public LinearLayout llInputPassword;
    @BindView(R.id.tv_des_privacy)
    public TextView tvDescPrivacy;
    @BindView(R.id.tv_sms_login)
    public TextView tvSmsLogin;
    /**
     * Created in initViews; shown by loginWithCredentials before the request is sent and dismissed
     * from the request callbacks.
     */
    private ProgressDialog loginDialog;
    /**
     * Shown by loginWithThirdParty while the third-party request runs and dismissed in that
     * request's onAfter.
     */
    private ProgressDialog authSuccessDialog;
    /**
     * Stays null until showAccountDropDown builds it, which is why the rl_drop click checks for
     * null before toggling it.
     */
    private PopupWindow accountDropDown;
    /**
     * Built lazily on the first ShareArgs event and reused after that; the third-party onAfter
     * cancels it.
     */
    private Toast authToast;

    /**
     * Set in getLayoutId. "1" selects the no-background layout and untinted icons; any other value
     * selects the default layout and tints the privacy icon white.
     */
    private String loginStyle;
    /**
     * Read from the "fill_account" argument (default true); when true, initViews copies the first
     * remaining saved account into the fields.
     */
    private boolean fillAccount = true;
    /**
     * Read from the "canStPrivacy" argument, default true; the field default of false stays in
     * place only when the fragment has no arguments.
     */
    private boolean privacyRequired = false;
    private boolean privacyAgreed = false;
    private MessageDialog pendingDialog;

    /**
     * Called from both text watchers and once from initViews, so the button becomes clickable as
     * soon as both fields hold text. For example, a prefilled name with an empty password leaves
     * it unclickable.
     */
    private void updateLoginButtonState() {
        String name = etUserName.getText().toString();
        String pwd = etPassword.getText().toString();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(pwd)) {
            btnLogin.setClickable(false);
        } else {
            btnLogin.setClickable(true);
        }
    }

    /**
     * Must run after the views are bound; it is reached from initData either at once or after the
     * settings refresh.
     */
    private void setupLoginState() {
        // A local copy that shadows the field, read again from the same
        // LoginActivity.getLoginStyle source.
        String loginStyle = LoginActivity.getLoginStyle(getActivity());
        if ("1".equals(loginStyle)) {
            usernameDivider = rootView.findViewById(R.id.v_edit_username);
            passwordDivider = rootView.findViewById(R.id.v_edit_pwd);
        }
        // Lets onEvent(ShareArgs) receive third-party authorisation results; onDestroy
        // unregisters.
        MyApplication.getBus().register(this);
        // "is_logined" is written true by a successful password login, so later visits start with
        // the consent toggle already checked.
        if (PrefsStore.getInstance().getBoolean("is_logined", false)) {
            privacyAgreed = true;
            if ("1".equals(loginStyle)) {
                iv_privacy.setImageResource(R.mipmap.ic_privacy_selected);
            } else {
                iv_privacy.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_privacy_selected), ContextCompat.getColor(context, R.color.white)));
            }
        } else {
            privacyAgreed = false;
            if ("1".equals(loginStyle)) {
                iv_privacy.setImageResource(R.mipmap.ic_privacy_noselected);
            } else {
                iv_privacy.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_privacy_noselected), ContextCompat.getColor(context, R.color.white)));
            }

        }
        // All view setup below depends on arguments; without a bundle, initViews never runs and no
        // listeners are bound.
        if (getArguments() != null) {
            fillAccount = getArguments().getBoolean("fill_account", true);
            String etName = getArguments().getString("username", "");
            privacyRequired = getArguments().getBoolean("canStPrivacy", true);
            // The same isSmsVerifyEnabled check decides in onClick whether the SMS link swaps in
            // OneClickLoginFragment or starts LoginSmsActivity.
            if (PhoneVerifyHelper.isSmsVerifyEnabled(context)) {
                tvSmsLogin.setText("通过手机号码登录");
            } else {
                tvSmsLogin.setText("短信验证码登录");
            }
            // initViews runs before the "username" argument is applied, so a non-empty argument
            // overwrites any saved account it prefilled and clears that account's password.
            initViews();
            LoginBackground.loadLoginBackground(givBg);
            if (!StringUtils.isEmpty(etName)) {
                etUserName.setText(etName);
                etUserName.setSelection(etName.length());
                etPassword.setText("");
            }
            // When consent is not required, the toggle is hidden and neither onClick nor
            // attemptLogin checks privacyAgreed.
            if (privacyRequired) {
                tvDescPrivacy.setText("阅读并同意");
                iv_privacy.setVisibility(View.VISIBLE);
            } else {
                iv_privacy.setVisibility(View.GONE);
            }
            updateAccountHint();
        }
    }

    /**
     * Reached from the login button and from any editor action on the password field. Checks run
     * in order and the first failure shows its message in warningView; when
     * AccountUtils.isLoginRestricted returns true, nothing further happens here.
     */
    private void attemptLogin() {

        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            warningView.showWarning("用户名不能为空！");
        } else if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
        } else if (privacyRequired && !privacyAgreed) {
            warningView.showWarning("尚未同意底部的《服务条款》和《隐私政策》");
        } else if (!AccountUtils.isLoginRestricted(context, username)) {
            // Locks the fields and the other login routes while the request is in flight; the
            // failure and non-success callbacks unlock them.
            setControlsEnabled(false);
            loginWithCredentials(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }

    /**
     * Optionally starts MainTabActivity, then closes the host; a LoginActivity host is closed
     * through its own finishActivity instead of a plain finish.
     */
    private void goToMainOrFinish() {
        if (AppContext.shouldOpenMainTab()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
        }
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).finishActivity();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Fetches the device black box value and sends it with the credentials. loginDialog must
     * already exist, so this path depends on initViews having run.
     */
    private void loginWithCredentials(String username, String password) {
        String blackBox = BlackBoxProvider.getBlackBox(getContext());
        Logger.e("LoginFragment", blackBox);
        loginDialog.show();
        postLoginRequest(username, password, blackBox);
    }

    /**
     * Stays false until the first non-success reply with a ret other than 4 or 5; that reply shows
     * a Snackbar and sets it, and every later such reply opens the SMS retry dialog. Nothing in
     * this class resets it.
     */
    private boolean loginErrorShown = false;

    /**
     * 初始化view
     */
    private void initViews() {
        // Both dialogs are built once per initViews call and reused by the password and
        // third-party flows.
        authSuccessDialog = LoadingDialogs.create(context);
        authSuccessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        authSuccessDialog.setMessage("授权成功，正在登录...");
        loginDialog = LoadingDialogs.create(context);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("登录中...");
        // Keeps the soft keyboard from opening on its own when the screen appears.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        if (PhoneVerifyHelper.hasFindPassword(context)) {
            tvForget.setVisibility(View.VISIBLE);
        } else {
            tvForget.setVisibility(View.GONE);
        }

        // Each flag comes from a string resource. When all three are false, both the tip row and
        // the button row are hidden; otherwise each button is shown or hidden alone. For example,
        // only has_weixin true leaves the rows visible with QQ and Weibo gone.
        boolean hasQQ = NavigationUtils.getBooleanById(R.string.has_qq);
        boolean hasWeixin = NavigationUtils.getBooleanById(R.string.has_weixin);
        boolean hasWeibo = NavigationUtils.getBooleanById(R.string.has_weibo);
        if (!hasQQ && !hasWeixin && !hasWeibo) {
            rlThirdloginTip.setVisibility(View.GONE);
            llThird.setVisibility(View.GONE);
        } else {
            rlThirdloginTip.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQQ) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
            }
        }
        // Listeners are attached before the saved account is filled in, so the setText calls below
        // go through the text watchers and update the login button state.
        bindClickListeners();
        updateLoginButtonState();
        final List<UserLoginEntity> entries = AccountUtils.getSavedAccounts();
        // 排除当前已登录的账号
        if (UserManager.getInstance().isLoggedIn()) {
            // Keeps the index of the last entry whose uid matches the signed-in user and removes
            // just that one. For example, user 7 with saved uids [3, 7, 9] leaves [3, 9].
            int removeIndex = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getUid() == UserManager.getInstance().getUserId()) {
                    removeIndex = i;
                }
            }
            if (removeIndex >= 0) {
                entries.remove(removeIndex);
            }
        }
        // The first remaining entry is prefilled only when fillAccount is true, but the drop-down
        // is built whenever at least one entry remains.
        if (entries != null && entries.size() > 0) {
            if (fillAccount) {
                UserLoginEntity local = entries.get(0);
                etUserName.setText(local.getUserName());
                etUserName.setSelection(local.getUserName().length());
                // An expired account gets its name filled in but a blank password.
                if (AccountUtils.isAccountExpired(local.getUid())) {
                    etPassword.setText("");
                } else {
                    etPassword.setText(local.getDecodeUserPassword());
                    // The decoded password can be null, so the cursor is moved only when there is
                    // text to place it after.
                    if (local.getDecodeUserPassword() != null) {
                        etPassword.setSelection(local.getDecodeUserPassword().length());
                    }
                }
            }
            showAccountDropDown(entries);
        } else {
            rlDrop.setVisibility(View.GONE);
        }
    }

    /**
     * One dispatcher for every clickable view on the screen.
     */
    @Override
    @OnClick({R.id.tv_privacy, R.id.tv_service, R.id.rl_finish, R.id.iv_select_privacy_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_weibo:// 微博
                ThirdPartyLogin.loginWeibo(context, getActivity(), true);
                break;
            case R.id.btn_weixin:// 微信
                ThirdPartyLogin.loginWeixin(context, getActivity(), true);
                break;
            case R.id.btn_qq:// qq
                ThirdPartyLogin.loginQq(context, getActivity(), true);
                break;
            // Consent is checked here with a toast and again inside attemptLogin with a warning.
            case R.id.btn_login:// 登录按钮
                if (privacyRequired) {
                    if (privacyAgreed) {
                        attemptLogin();
                    } else {
                        ToastUtils.getInstance().showToast(context, "尚未同意底部的《服务条款》和《隐私政策》");
                        return;
                    }
                } else {
                    attemptLogin();
                }
                break;
            case R.id.regist:// 注册
                // If registration is restricted, nothing happens. Register type 1 opens a
                // phone-based flow, chosen by whether SMS verification is enabled; any other type
                // opens the user-info form with consent required.
                if (AccountUtils.isRegisterRestricted(context)) {
                    return;
                } else {
                    if (InitDataManager.getInstance().getRegisterType() == 1) {
                        if (PhoneVerifyHelper.isSmsVerifyEnabled(context)) {
                            startActivity(new Intent(context, OneClickRegisterActivity.class));
                        } else {
                            startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                        }
                    } else {
                        startActivity(new Intent(context, RegistUserInfoActivity.class).putExtra("canStPrivacy", true));
                    }
                }
                break;
            case R.id.forget:// 忘记密码
                PhoneVerifyHelper.startFindPassword(context);
                break;

            // With SMS verification enabled, the current argument bundle gets comeType "pwd" and
            // is handed to OneClickLoginFragment. Otherwise LoginSmsActivity starts and this
            // screen closes the same way goToMainOrFinish closes it.
            case R.id.tv_sms_login: // 一键登录
                boolean localAvailable = PhoneVerifyHelper.isSmsVerifyEnabled(context);
                if (localAvailable) {
                    getArguments().putString("comeType", "pwd");
                    switchFragment(OneClickLoginFragment.newInstance(getArguments()));
                } else {
                    startActivity(new Intent(context, LoginSmsActivity.class));
                    if (getActivity() != null && getActivity() instanceof LoginActivity) {
                        ((LoginActivity) getActivity()).finishActivity();
                    } else {
                        getActivity().finish();
                    }
                }
                break;

            // Shows the popup 15dp below the username field and flips the arrow up. No icon change
            // is needed on the dismiss branch because the popup's dismiss listener resets the
            // arrow.
            case R.id.rl_drop:// 多账号切换
                Logger.e("linear_dropdown", "linear_dropdown");
                if (null != accountDropDown) {
                    if (!accountDropDown.isShowing()) {
                        accountDropDown.showAsDropDown(etUserName, 0, NavigationUtils.dp2px(context, 15.0f));
                        if ("1".equals(loginStyle)) {
                            imageDropdown.setImageResource(R.mipmap.icon_topic_collapse);
                        } else {

                            imageDropdown.setImageResource(R.mipmap.icon_login_arrow_up);
                        }
                    } else {
                        accountDropDown.dismiss();
                    }
                }
                break;
            case R.id.rl_finish:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // Flips privacyAgreed and swaps the icon, using the plain resource for style "1" and a
            // white-tinted copy otherwise, matching setupLoginState.
            case R.id.iv_select_privacy_login:// 点击选择按钮
                if (privacyAgreed) {
                    privacyAgreed = false;
                    if ("1".equals(loginStyle)) {
                        iv_privacy.setImageResource(R.mipmap.ic_privacy_noselected);
                    } else {
                        iv_privacy.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_privacy_noselected), ContextCompat.getColor(context, R.color.white)));
                    }
                } else {
                    privacyAgreed = true;
                    if ("1".equals(loginStyle)) {
                        iv_privacy.setImageResource(R.mipmap.ic_privacy_selected);
                    } else {
                        iv_privacy.setImageDrawable(DrawableTinter.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_privacy_selected), ContextCompat.getColor(context, R.color.white)));
                    }
                }
                break;

            case R.id.tv_privacy:
                SessionNavigator.openPrivacyPolicy(context);
                break;
            case R.id.tv_service:
                SessionNavigator.openServiceProvision(context);
                break;
        }
    }

    /**
     * 显示多账号切换栏
     *
     * @param entries
     */
    private void showAccountDropDown(final List<UserLoginEntity> entries) {
        final LoginDropDownAdapter loginDropDownAdapter = new LoginDropDownAdapter(context, entries);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null, false);
        ListView listView = view.findViewById(R.id.id_list_dir);
        listView.setAdapter(loginDropDownAdapter);
        loginDropDownAdapter.setOnItemClickListener(new LoginDropDownAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a row fills the name. An expired account gets a blank password and a
                // notice dialog; otherwise the saved password is filled in with the cursor at its
                // end.
                UserLoginEntity accountEntity = entries.get(position);
                etUserName.setText(accountEntity.getUserName());
                etUserName.setSelection(accountEntity.getUserName().length());
                if (AccountUtils.isAccountExpired(accountEntity.getUid())) {
                    etPassword.setText("");
                    final AlertDialogBuilder dialog = AlertDialogBuilder.with(context);
                    dialog.setTitleText("安全提示")
                            .setContentText("账号信息已失效，请重新登录")
                            .setContentColor(ContextCompat.getColor(context, R.color.color_account_dialog_content))
                            .setConfirmText("确定")
                            .setConfirmColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                    dialog.show();
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(accountEntity.getDecodeUserPassword());
                    if (accountEntity.getDecodeUserPassword() != null) {
                        etPassword.setSelection(accountEntity.getDecodeUserPassword().length());
                    }
                }

                // Closing the popup after a pick runs the dismiss listener, which resets the arrow
                // icon.
                accountDropDown.dismiss();
            }
        });

        loginDropDownAdapter.setOnDeleteClickListener(new LoginDropDownAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                // The name is captured up front for the confirm message and for comparing against
                // the username field when the delete is confirmed.
                final String name = entries.get(position).getUserName();
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.showInfo("确定删除账号" + name + "?", "确定", "取消");
                dialog.getMessageView().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_content));
                dialog.getCancelButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getConfirmButton().setTextColor(ContextCompat.getColor(context, R.color.color_account_dialog_confirm));
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the deleted account is the one in the username field, both fields are
                        // cleared.
                        if (name.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // The uid is read before entries.remove(position). After the removal, that
                        // index would point at the next account.
                        DeleteAccountEvent event = new DeleteAccountEvent();
                        event.setUid(entries.get(position).getUid());
                        MyApplication.getBus().post(event);
                        AccountUtils.deleteSavedAccount(entries.get(position).getUid());
                        entries.remove(position);
                        accountDropDown.dismiss();
                        // When the last account is removed, the drop-down toggle is hidden.
                        if (entries.size() == 0) {
                            rlDrop.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // More than four accounts get a fixed 200dp popup that scrolls instead of growing; for
        // example, five accounts give 200dp and three wrap their content.
        if (entries.size() > 4) {
            accountDropDown = new PopupWindow(view, LayoutParams.MATCH_PARENT, NavigationUtils.dp2px(context, 200.0f), true);
        } else {
            accountDropDown = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        }
        // The popup is focusable and touchable from outside, and has a background set, so a touch
        // outside it dismisses it. The second setBackgroundDrawable call replaces the first.
        accountDropDown.setTouchable(true);
        accountDropDown.setOutsideTouchable(true);
        accountDropDown.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable cd = new ColorDrawable(13025986);
        accountDropDown.setBackgroundDrawable(cd);
        // Runs however the popup closes, whether by a pick, a delete, a toggle click or an outside
        // touch.
        accountDropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("1".equals(loginStyle)) {
                    imageDropdown.setImageResource(R.mipmap.icon_topic_expand);
                } else {
                    imageDropdown.setImageResource(R.mipmap.icon_login_arrow_down);
                }
            }
        });

    }

    /**
     * Sends username, password and black_box as one map. The QfCallback methods below route the
     * outcome to success, failure or another return code.
     */
    private void postLoginRequest(String loginName, String password, String blackBox) {

        Map<String, Object> args = new HashMap<>();
        args.put("username", loginName);
        args.put("password", password);
        args.put("black_box", blackBox);

        RetrofitClient.getInstance()
                .create(UserService.class)
                .login(args)
                .enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
                    @Override
                    public void onSuc(final BaseEntity<UserDataEntity> loginBean) {
                        // Written at once, before the delayed block, so the consent toggle starts
                        // checked on later visits.
                        PrefsStore.getInstance().putBoolean("is_logined", true);
                        // The work is deferred 1000 ms with View.postDelayed, so it runs on the UI
                        // thread one second after the reply.
                        btnLogin.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final UserDataEntity data = loginBean.getData();
                                    // Saves the session tagged "password", passes the new user id
                                    // to statistics and resets cached init data before choosing a
                                    // path.
                                    LoginHelper.saveLogin(context, data, "password");
                                    StatisticsManager.getInstance().setUserId(String.valueOf(UserManager.getInstance().getUserId()));
                                    InitDataManager.getInstance().reset();
                                    // When a user is signed in after saving, account info is
                                    // synced first. Both sync outcomes run the same save, IM fetch
                                    // and exit sequence, so a failed sync does not stop the login;
                                    // otherwise that sequence runs directly.
                                    if (UserManager.getInstance().isLoggedIn()) {
                                        AccountUtils.syncAccountInfo(new AccountUtils.AccountCallback() {
                                            @Override
                                            public void onFailure(String code) {
                                                // Saves the password exactly as passed in from the
                                                // field, along with the returned user data.
                                                AccountUtils.saveAccount(data, password);
                                                AccountUtils.saveUserInfo(data);

                                                LoginActivity.getImAccount(false);
                                                loginDialog.dismiss();
                                                goToMainOrFinish();
                                            }

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess() {
                                                AccountUtils.saveAccount(data, password);
                                                AccountUtils.saveUserInfo(data);

                                                LoginActivity.getImAccount(false);
                                                loginDialog.dismiss();
                                                goToMainOrFinish();
                                            }
                                        });

                                    } else {
                                        AccountUtils.saveAccount(data, password);
                                        AccountUtils.saveUserInfo(data);

                                        LoginActivity.getImAccount(false);
                                        loginDialog.dismiss();
                                        goToMainOrFinish();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UserDataEntity>> call, Throwable t, int errCode) {
                        // A transport failure only unlocks the controls and hides the dialog; no
                        // message is shown.
                        setControlsEnabled(true);
                        loginDialog.dismiss();
                        String failMsg = "onFail:" + errCode;
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    public void onOtherRet(final BaseEntity<UserDataEntity> bean, int code) {
                        // Also deferred 1000 ms on the UI thread, matching the success path.
                        btnLogin.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // ret 4 and ret 5 just unlock the controls and hide the
                                    // dialog. Any other code shows the server text, first as a
                                    // centred Snackbar and after that as the retry dialog.
                                    if (bean.getRet() == 4) {
                                        setControlsEnabled(true);
                                        loginDialog.dismiss();
                                    } else if (bean.getRet() == 5) {

                                        setControlsEnabled(true);
                                        loginDialog.dismiss();
                                    } else {

                                        if (loginErrorShown) {
                                            showLoginFailDialog(bean.getText());
                                        } else {
                                            Snackbar snackbar = Snackbar.make(btnLogin, "" + bean.getText(), Snackbar.LENGTH_LONG);
                                            setSnackbarGravity(snackbar, Gravity.CENTER);
                                            snackbar.show();
                                            loginErrorShown = true;
                                        }

                                        setControlsEnabled(true);
                                        loginDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * Bundle keys read here include "fill_account", "username" and "canStPrivacy"; the SMS link
     * later writes "comeType" into this same bundle.
     */
    public static LoginFragment newInstance(Bundle arg) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Ignores share results not tagged "from_login". For matching ones, it shows the reusable
     * authorisation toast and starts the third-party login with the returned type, openId, unionId
     * and name.
     */
    public void onEvent(ShareArgs args) {
        if ("from_login".equals(args.getFrom())) {
            String type = args.getType();
            String openId = args.getOpenId();
            String unionId = args.getUnionId();
            String etName = args.getUserName();
            Logger.e("Webview_ThirdWebLoginEvent", "type: " + type + "; etUserName: " + etName);
            if (authToast == null) {
                authToast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
            }
            authToast.show();
            handleThirdLogin(type, openId, unionId, etName);
        }
    }

    private void handleThirdLogin(String type, String openId, String unionId, final String etName) {
        loginWithThirdParty(type, openId, unionId, etName);
    }

    /**
     * Toggles the two fields, the register and forget links and the three third-party buttons
     * together.
     */
    private void setControlsEnabled(boolean enable) {
        try {
            if (enable) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                tvRegister.setEnabled(true);
                tvForget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                tvRegister.setEnabled(false);
                tvForget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the Material Snackbar's snackbar_text view inside the Snackbar layout and sets its
     * gravity.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);// 获取TextView
        textView.setGravity(gravity);// 设置snackbar文字对齐方式
    }

    @Override
    public int getLayoutId() {
        // The only place the loginStyle field is assigned, so code that reads the field depends on
        // this running first.
        loginStyle = LoginActivity.getLoginStyle(getActivity());
        if ("1".equals(loginStyle)) {
            return R.layout.fragment_login_nobg;
        } else {
            return R.layout.fragment_login;
        }
    }

    @Override
    public void initData() {
        // If settings are already loaded, setup runs now. Otherwise the title bar shows loading,
        // back leaves the screen, and setup runs in the callback if the screen is still there.
        if (InitDataManager.getInstance().isSettingsComplete()) {
            setupLoginState();
        } else {
            // While settings load, back goes through goToMainOrFinish; the status bar height is
            // passed with the listener.
            titleBar.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMainOrFinish();
                }
            }, NavigationUtils.getStatusBarHeight(getActivity()));
            titleBar.showLoading(false);
            InitDataManager.getInstance().refresh(new BaseSettingCallback() {
                @Override
                public void onBaseSettingReceived(boolean hasSetting) {
                    // Nothing is set up for a screen left while the settings loaded.
                    if (!isAdded()) {
                        return;
                    }
                    titleBar.dismissLoading();
                    // Once settings arrive, the loading indicator and back button are removed
                    // before the normal setup runs.
                    titleBar.hideBackButton();
                    LoginFragment.this.setupLoginState();
                }
            });
        }
    }

    /**
     * The dialog is built once and reused, and both button listeners are set again on each call.
     */
    private void showLoginFailDialog(String text) {
        if (loginFailDialog == null) {
            loginFailDialog = new RetryDialog(context);
        }
        loginFailDialog.showInfo("登录失败，尝试短信快捷登录\n" + text, "确定", "取消");
        loginFailDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFailDialog.dismiss();
            }
        });
        loginFailDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the SMS login screen and keeps this one open.
                Intent intent = new Intent(context, LoginSmsActivity.class);
                startActivity(intent);
                loginFailDialog.dismiss();
            }
        });
    }

    private RetryDialog loginFailDialog;

    /**
     * Locks the controls and shows the authorisation dialog unless it is already showing, then
     * posts the third-party type, openId and unionId.
     */
    private void loginWithThirdParty(final String thirdPartyType, final String openId, final String unionId, final String userName) {
        setControlsEnabled(false);
        if (authSuccessDialog != null && !authSuccessDialog.isShowing()) {
            authSuccessDialog.show();
        }
        Map<String, Object> args = new HashMap<>();
        args.put("thirdPartyType", thirdPartyType);
        args.put("openId", openId);
        args.put("unionId", unionId);

        RetrofitClient.getInstance()
                .create(UserService.class)
                .thirdLogin(args)
                .enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
                    @Override
                    public void onSuc(BaseEntity<UserDataEntity> bean) {
                        try {
                            // Only ret 0 signs the user in. It resets init data, clears the cached
                            // forum list and current user, saves the returned user, leaves the
                            // screen and then posts a LoginEvent.
                            if (bean.getRet() == 0) {
                                InitDataManager.getInstance().reset();
                                MyApplication.getParentForumsList().clear(); // 重置论坛列表
                                UserManager.getInstance().clearUser();
                                final UserDataEntity userData = bean.getData();
                                DbManager.getInstance().saveUserData(userData);
                                goToMainOrFinish();
                                LoginEvent login = new LoginEvent();
                                MyApplication.getBus().post(login);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UserDataEntity>> call, Throwable t, int errCode) {
                        String failMsg = "onFail:" + errCode;
                    }

                    @Override
                    public void onAfter() {
                        try {
                            setControlsEnabled(true);
                            if (authSuccessDialog != null && authSuccessDialog.isShowing()) {
                                authSuccessDialog.dismiss();
                            }
                            authToast.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOtherRet(BaseEntity<UserDataEntity> bean, int code) {
                        String failMsg = "onOtherRet:" + code;
                        // ret 1008 shows the server text and opens a follow-up screen. Register
                        // type 1 goes to phone binding; any other type goes to the user-info form
                        // with comeType "phone". The third-party identity travels as extras. Other
                        // codes do nothing here.
                        if (bean.getRet() == 1008) {
                            Intent fillIntent;
                            if (InitDataManager.getInstance().getRegisterType() == 1) {
                                fillIntent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                            } else {
                                fillIntent = new Intent(context, ThirdLoginFillUserInfoActivity.class);// 显示第三方填写资料界面
                                fillIntent.putExtra("comeType", "phone");
                            }
                            fillIntent.putExtra("third_login_open_id", openId);
                            fillIntent.putExtra("third_login_type", thirdPartyType);
                            fillIntent.putExtra("third_login_username", userName);
                            fillIntent.putExtra("third_login_unionId", unionId);
                            Toast.makeText(context, "" + bean.getText(), Toast.LENGTH_SHORT).show();
                            context.startActivity(fillIntent);
                        }
                    }
                });
    }

    private void updateAccountHint() {
        // Login account type 0 selects login_account_hint; any other value selects
        // login_account_no_phone_hint. The SMS link is made visible in both cases.
        if (InitDataManager.getInstance().getLoginAccountType() == 0) {
            etUserName.setHint(R.string.login_account_hint);
        } else {
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }
        tvSmsLogin.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                attemptLogin();
                return false;
            }
        });
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });
        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the username blanks the password as well. For example, deleting the
                // last character of a prefilled account removes its filled-in password.
                if (StringUtils.isEmpty(s.toString())) {
                    etPassword.setText("");
                }
                updateLoginButtonState();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });

        // Only style "1" has divider views, looked up in setupLoginState. Each divider is
        // highlighted while its field has focus and reverts when focus leaves.
        if("1".equals(LoginActivity.getLoginStyle(getActivity()))){
            etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        usernameDivider.setBackgroundColor(getResources().getColor(R.color.color_4c9ee8));
                    }else{
                        usernameDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                    }
                }
            });
            etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        passwordDivider.setBackgroundColor(getResources().getColor(R.color.color_4c9ee8));
                    }else{
                        passwordDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));

                    }
                }
            });
        }
    }
}
