package com.talvaza.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.HashMap;
import java.util.Map;

import app.common2.AccountUtils;
import app.common2.InitDataManager;
import app.common2.PhoneVerifyHelper;
import app.forum.core.util.LoginHelper;
import app.network.RetrofitClient;
import app.network.api.UserService;
import app.sdk.core.stats.StatisticsManager;
import app.user.UserManager;
import shared.toolkit.util.AppContext;

/** Signs in with the phone and the code sent to it, as a password login does. */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_phone);
        ((TextView) findViewById(R.id.tv_title)).setText("短信验证码登录");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        ((Button) findViewById(R.id.btn_commit)).setText("登录");
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.btn_get_code) {
            PhoneVerifyHelper.sendVerifyCode(mContext, phone, 2, btnGetCode);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", etCode.getText().toString().trim());
        RetrofitClient.getInstance().create(UserService.class).loginByVerifyCode(body).enqueue(new QfCallback<BaseEntity<UserDataEntity>>() {
            @Override
            public void onSuc(BaseEntity<UserDataEntity> entity) {
                UserDataEntity data = entity.getData();
                LoginHelper.saveLogin(mContext, data, "sms");
                StatisticsManager.getInstance().setUserId(String.valueOf(UserManager.getInstance().getUserId()));
                InitDataManager.getInstance().reset();
                AccountUtils.saveAccount(data, null);
                LoginActivity.getImAccount(false);
                if (AppContext.shouldOpenMainTab()) {
                    startActivity(new Intent(mContext, MainTabActivity.class));
                }
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<UserDataEntity> entity, int ret) {
                showToast("" + entity.getText());
            }
        });
    }
}
