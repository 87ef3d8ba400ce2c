package com.talvaza.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import java.util.HashMap;
import java.util.Map;

import app.common2.PhoneVerifyHelper;
import app.network.RetrofitClient;
import app.network.api.UserService;

/** Sets a new password for the account of a phone, with the code sent to that phone. */
public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private Button btnGetCode;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_phone);
        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassword.setVisibility(View.VISIBLE);
        btnGetCode = findViewById(R.id.btn_get_code);
        ((Button) findViewById(R.id.btn_commit)).setText("确定");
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
            PhoneVerifyHelper.sendVerifyCode(mContext, phone, 3, btnGetCode);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", etCode.getText().toString().trim());
        body.put("password", etPassword.getText().toString().trim());
        RetrofitClient.getInstance().create(UserService.class).findPassword(body).enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                showToast("密码已重置，请用新密码登录");
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<String> entity, int ret) {
                showToast("" + entity.getText());
            }
        });
    }
}
