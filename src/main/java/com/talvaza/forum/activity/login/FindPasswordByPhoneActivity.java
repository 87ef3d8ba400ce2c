/*
 * Password reset on the shared phone-code screen. PhoneCodeActivity sends a code of kind 3 and
 * builds a body with the phone and code, then commit adds the trimmed new password and calls
 * findPassword. On success a toast asks the user to log in with the new password and the screen
 * closes; refusals and network errors go to StepCallback.
 */
package com.talvaza.forum.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvaza.forum.R;
import com.talvaza.forum.base.retrofit.BaseEntity;

import java.util.Map;

import app.network.RetrofitClient;
import app.network.api.UserService;

/** Sets a new password for the account of a phone, with the code sent to that phone. */
public class FindPasswordByPhoneActivity extends PhoneCodeActivity {
    private EditText etPassword;

    @Override
    public void init(Bundle savedInstanceState) {
        // super.init sets the layout, so the password field can only be found after it.
        super.init(savedInstanceState);
        etPassword = findViewById(R.id.et_password);
        etPassword.setVisibility(View.VISIBLE);
    }

    @Override
    protected String title() {
        return "找回密码";
    }

    @Override
    protected String commitText() {
        return "确定";
    }

    @Override
    protected int codeType() {
        return 3;
    }

    @Override
    protected void commit(String phone, Map<String, Object> body) {
        body.put("password", etPassword.getText().toString().trim());
        RetrofitClient.getInstance().create(UserService.class).findPassword(body).enqueue(new StepCallback<String>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                showToast("密码已重置，请用新密码登录");
                finish();
            }
        });
    }
}
