package com.talvaza.forum.activity.My;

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
import app.user.UserManager;

/** Binds a phone to the signed-in user with the code sent to it. */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_phone);
        ((TextView) findViewById(R.id.tv_title)).setText("绑定手机号");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        ((Button) findViewById(R.id.btn_commit)).setText("绑定");
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void onClick(View v) {
        final String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.btn_get_code) {
            PhoneVerifyHelper.sendVerifyCode(mContext, phone, 4, btnGetCode);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", etCode.getText().toString().trim());
        RetrofitClient.getInstance().create(UserService.class).changeMobile(body).enqueue(new QfCallback<BaseEntity<String>>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                UserManager.getInstance().setPhone2(phone);
                showToast("绑定成功");
                finish();
            }

            @Override
            public void onOtherRet(BaseEntity<String> entity, int ret) {
                showToast("" + entity.getText());
            }
        });
    }
}
