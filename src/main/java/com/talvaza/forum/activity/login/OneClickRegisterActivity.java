/*
 * Runs the same one-click phone check as its parent and changes only where it falls back: the
 * phone-code registration screen.
 */
package com.talvaza.forum.activity.login;

/**
 * Registers by the carrier's number check, as OneClickVerifyPhoneActivity verifies; when the
 * check is unavailable the phone-code registration opens instead.
 */
public class OneClickRegisterActivity extends OneClickVerifyPhoneActivity {

    @Override
    protected Class<?> fallBackScreen() {
        return RegistIdentifyPhoneActivity.class;
    }
}
