/*
 * First step of registration: PhoneCodeActivity sends a code of kind 1, and commit asks
 * checkVerifyCode whether the typed code matches the phone.
 */
package com.talvaza.forum.activity.login;

import android.content.Intent;

import com.talvaza.forum.base.retrofit.BaseEntity;

import java.util.Map;

import app.network.RetrofitClient;
import app.network.api.UserService;

/**
 * First step of registering by phone: the code sent to the phone is checked, then
 * RegistUserInfoActivity registers the user with that phone.
 */
public class RegistIdentifyPhoneActivity extends PhoneCodeActivity {

    @Override
    protected String title() {
        return "手机号注册";
    }

    @Override
    protected String commitText() {
        return "下一步";
    }

    @Override
    protected int codeType() {
        return 1;
    }

    @Override
    protected void commit(String phone, Map<String, Object> body) {
        RetrofitClient.getInstance().create(UserService.class).checkVerifyCode(body).enqueue(new StepCallback<String>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                // The phone goes on as an extra for RegistUserInfoActivity to send with the
                // registration, and canStPrivacy true makes that screen show and require the terms
                // box.
                startActivity(new Intent(mContext, RegistUserInfoActivity.class).putExtra("phone", phone).putExtra("canStPrivacy", true));
                finish();
            }
        });
    }
}
