/*
 * SMS-code login on the phone-code screen: a code of kind 2 is sent, then loginByVerifyCode
 * receives the phone and the code. The returned user is signed in by LoginHelper with the "sms"
 * source and the screen closes, while failures are reported by StepCallback.
 */
package com.talvaza.forum.activity.login;

import android.content.Intent;

import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.Map;

import app.forum.core.util.LoginHelper;
import app.network.RetrofitClient;
import app.network.api.UserService;
import shared.toolkit.util.AppContext;

/** Signs in with the phone and the code sent to it, as a password login does. */
public class LoginSmsActivity extends PhoneCodeActivity {

    @Override
    protected String title() {
        return "短信验证码登录";
    }

    @Override
    protected String commitText() {
        return "登录";
    }

    @Override
    protected int codeType() {
        return 2;
    }

    @Override
    protected void commit(String phone, Map<String, Object> body) {
        RetrofitClient.getInstance().create(UserService.class).loginByVerifyCode(body).enqueue(new StepCallback<UserDataEntity>() {
            @Override
            public void onSuc(BaseEntity<UserDataEntity> entity) {
                UserDataEntity data = entity.getData();
                // No password was typed, so null is passed where a password login would give one.
                LoginHelper.signIn(mContext, data, "sms", null);
                // Otherwise the screen only closes, returning to whatever opened it.
                if (AppContext.shouldOpenMainTab()) {
                    startActivity(new Intent(mContext, MainTabActivity.class));
                }
                finish();
            }
        });
    }
}
