/*
 * Binds a phone number to the signed-in user. The phone code base class supplies the title, button
 * text and code kind, then calls commit with the entered phone and request body. A successful
 * response saves the phone locally and closes the screen.
 */
package com.talvaza.forum.activity.My;

import com.talvaza.forum.activity.login.PhoneCodeActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;

import java.util.Map;

import app.network.RetrofitClient;
import app.network.api.UserService;
import app.user.UserManager;

/** Binds a phone to the signed-in user with the code sent to it. */
public class BindPhoneActivity extends PhoneCodeActivity {

    @Override
    protected String title() {
        return "绑定手机号";
    }

    @Override
    protected String commitText() {
        return "绑定";
    }

    @Override
    protected int codeType() {
        // The code kind this screen hands to the base class.
        return 4;
    }

    @Override
    protected void commit(String phone, Map<String, Object> body) {
        // The body comes from the base class and is sent unchanged; the phone is stored locally
        // only after the server confirms.
        RetrofitClient.getInstance().create(UserService.class).changeMobile(body).enqueue(new StepCallback<String>() {
            @Override
            public void onSuc(BaseEntity<String> entity) {
                UserManager.getInstance().setPhone2(phone);
                showToast("绑定成功");
                finish();
            }
        });
    }
}
