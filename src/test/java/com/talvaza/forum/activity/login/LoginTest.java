package com.talvaza.forum.activity.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.RetrofitClient;
import app.prefs.PrefsStore;
import app.user.UserManager;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: the login screen signs a user the server knows in, shows the server's error, refills saved accounts and opens its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The stand-in's registration, as the register screen would call it. */
    interface Register {
        @POST("user/register")
        Call<BaseEntity<JSONObject>> register(@Body Map<String, Object> body);
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void register(String name, String password) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("username", name);
        body.put("password", password);
        RetrofitClient.getInstance().create(Register.class).register(body).execute();
    }

    private static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opens the login screen (with extras) and waits until its form is set up. */
    private static LoginActivity open(Intent intent) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue("form set up", await(() -> login.findViewById(R.id.btn_login) != null
                && login.findViewById(R.id.btn_login).hasOnClickListeners(), 10000));
        return login;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    private static void signIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The privacy box starts checked once anyone has signed in on this device; tick it if not.
        if (!privacyAgreed(login)) {
            login.findViewById(R.id.iv_select_privacy_login).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
    }

    private static boolean privacyAgreed(LoginActivity login) {
        try {
            for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.talvaza.forum.fragment.LoginFragment) {
                    java.lang.reflect.Field agreed = f.getClass().getDeclaredField("privacyAgreed");
                    agreed.setAccessible(true);
                    return agreed.getBoolean(f);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no login form");
    }

    @Test
    public void rightPasswordSignsInAndClosesWrongOneShowsTheServerText() throws Exception {
        register("lena", "pw-123");

        LoginActivity wrong = open(intent());
        signIn(wrong, "lena", "nope");
        assertTrue(await(() -> {
            TextView text = wrong.getWindow().getDecorView().findViewById(R.id.snackbar_text);
            return text != null && "wrong password".equals(text.getText().toString());
        }, 8000));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(wrong.isFinishing());

        LoginActivity right = open(intent());
        signIn(right, "lena", "pw-123");
        assertTrue(await(right::isFinishing, 8000));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("lena", UserManager.getInstance().getUserData().getUsername());
        // Signed in to chat with the account the login answer carries (J28).
        assertEquals(String.valueOf(UserManager.getInstance().getUserId()), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void savedAccountIsListedAndFillsTheForm() throws Exception {
        register("omar", "pw-456");
        signIn(open(intent()), "omar", "pw-456");
        assertTrue(await(() -> UserManager.getInstance().isLoggedIn(), 8000));
        UserManager.getInstance().logout();

        LoginActivity login = open(intent().putExtra("fill_account", false));
        EditText name = login.findViewById(R.id.username);
        assertEquals("", name.getText().toString());
        login.findViewById(R.id.rl_drop).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(drop);
        ListView list = drop.getContentView().findViewById(R.id.id_list_dir);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("omar", ((TextView) row.findViewById(R.id.tv_login_account)).getText().toString());

        row.findViewById(R.id.tv_login_account).performClick();
        assertEquals("omar", name.getText().toString());
        assertEquals("pw-456", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void registerForgotAndSmsLinksOpenTheirScreens() throws Exception {
        LoginActivity login = open(intent());

        login.findViewById(R.id.regist).performClick();
        assertEquals(RegistUserInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login.findViewById(R.id.forget).performClick();
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null, 8000));
        assertEquals(FindPasswordByPhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login.findViewById(R.id.tv_sms_login).performClick();
        assertEquals(LoginSmsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
