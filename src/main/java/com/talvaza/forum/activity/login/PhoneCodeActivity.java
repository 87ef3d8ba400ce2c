/*
 * Base for the phone-code screens. init fills the shared layout with the subclass's title and
 * button text and makes this activity the listener of both buttons. onClick then either asks
 * PhoneVerifyHelper to send a code of codeType to the typed phone, or builds the phone-and-code
 * body and hands it to commit. Subclasses make their request in commit and pass a StepCallback,
 * which already reports refusals and network failure, so they only write onSuc.
 */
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
import retrofit2.Call;

/**
 * A phone-code screen (register, SMS login, password reset, bind phone): the code is sent to the
 * phone typed (user/send-verify-code, of the screen's kind), then the screen's own step gets the
 * phone and the code typed.
 */
public abstract class PhoneCodeActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;

    /** The screen's title. */
    protected abstract String title();

    /** The text of the screen's button. */
    protected abstract String commitText();

    /** The kind of code user/send-verify-code sends for this screen. */
    protected abstract int codeType();

    /** The screen's step, with the phone and a body that holds the phone and the code. */
    protected abstract void commit(String phone, Map<String, Object> body);

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_phone);
        ((TextView) findViewById(R.id.tv_title)).setText(title());
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        ((Button) findViewById(R.id.btn_commit)).setText(commitText());
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void setAppTheme() {
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, so the phone used is whatever the field holds at that
        // moment, which may differ from the one the code was sent to.
        String phone = etPhone.getText().toString().trim();
        // Any view other than the get-code button is treated as the commit button, the only other
        // view given this listener.
        if (v.getId() == R.id.btn_get_code) {
            PhoneVerifyHelper.sendVerifyCode(mContext, phone, codeType(), btnGetCode);
            return;
        }
        // A fresh map for every click, so subclasses may add fields such as the password without
        // them carrying over into the next attempt.
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", etCode.getText().toString().trim());
        commit(phone, body);
    }

    /** Shows the server's refusal, or that the network failed. */
    protected abstract class StepCallback<T> extends QfCallback<BaseEntity<T>> {
        @Override
        public void onOtherRet(BaseEntity<T> entity, int ret) {
            showToast("" + entity.getText());
        }

        @Override
        public void onFail(Call<BaseEntity<T>> call, Throwable t, int httpCode) {
            showToast("网络异常，请稍后再试");
        }
    }
}
