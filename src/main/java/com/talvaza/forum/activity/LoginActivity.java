/*
 * Hosts the login screen and holds the static helpers the login flow calls afterwards. init places
 * LoginFragment on first creation only. finishActivity reports success to the caller when the user
 * is signed in. getImAccount signs the signed-in user in to chat, then starts listening for
 * messages. getLoginStyle reads the form style from resources.
 */
package com.talvaza.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvaza.forum.R;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.fragment.LoginFragment;

import app.common.ChatManager;
import app.user.UserManager;
import shared.toolkit.util.AppContext;

/**
 * The login screen: hosts LoginFragment, handing it the extras it was opened with as its
 * arguments (an empty bundle when none, since the fragment builds its views only with arguments).
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // After recreation the fragment manager brings the fragment back itself; replacing it
        // again would discard its restored state.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_login_container, LoginFragment.newInstance(args))
                    .commit();
        }
    }

    @Override
    public void setAppTheme() {
    }

    /** The form's look: "1" is the plain one without background picture (R.string.login_style). */
    public static String getLoginStyle(Activity activity) {
        // Falls back to the application context when no activity is given, so it works before any
        // screen exists.
        return (activity != null ? activity : AppContext.getContext()).getString(R.string.login_style);
    }

    /** Closes the login screen once the user has signed in (RESULT_OK to the screen that asked) or leaves. */
    public void finishActivity() {
        // RESULT_OK only when signed in; otherwise the result stays as it was set, by default
        // canceled.
        if (UserManager.getInstance().isLoggedIn()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Signs the just-signed-in user in to chat with the chat account their login returned. */
    public static void getImAccount(final boolean showError) {
        String account = UserManager.getInstance().getEaseaccount2();
        // Nothing happens when no one is signed in or the chat account is missing or empty.
        if (!UserManager.getInstance().isLoggedIn() || account == null || account.isEmpty()) {
            return;
        }
        // The chat login runs asynchronously; listening for messages starts only in onSuccess.
        EMClient.getInstance().login(account, UserManager.getInstance().getEasemob2(), new EMCallBack() {
            @Override
            public void onSuccess() {
                ChatManager.getInstance().listenForMessages();
            }

            @Override
            public void onError(int code, String error) {
                // Errors are shown only when the caller asks for it; otherwise a failed chat login
                // passes without notice.
                if (showError) {
                    Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
