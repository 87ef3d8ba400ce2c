/*
 * Starts the carrier's number check as soon as the fragment's data is set up, and replaces the
 * login screen with SMS login on any token or pre-login failure. initData hands the static check a
 * method reference to fallBack, so other screens can run the same check with their own Runnable.
 * The success callbacks and the UI click listener do nothing here. fallBack acts at most once per
 * fragment instance.
 */
package com.talvaza.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.login.LoginSmsActivity;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import app.common2.VerifyUtil;
import com.talvaza.forum.base.BaseFragment;

/**
 * One-click login by the carrier's number check (Umeng verify, through VerifyUtil). When the
 * check is unavailable on this device the SMS login opens instead and the login screen closes.
 */
public class OneClickLoginFragment extends BaseFragment {
    /**
     * Set by the first fallBack, so that a token failure and a pre-login failure that both arrive
     * open the SMS screen only once.
     */
    private boolean fellBack;

    public static OneClickLoginFragment newInstance(Bundle arg) {
        OneClickLoginFragment fragment = new OneClickLoginFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_click_login;
    }

    @Override
    public void initData() {
        check(context, this::fallBack);
    }

    /**
     * The carrier's check through VerifyUtil; fallBack runs when the token or the pre-login
     * fails.
     */
    public static void check(Context context, Runnable fallBack) {
        VerifyUtil.initVerifyHelper(context, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
            }

            @Override
            public void onTokenFailed(String ret) {
                fallBack.run();
            }
        }, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                fallBack.run();
            }
        }, new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context ctx, String jsonString) {
            }
        });
    }

    private void fallBack() {
        // With no activity the fragment is detached, so there is nothing to start from or to
        // close.
        if (fellBack || getActivity() == null) {
            return;
        }
        fellBack = true;
        startActivity(new Intent(context, LoginSmsActivity.class));
        // LoginActivity is closed through its own finishActivity; any other host is finished
        // directly.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).finishActivity();
        } else {
            getActivity().finish();
        }
    }
}
