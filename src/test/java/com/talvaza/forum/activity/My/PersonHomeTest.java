/*
 * Opens user pages and the main tab bar under Robolectric and checks what the user header and the
 * gift module show from the forum server's users and gift data. shows() and waitShown() search the
 * view tree for a visible TextView with exactly the given text. waitShown() keeps advancing the
 * main looper until that text appears or ten seconds pass. signIn() gives a seeded user a token on
 * the server and saves it as the app's user, which the gift and 我的 tab tests need before they act.
 */
package com.talvaza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.entity.gift.GiftSourceEntity;
import com.talvaza.forum.wedgit.dialog.gift.GiftDialog;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.user.UserManager;
import server.ForumServer;

/** A user's page (the chat avatar's, the pai author's) and the 我的 tab: the user/profile header and received gifts from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Matches the whole text of a TextView only when isShown() holds, meaning it and all its
     * ancestors are visible; any other view that is not a ViewGroup gives false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return v.isShown() && text.equals(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fails the test itself, with the expected text as the message, when the ten seconds run out.
     */
    private static void waitShown(View v, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!shows(v, text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(text, shows(v, text));
    }

    private static View open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", uid);
        // visible() attaches the window so that isShown() can be true; the search starts from
        // main_container.
        return Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().visible().get().findViewById(R.id.main_container);
    }

    @Test
    public void userPageShowsTheStoredUserAndAnUnknownUidTheError() throws Exception {
        View admin = open("1");
        waitShown(admin, "admin");
        waitShown(admin, "Forum administrator");
        // The header joins the follow and fan counts: the seeded user 1 follows one user and has
        // no fans.
        waitShown(admin, "关注 1  粉丝 0");
        // A uid missing from the store ends with the server's message no such user on the page.
        waitShown(open("999"), "no such user");
    }

    /** Signs the app in as a seeded user, with a token the stand-in knows. */
    private static void signIn(int id, String name, String token) {
        // The same token goes on the server's row and on the saved user, so the app's requests are
        // matched to this user.
        ForumServer.get().store().find("users", "id", id).put("token", token);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(id);
        user.setUsername(name);
        user.setBearerToken(token);
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    /** A free gift sent from the gift picker shows on the receiver's page (its gift module). */
    @Test
    public void aGiftSentShowsOnTheReceiversPage() throws Exception {
        JSONObject gardener = ForumServer.get().store().insert("users", new JSONObject(true).fluentPut("username", "gardener")
                .fluentPut("sign", "").fluentPut("follows", new JSONArray()).fluentPut("fans", new JSONArray()));
        // User 1 sends to a brand-new user with no gifts yet, so the receiver's module reflects
        // only this one send.
        signIn(1, "admin", "tok-giver");
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(GiftSourceEntity.TYPE_FORUM);
        source.setToUid(gardener.getIntValue("id"));
        GiftDialog gifts = new GiftDialog();
        // The dialog is shown from a bare FragmentActivity; the source marks a forum gift
        // addressed to the new user.
        gifts.showGift(Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager(), source);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = gifts.getDialog().findViewById(R.id.vp_gift);
        waitShown(pager, "Flower");
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.getDialog().findViewById(R.id.tv_gift_send).performClick();
        // The wait ends on the success toast but asserts nothing; the receiver's page below is the
        // check.
        long end = System.currentTimeMillis() + 10000;
        while (!"赠送成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        View page = open(gardener.getString("id"));
        waitShown(page, "收到的礼物");
        waitShown(page, "Flower ×1");
    }

    @Test
    public void myTabIsTheSignedInUsersPageAndSignedOutOpensLogin() throws Exception {
        UserManager.getInstance().logout();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_my).performClick();
        // Signed out, the 我的 tab starts LoginActivity and the tab bar stays on tab 0.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.getCurrentTab());

        signIn(2, "lina", "tok-my");
        main.findViewById(R.id.tab_my).performClick();
        // The fragment tagged tab4 holds the 我的 page; in the seeded data user 2 follows no one and
        // has one fan.
        waitShown(main.getSupportFragmentManager().findFragmentByTag("tab4").requireView(), "关注 0  粉丝 1");
        assertTrue(shows(main.getSupportFragmentManager().findFragmentByTag("tab4").requireView(), "lina"));
    }
}
