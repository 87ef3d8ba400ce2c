/*
 * Registers a new account on the forum server through the Retrofit UserService, signs it in
 * through UserManager and opens XiaoETongActivity. It then checks the WebView cookie for the shop
 * host. The cookie is polled because the token arrives later than setup returns. Once the token is
 * there, the share button and the logout event are exercised on the same screen.
 */
package com.talvaza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.forum.core.event.LogoutEvent;
import app.network.RetrofitClient;
import app.network.api.UserService;
import app.share.dialog2.ShareDialog;
import app.user.UserManager;

/**
 * The shop page opens with the signed-in user's XiaoE login token from the forum server;
 * signing out takes the token away; the top bar's share opens the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoETongActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private ActivityController<XiaoETongActivity> controller;

    /** The app's bus outlives a test: the screen is destroyed so it stops listening. */
    @After
    public void signOutAndDestroy() {
        // The user is cleared before the screen is destroyed, on every test.
        UserManager.getInstance().clear();
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Polls CookieManager until the shop host's cookie holds a token starting with xe-, or until
     * ms milliseconds have passed, whichever comes first.
     */
    private static String shopCookie(String shopUrl, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        String cookie = CookieManager.getInstance().getCookie(shopUrl);
        while ((cookie == null || !cookie.contains("xe_token=xe-")) && System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms and sleeps 20 ms of real time, so both
            // posted main-thread work and background threads can move on.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            cookie = CookieManager.getInstance().getCookie(shopUrl);
        }
        // String.valueOf turns a missing cookie into the text null, so callers can call contains
        // without a null check.
        return String.valueOf(cookie);
    }

    @Test
    public void theShopOpensWithTheSignedInUsersToken() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("username", "shopper");
        account.put("password", "pw123456");
        // execute runs the request synchronously, and the data in the returned body becomes the
        // signed-in user.
        BaseEntity<UserDataEntity> reg = RetrofitClient.getInstance().create(UserService.class).register(account).execute().body();
        UserManager.getInstance().setUserData(reg.getData());

        controller = Robolectric.buildActivity(XiaoETongActivity.class).setup();
        XiaoETongActivity activity = controller.get();
        // The host is built from the app id resource; the next check makes sure that id yields a
        // plain word-character hostname.
        String shopUrl = "https://" + activity.getString(R.string.xiao_e_tong_app_id) + ".h5.xiaoeknow.com";
        assertTrue("the shop's address has a host", shopUrl.matches("https://\\w+\\.h5\\.xiaoeknow\\.com"));
        // Gives the token up to 8 seconds to show up.
        assertTrue(shopCookie(shopUrl, 8000).contains("xe_token=xe-"));

        activity.findViewById(R.id.iv_xiaoe_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        MyApplication.getBus().post(new LogoutEvent());
        // No looper idling follows the post, so the token has to be gone by the time the event has
        // been delivered.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(shopUrl)).contains("xe_token=xe-"));
    }
}
