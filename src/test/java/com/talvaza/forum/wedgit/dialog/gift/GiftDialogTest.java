/*
 * Robolectric tests of GiftDialog that check their results against ForumServer's store. setUp adds
 * a user row to the server's users table and saves a matching local user with the same id, name
 * and token. It also builds a bare FragmentActivity to host the dialog. Each test opens the dialog
 * with a GiftSourceEntity and pumps the main looper until the ViewPager's first page has the rows
 * it needs. It then clicks and checks the latest toast, the intents the activity started, or
 * server tables. Stands.start() runs once before all tests, and signOut logs the user out after
 * each test, so every setUp starts from a fresh login.
 */
package com.talvaza.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.entity.gift.GiftSourceEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;

/** The gift picker shows each gift's picture; sending a gift in a live room: a free gift is given; a paid one goes to the (unpaid) pay screen. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogTest {
    /**
     * Host activity, rebuilt for every test in setUp; send() attaches its dialogs here, and the
     * paid-gift test reads the intents started from it.
     */
    private FragmentActivity room;
    /**
     * Server-side row of the signed-in user; setUp and the gift_users check both read "id" from
     * this object after the insert, not from the store.
     */
    private JSONObject giver;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    @Before
    public void setUp() {
        // The ordered flag makes fastjson keep keys in insertion order.
        giver = new JSONObject(true);
        giver.put("username", "giver");
        giver.put("follows", new JSONArray());
        giver.put("fans", new JSONArray());
        // nanoTime makes each test's token differ from the one saved by the test before it.
        String token = "giver-" + System.nanoTime();
        giver.put("token", token);
        ForumServer.get().store().insert("users", giver);
        // The local user copies the server row's id, name and token, so the signed-in user and the
        // server row always agree.
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(giver.getIntValue("id"));
        user.setUsername("giver");
        user.setBearerToken(token);
        // The database is initialised before saveUserData writes to it; reversing these two calls
        // would save into an uninitialised store.
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // setup() takes the activity through create, start, resume and visible, so fragment
        // transactions can be committed on it.
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Polls done roughly every 120 ms for up to 5 seconds. Each round advances the paused main
     * looper's clock by 100 ms, so posted and delayed work runs, and sleeps 20 ms so background
     * threads can progress. On timeout it returns silently; callers follow it with an assert, or
     * with code that fails without the awaited state.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Opens the picker for a live-room source sent to uid 1 with target 1 and waits until the row
     * at giftIndex is laid out. It then selects that gift and presses send. Only the ViewPager's
     * first page is searched, so giftIndex must fall on that page. The click's effects arrive
     * later, and callers await them.
     */
    private GiftDialog send(int giftIndex) throws InterruptedException {
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(GiftSourceEntity.TYPE_LIVE);
        source.setToUid(1);
        source.setTargetId(1);
        GiftDialog dialog = new GiftDialog();
        dialog.showGift(room.getSupportFragmentManager(), source);
        // Idling runs the pending fragment transaction, so getDialog() below is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.getDialog().findViewById(R.id.vp_gift);
        // The pager starts with no children and the page's rows appear only later, so the row must
        // be laid out before it can be clicked.
        await(() -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(giftIndex) != null);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // The row click selects the gift and the send button acts on that selection, so these two
        // clicks must stay in this order.
        page.findViewHolderForAdapterPosition(giftIndex).itemView.performClick();
        dialog.getDialog().findViewById(R.id.tv_gift_send).performClick();
        return dialog;
    }

    /** A picker left open while its screen is recreated closes; it has no gift source to load. */
    @Test
    public void anOpenPickerClosesWhenItsScreenIsRecreated() {
        // A separate controller instead of room, because recreate() needs the ActivityController.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(GiftSourceEntity.TYPE_LIVE);
        new GiftDialog().showGift(screen.get().getSupportFragmentManager(), source);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the activity and restores its fragments into a new instance, and
        // screen.get() then returns that new instance.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means no fragment with this tag survived into the recreated activity.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("GiftDialog"));
    }

    /**
     * covers() counts only laid-out children of the first page, so the expected 3 refers to the
     * gift rows shown on that page.
     */
    @Test
    public void eachGiftShowsItsPicture() throws Exception {
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(GiftSourceEntity.TYPE_LIVE);
        source.setToUid(1);
        GiftDialog dialog = new GiftDialog();
        dialog.showGift(room.getSupportFragmentManager(), source);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.getDialog().findViewById(R.id.vp_gift);
        await(() -> pager.getChildCount() > 0 && covers((RecyclerView) pager.getChildAt(0)) == 3);
        assertEquals(3, covers((RecyclerView) pager.getChildAt(0)));
    }

    /**
     * Counts the page's attached rows whose SimpleDraweeView hierarchy holds an actual image. A
     * row still showing only a placeholder, or one not laid out, adds 0.
     */
    private static int covers(RecyclerView page) {
        int shown = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            shown += ((SimpleDraweeView) page.getChildAt(i).findViewById(R.id.sdv_gift_cover)).getHierarchy().hasImage() ? 1 : 0;
        }
        return shown;
    }

    /**
     * Success is checked two ways: by the latest toast, and by server row 1 of live_rooms, whose
     * gift_users must include the giver's id.
     */
    @Test
    public void aFreeGiftIsGivenToTheHostAndCountsForTheRoom() throws Exception {
        send(0);
        await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // Row 1 matches setTargetId(1) in send().
        JSONObject liveRoom = ForumServer.get().store().find("live_rooms", "id", 1);
        assertTrue(liveRoom.getJSONArray("gift_users").contains(giver.getInteger("id")));
    }

    @Test
    public void aPaidGiftOpensThePayScreenAndIsNotGiven() throws Exception {
        // The table is counted before sending, so the last assert proves this send added nothing,
        // whatever earlier tests left behind.
        int given = ForumServer.get().store().table("gift_sends").size();
        send(1);
        // peek waits without consuming the intent, and getNextStartedActivity then takes that same
        // intent.
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // pay_info must be a positive int extra; 0 is the default returned when the extra is
        // missing.
        assertTrue(pay.getIntExtra("pay_info", 0) > 0);
        assertEquals(given, ForumServer.get().store().table("gift_sends").size());
    }
}
