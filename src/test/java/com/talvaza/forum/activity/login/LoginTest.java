/*
 * Robolectric tests of sign-in and registration against ForumServer: password login, the
 * saved-account dropdown, registration, binding a phone under a phone limit, phone registration,
 * SMS codes, the one-click pages' fallbacks, the kept skin under sms_mode, password reset, and the
 * form's bus registration. Helpers set up each step. register posts to user/register through
 * RetrofitClient, open waits for the form, signIn fills it and agrees to privacy, askCode reads
 * the sent code from the server's verify_codes rows, and start runs StartActivity with a chosen
 * sms_mode. There is no per-test reset, so the sign-in, InitDataManager's settings and fetching
 * flag, ConfigProvider and the server values carry from test to test. Tests that change
 * init_index, phone_limit or sms_mode restore them in finally blocks and wait for the settings
 * fetch, so it does not run into the next test.
 */
package com.talvaza.forum.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.qianfanyun.skinlibrary.ConfigProvider;
import com.qianfanyun.skinlibrary.resource.SkinApkManager;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.StartActivity;
import com.talvaza.forum.activity.My.BindPhoneActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.fragment.LoginFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.common2.PhoneVerifyHelper;
import app.network.RetrofitClient;
import app.prefs.PrefsStore;
import app.user.UserManager;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen signs a user the server knows in, shows the server's error, refills saved accounts and opens its links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The stand-in's registration, as the register screen would call it. */
    interface Register {
        /**
         * Retrofit builds the call from this interface, with the map as the request body.
         */
        @POST("user/register")
        Call<BaseEntity<JSONObject>> register(@Body Map<String, Object> body);
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Its answer is not checked, so registering an existing name again passes silently.
     */
    private static void register(String name, String password) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("username", name);
        body.put("password", password);
        // execute() runs the call on the calling thread, so the server has the user when the
        // helper returns.
        RetrofitClient.getInstance().create(Register.class).register(body).execute();
    }

    /**
     * Steps the main looper's clock by 100 ms between checks and returns the last result, so
     * callers can assert on it with their own message.
     */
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
        // btn_login exists and gets its listener only once the form fragment is set up, which can
        // take up to the 10 s allowed here.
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
            // The privacy icon toggles, so clicking it when the box is already ticked would untick
            // it. That is why the state is read first.
            login.findViewById(R.id.iv_select_privacy_login).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
    }

    private static boolean privacyAgreed(LoginActivity login) {
        try {
            for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.talvaza.forum.fragment.LoginFragment) {
                    // Reads LoginFragment's private privacyAgreed field by reflection; if that
                    // field is renamed, this helper fails with an AssertionError.
                    java.lang.reflect.Field agreed = f.getClass().getDeclaredField("privacyAgreed");
                    agreed.setAccessible(true);
                    return agreed.getBoolean(f);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Reached when no LoginFragment is among the screen's fragments.
        throw new AssertionError("no login form");
    }

    /** Asks the phone screen for a code to the phone and answers the code the server sent (and printed). */
    private static String askCode(Activity screen, String phone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        TextView button = screen.findViewById(R.id.btn_get_code);
        button.performClick();
        // Once the code is sent, the button shows a countdown ending in "s". The code is then read
        // from the server's verify_codes row for that phone.
        assertTrue("code sent", await(() -> button.getText().toString().endsWith("s"), 8000));
        return ForumServer.start().store().find("verify_codes", "phone", phone).getString("code");
    }

    /** A user of the server with that phone, not signed in on the device. */
    private static void userWithPhone(String name, String password, String phone) throws Exception {
        register(name, password);
        // The phone goes straight onto the server's user record, and the logout leaves nobody
        // signed in on the device.
        ForumServer.start().store().find("users", "username", name).put("phone", phone);
        UserManager.getInstance().logout();
    }

    /** Starts the app (agreeing to the privacy consent at the first start) with the site's sms_mode; waits until the config has it. */
    private static void start(int smsMode) throws InterruptedException {
        ((JSONObject) ForumServer.start().store().value("skin_system")).put("sms_mode", smsMode);
        // The consent dialog shows only while the agreement flag is unset, so the flag is read
        // before the start changes it.
        boolean asked = !PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false);
        Robolectric.buildActivity(StartActivity.class).setup();
        if (asked) {
            // Agreeing lets the start go on and fetch the config.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        }
        // Waits until the config the app reads carries the new mode, not just until the start has
        // run.
        assertTrue("sms_mode " + smsMode, await(() -> smsMode() == smsMode, 8000));
    }

    private static int smsMode() {
        // Reads the mode from ConfigProvider's current config through its other_setting and system
        // parts.
        return ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig().getOther_setting().getSystem().getSms_mode();
    }

    @Test
    public void rightPasswordSignsInAndClosesWrongOneShowsTheServerText() throws Exception {
        register("lena", "pw-123");

        LoginActivity wrong = open(intent());
        signIn(wrong, "lena", "nope");
        // A wrong password shows the server's message in a snackbar. The snackbar is looked up in
        // the window's decor view because it is not in the content view.
        assertTrue(await(() -> {
            TextView text = wrong.getWindow().getDecorView().findViewById(R.id.snackbar_text);
            return text != null && "wrong password".equals(text.getText().toString());
        }, 8000));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The screen stays open after a refused sign-in.
        assertFalse(wrong.isFinishing());

        LoginActivity right = open(intent());
        signIn(right, "lena", "pw-123");
        // A successful sign-in finishes the screen.
        assertTrue(await(right::isFinishing, 8000));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("lena", UserManager.getInstance().getUserData().getUsername());
        // Signed in to chat with the account the login answer carries.
        assertEquals(String.valueOf(UserManager.getInstance().getUserId()), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void savedAccountIsListedAndFillsTheForm() throws Exception {
        register("omar", "pw-456");
        signIn(open(intent()), "omar", "pw-456");
        assertTrue(await(() -> UserManager.getInstance().isLoggedIn(), 8000));
        UserManager.getInstance().logout();

        // fill_account false keeps the form from filling in the last account, so the dropdown is
        // what fills it.
        LoginActivity login = open(intent().putExtra("fill_account", false));
        EditText name = login.findViewById(R.id.username);
        assertEquals("", name.getText().toString());
        login.findViewById(R.id.rl_drop).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(drop);
        ListView list = drop.getContentView().findViewById(R.id.id_list_dir);
        // The row is taken from the adapter directly, so the popup list does not need a layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("omar", ((TextView) row.findViewById(R.id.tv_login_account)).getText().toString());

        // Choosing the saved account fills both fields, which shows the password was kept with it.
        row.findViewById(R.id.tv_login_account).performClick();
        assertEquals("omar", name.getText().toString());
        assertEquals("pw-456", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void registerSignsInAndOpensTheAvatarScreenEmptyPasswordOrTakenNameIsRefused() throws Exception {
        // Registers "taken" first, so the form's first attempt hits a name the server already has.
        register("taken", "pw");
        UserManager.getInstance().logout();
        LoginActivity login = open(intent());
        login.findViewById(R.id.regist).performClick();
        RegistUserInfoActivity form = Robolectric.buildActivity(RegistUserInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.cb_privacy).performClick();
        ((EditText) form.findViewById(R.id.et_username)).setText("taken");
        form.findViewById(R.id.btn_regist).performClick();
        // The empty-password message appears without waiting, because the form refuses it before
        // any request is sent.
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_password)).setText("pw-789");
        form.findViewById(R.id.btn_regist).performClick();
        // A taken name is refused by the server, so its message comes later and is awaited.
        assertTrue(await(() -> "username already taken".equals(ShadowToast.getTextOfLatestToast()), 8000));

        ((EditText) form.findViewById(R.id.et_username)).setText("nina");
        // The female option becomes gender 2 on the avatar screen's intent.
        form.findViewById(R.id.rb_female).performClick();
        form.findViewById(R.id.btn_regist).performClick();
        assertTrue(await(form::isFinishing, 8000));
        Intent avatar = shadowOf(form).getNextStartedActivity();
        assertEquals(RegistUploadAvatarActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(2, avatar.getIntExtra("regist_key_gender", 0));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("nina", UserManager.getInstance().getUsername2());
        // A new user's settings are fetched after registration, and the next test relies on them
        // being complete.
        assertTrue("settings fetched for the new user", await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000));
    }

    @Test
    public void phoneLimitOpensBindPhoneAndTheSentCodeBindsIt() throws Exception {
        // The server's phone_limit is saved first and put back in finally, even if the sign-in
        // fails.
        Object limits = ForumServer.start().store().value("phone_limit");
        ForumServer.start().store().setValue("phone_limit", JSONObject.parseObject("{\"post\": 1}"));
        try {
            register("pia", "pw-1");
            signIn(open(intent()), "pia", "pw-1");
            // Waits until the signed-in user's settings carry the post limit of 1, so
            // checkPhoneBound sees it.
            assertTrue(await(() -> UserManager.getInstance().isLoggedIn()
                    && InitDataManager.getInstance().getPhoneLimit() != null
                    && InitDataManager.getInstance().getPhoneLimit().getPost() == 1, 8000));
        } finally {
            // The limit is restored on the server only; the copy InitDataManager already fetched
            // still holds post 1 for the checks below.
            ForumServer.start().store().setValue("phone_limit", limits);
        }
        LoginActivity from = open(intent());
        // With no phone bound, the check returns false and starts BindPhoneActivity.
        assertFalse(NavigationUtils.checkPhoneBound(from, 1));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_code)).setText(askCode(bind, "13800000001"));
        bind.findViewById(R.id.btn_commit).performClick();
        assertTrue(await(bind::isFinishing, 8000));
        assertEquals("13800000001", ForumServer.start().store().find("users", "username", "pia").getString("phone"));
        // After binding, the same check returns true and starts nothing.
        assertTrue(NavigationUtils.checkPhoneBound(from, 1));
    }

    @Test
    public void withPhoneRegisterOnRegisterChecksTheSentCodeAndTheUserGetsThePhone() throws Exception {
        // index is the store's own object, so changing it changes what the server sends on the
        // next fetch.
        JSONObject index = (JSONObject) ForumServer.start().store().value("init_index");
        // Lets any fetch already under way finish before the value changes.
        InitDataManager.getInstance().reset();
        assertTrue(await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000));
        index.put("open_phone_reg", 1);
        try {
            InitDataManager.getInstance().reset();
            // open_phone_reg 1 makes the register type 1, and the register link then opens the
            // phone check screen before the user info form.
            assertTrue(await(() -> InitDataManager.getInstance().getRegisterType() == 1, 8000));
            LoginActivity login = open(intent());
            login.findViewById(R.id.regist).performClick();
            RegistIdentifyPhoneActivity phone = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) phone.findViewById(R.id.et_code)).setText(askCode(phone, "13800000005"));
            phone.findViewById(R.id.btn_commit).performClick();
            assertTrue(await(phone::isFinishing, 8000));
            RegistUserInfoActivity form = Robolectric.buildActivity(RegistUserInfoActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
            form.findViewById(R.id.cb_privacy).performClick();
            ((EditText) form.findViewById(R.id.et_username)).setText("ulla");
            ((EditText) form.findViewById(R.id.et_password)).setText("pw-5");
            form.findViewById(R.id.btn_regist).performClick();
            assertTrue(await(form::isFinishing, 8000));
            assertEquals("13800000005", ForumServer.start().store().find("users", "username", "ulla").getString("phone"));
        } finally {
            // Settles a fetch, turns phone registration off and fetches again, so later tests see
            // register type 0.
            InitDataManager.getInstance().reset();
            await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000);
            index.put("open_phone_reg", 0);
            InitDataManager.getInstance().reset();
            assertTrue(await(() -> InitDataManager.getInstance().getRegisterType() == 0, 8000));
        }
    }

    @Test
    public void aCodeServesOnlyItsOwnStepAndAPhoneWithNoUserGetsTheServerText() throws Exception {
        userWithPhone("sven", "pw-6", "13800000006");
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // The code is asked for on the SMS login screen, so it belongs to the login step.
        String loginCode = askCode(sms, "13800000006");
        register("tove", "pw-7");
        signIn(open(intent()), "tove", "pw-7");
        assertTrue(await(() -> UserManager.getInstance().isLoggedIn(), 8000));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000006");
        ((EditText) bind.findViewById(R.id.et_code)).setText(loginCode);
        bind.findViewById(R.id.btn_commit).performClick();
        // A login code given to the bind step is refused as if no code had been asked, and the
        // user's phone stays empty.
        assertTrue(await(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("", ForumServer.start().store().find("users", "username", "tove").getString("phone"));

        RegistIdentifyPhoneActivity register = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class).setup().get();
        // A code asked for on the register screen, for a phone no user has.
        String registerCode = askCode(register, "13800000007");
        LoginSmsActivity noUser = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        ((EditText) noUser.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) noUser.findViewById(R.id.et_code)).setText(registerCode);
        noUser.findViewById(R.id.btn_commit).performClick();
        // Used to log in, it gets the server's "not registered" message.
        assertTrue(await(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    /**
     * With the site's one-click settings on (sms_mode in the skin package the start config
     * dispatches, umeng_login_num in init/index), the SMS link takes the one-click page; its check
     * fails here, so it falls back to the SMS login.
     */
    @Test
    public void withOneClickOnTheSmsLinkTakesTheOneClickPageThatFallsBackToSmsLogin() throws Exception {
        JSONObject index = (JSONObject) ForumServer.start().store().value("init_index");
        // umeng_login_num "1" turns on one-click login in init/index. It is set back to "0" in
        // finally.
        index.put("umeng_login_num", "1");
        try {
            // A settings fetch an earlier test left unfinished would hold off the new one.
            InitDataManager.setFetching(InitDataManager.getInstance(), false);
            start(1);
            assertTrue(await(() -> PhoneVerifyHelper.isSmsVerifyEnabled(RuntimeEnvironment.getApplication()), 8000));
            LoginActivity login = open(intent());
            login.findViewById(R.id.tv_sms_login).performClick();
            // The SMS link on the login screen finishes it, and the screen's first fragment is
            // then OneClickLoginFragment.
            assertTrue(await(login::isFinishing, 8000));
            assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof com.talvaza.forum.fragment.OneClickLoginFragment);
            Intent next;
            // Drains the recorded starts until LoginSmsActivity; the other starts come from
            // StartActivity. If none is found, next ends as null and the assertion below fails.
            while ((next = shadowOf(login).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(LoginSmsActivity.class.getName())) {
                // the screens the start opened
            }
            assertNotNull(next);
        } finally {
            index.put("umeng_login_num", "0");
            InitDataManager.getInstance().reset();
            await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000);
            // start(0) puts sms_mode back to 0 and drops the kept skin.
            start(0);
            // the start's settings fetch ends here, not in a later test, where it would hold off that test's fetch
            await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000);
        }
    }

    /** Where the carrier's check fails, the reset, bind and register pages fall back to their entry's phone-code screen. */
    @Test
    public void theOneClickVerifyAndRegisterPagesFallBackToTheirPhoneCodeScreens() {
        // With the check failing here, each page finishes on create and starts the phone-code
        // screen for its entry. find_pwd leads to password reset, bind_newphone to binding, and
        // the register page to phone registration.
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), OneClickVerifyPhoneActivity.class).putExtra("comeType", "find_pwd");
        Activity page = Robolectric.buildActivity(OneClickVerifyPhoneActivity.class, reset).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(FindPasswordByPhoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Copies the reset intent and only replaces comeType.
        Intent bind = new Intent(reset).putExtra("comeType", "bind_newphone");
        page = Robolectric.buildActivity(OneClickVerifyPhoneActivity.class, bind).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page = Robolectric.buildActivity(OneClickRegisterActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(RegistIdentifyPhoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The skin package a start with sms_mode 1 keeps is the config after a restart; a start with
     * sms_mode 0 drops it, and one with sms_mode 1 again brings it back.
     */
    @Test
    public void theKeptSkinIsDroppedWithSmsModeOffAndComesBackWithItOn() throws Exception {
        try {
            start(1);
            // A restart reads the kept skin.
            ReflectionHelpers.setStaticField(ConfigProvider.class, "instance", null);
            assertEquals(1, smsMode());
            start(0);
            // A start with sms_mode 0 removes the kept skin package.
            assertFalse(SkinApkManager.hasApk(RuntimeEnvironment.getApplication()));
            start(1);
        } finally {
            // Always leaves sms_mode 0 for later tests.
            start(0);
        }
    }

    @Test
    public void smsLoginSignsInWithTheSentCodeAWrongOneIsRefused() throws Exception {
        userWithPhone("quin", "pw-2", "13800000002");
        LoginActivity login = open(intent());
        login.findViewById(R.id.tv_sms_login).performClick();
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String code = askCode(sms, "13800000002");
        ((EditText) sms.findViewById(R.id.et_code)).setText(code + "0");
        sms.findViewById(R.id.btn_commit).performClick();
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(UserManager.getInstance().isLoggedIn());

        ((EditText) sms.findViewById(R.id.et_code)).setText(code);
        sms.findViewById(R.id.btn_commit).performClick();
        assertTrue(await(sms::isFinishing, 8000));
        assertEquals("quin", UserManager.getInstance().getUsername2());
        // As with password login, SMS login also signs in to chat with the user's id.
        assertEquals(String.valueOf(UserManager.getInstance().getUserId()), EMClient.getInstance().getCurrentUser());
        assertTrue("settings fetched for the new user", await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000));
    }

    @Test
    public void passwordResetByPhoneThenTheNewOneSignsIn() throws Exception {
        userWithPhone("rosa", "old-pw", "13800000003");
        LoginActivity login = open(intent());
        login.findViewById(R.id.forget).performClick();
        // The forget link's screen is started asynchronously, so the test waits for it.
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null, 8000));
        FindPasswordByPhoneActivity reset = Robolectric.buildActivity(FindPasswordByPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.et_code)).setText(askCode(reset, "13800000003"));
        ((EditText) reset.findViewById(R.id.et_password)).setText("new-pw");
        reset.findViewById(R.id.btn_commit).performClick();
        assertTrue(await(reset::isFinishing, 8000));

        // The new password works on a fresh login screen.
        signIn(open(intent()), "rosa", "new-pw");
        assertTrue(await(() -> UserManager.getInstance().isLoggedIn(), 8000));
        assertEquals("rosa", UserManager.getInstance().getUsername2());
        assertTrue("settings fetched for the user", await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000));
    }

    /** A form left while the settings load sets nothing up when they come, and stays off the app's bus. */
    @Test
    public void aFormLeftWhileTheSettingsLoadStaysOffTheBus() throws Exception {
        // No settings, and their fetch held until the form is gone.
        InitDataManager.getInstance().clearUserInfo();
        // Setting the flag to true holds off the settings fetch while the form exists, so they
        // cannot arrive before it is destroyed.
        InitDataManager.setFetching(InitDataManager.getInstance(), true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent()).setup();
        LoginFragment form = null;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                form = (LoginFragment) f;
            }
        }
        assertNotNull(form);
        // The form is destroyed before any settings arrive.
        controller.pause().stop().destroy();

        // The reset fetches them (and leaves the user info due for a refresh, as later tests expect).
        InitDataManager.getInstance().reset();
        assertTrue(await(() -> InitDataManager.getInstance().isSettingsComplete(), 8000));
        // Runs whatever the settings' arrival posted to the main thread before the bus is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.getBus().isRegistered(form));
    }
}
