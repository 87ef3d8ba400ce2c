/*
 * Final form of registration. init reads canStPrivacy from the intent, which shows or hides the
 * terms row and decides whether register checks the terms box. register checks the name, the
 * password and, with canStPrivacy, the terms box. It then sends register, including the phone
 * extra when one came. On success LoginHelper signs the user in with the typed password, and
 * RegistUploadAvatarActivity opens with the chosen gender and register type.
 */
package com.talvaza.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.HashMap;
import java.util.Map;

import app.common2.InitDataManager;
import app.common2.SessionNavigator;
import app.forum.core.util.LoginHelper;
import app.network.RetrofitClient;
import app.network.api.UserService;
import base.util.StringUtils;
import retrofit2.Call;

/**
 * Registers a user with a name, password and gender (and the phone verified on
 * RegistIdentifyPhoneActivity, when it opened this screen with it). The new user is signed in as
 * after a password login and goes on to choose an avatar. With canStPrivacy the terms must be
 * agreed to first.
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName;
    private EditText etPassword;
    private RadioButton rbFemale;
    private CheckBox cbPrivacy;
    private View btnRegist;
    /**
     * False when the intent lacks the extra, which hides the terms row and skips its check.
     */
    private boolean canStPrivacy;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_user_info);
        etUserName = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        rbFemale = findViewById(R.id.rb_female);
        cbPrivacy = findViewById(R.id.cb_privacy);
        btnRegist = findViewById(R.id.btn_regist);
        canStPrivacy = getIntent().getBooleanExtra("canStPrivacy", false);
        findViewById(R.id.ll_privacy).setVisibility(canStPrivacy ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        btnRegist.setOnClickListener(this);
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void onClick(View v) {
        // Any other view reaching this listener does nothing; init gives it only to these three
        // ids.
        switch (v.getId()) {
            case R.id.tv_service:
                SessionNavigator.openServiceProvision(mContext);
                break;
            case R.id.tv_privacy:
                SessionNavigator.openPrivacyPolicy(mContext);
                break;
            case R.id.btn_regist:
                register();
                break;
        }
    }

    private void register() {
        String username = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // Checks run name, then password, then terms; the first that fails shows its toast and
        // nothing is sent.
        if (StringUtils.isEmpty(username)) {
            showToast("用户名不能为空！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast("密码不能为空！");
            return;
        }
        if (canStPrivacy && !cbPrivacy.isChecked()) {
            showToast("尚未同意底部的《服务条款》和《隐私政策》");
            return;
        }
        // 2 when the female option is checked; any other state, including neither option checked,
        // sends 1.
        final int gender = rbFemale.isChecked() ? 2 : 1;
        // Read before the request so the same value reaches the avatar screen as a string extra,
        // so a type of 2 becomes "2".
        final String registType = String.valueOf(InitDataManager.getInstance().getRegisterType());
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        body.put("gender", gender);
        // An absent or empty extra leaves the body without a phone key.
        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            body.put("phone", phone);
        }
        // Disabled so repeated taps cannot send a second registration while one is pending;
        // onAfter enables it again.
        btnRegist.setEnabled(false);
        RetrofitClient.getInstance().create(UserService.class).register(body).enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
            @Override
            public void onSuc(BaseEntity<UserDataEntity> entity) {
                UserDataEntity data = entity.getData();
                // The typed password goes to signIn here, where SMS login passes null.
                LoginHelper.signIn(mContext, data, "register", password);
                Intent intent = new Intent(mContext, RegistUploadAvatarActivity.class);
                intent.putExtra("regist_key_gender", gender);
                intent.putExtra("type", registType);
                startActivity(intent);
                // finish removes this form, so going back from the avatar screen does not return
                // to it.
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<UserDataEntity> entity, int ret) {
                showToast("" + entity.getText());
            }

            @Override
            public void onFail(Call<BaseEntity<UserDataEntity>> call, Throwable t, int httpCode) {
                showToast("注册失败，请稍后再试");
            }

            @Override
            public void onAfter() {
                btnRegist.setEnabled(true);
            }
        });
    }
}
