/*
 * The layout is set and OneClickLoginFragment.check runs at once, with fallBack as its callback.
 * That callback is the only place this code moves to another screen. fallBackScreen is the hook
 * subclasses override to change which screen that is.
 */
package com.talvaza.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.My.BindPhoneActivity;
import com.talvaza.forum.activity.VerifySetPayPwdActivity;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.fragment.OneClickLoginFragment;

/**
 * Verifies the phone by the carrier's number check (Umeng verify, as OneClickLoginFragment runs
 * it) for the entry in comeType: bind_newphone, find_pwd or verify_phone_setpaypwd. When the
 * check is unavailable on this device the entry's SMS-code screen opens instead and this screen
 * closes.
 */
public class OneClickVerifyPhoneActivity extends BaseActivity {
    /**
     * Set by the first fallBack call, so later calls neither start a second screen nor finish
     * again.
     */
    private boolean fellBack;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_one_click_login);
        OneClickLoginFragment.check(this, this::fallBack);
    }

    @Override
    public void setAppTheme() {
    }

    /** The SMS-code screen of this screen's entry. */
    protected Class<?> fallBackScreen() {
        String comeType = getIntent().getStringExtra("comeType");
        if ("find_pwd".equals(comeType)) {
            return FindPasswordByPhoneActivity.class;
        } else if ("verify_phone_setpaypwd".equals(comeType)) {
            return VerifySetPayPwdActivity.class;
        }
        // Any other comeType, including a missing extra, leads here.
        return BindPhoneActivity.class;
    }

    private void fallBack() {
        if (fellBack) {
            return;
        }
        fellBack = true;
        startActivity(new Intent(this, fallBackScreen()));
        finish();
    }
}
