/*
 * Drives the pai detail screen from intents made by SessionNavigator for a side id, against the
 * ForumServer store. Before each test, the active network becomes a connected WIFI network, and
 * the tap guard's last time in NavigationUtils is reset. Tests that need a user register one
 * through UserService and pass it to UserManager. Each test waits with idleUntil until the
 * RecyclerView pager has bound its holders, then acts on holder views. The checks read the store,
 * the IPlayer state, dialogs, the clipboard, toasts or the saved file.
 */
package com.talvaza.forum.fragment.pai;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Pai.PaiDetailActivity;
import com.talvaza.forum.activity.video.VideoRecommendActivity;
import com.talvaza.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.talvaza.forum.entity.pai.newpai.PaiRecommendVideoEntity;
import com.talvaza.forum.fragment.pai.adapter.PaiDetailVideoAdapter;
import com.talvaza.forum.wedgit.VideoDetailPileLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common2.NavigationUtils;
import app.common2.PermissionHelper;
import app.common2.SessionNavigator;
import app.gift.GiftRecord;
import app.network.RetrofitClient;
import app.network.api.UserService;
import app.pai.PaiStub;
import app.share.dialog2.ShareDialog;
import app.share.dialog2.ShareTest;
import app.user.UserManager;
import server.ForumServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pai video opens in the pager, plays through the player stand-in, a like reaches the server, and it pages on through side/view to the next video, whose share copies its link. */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailVideoFragmentTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void onWifi() {
        // Robolectric's default network has no type name (a phone's always has one): be on WIFI.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // NetworkInfo has no setter for mTypeName, so it is written by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Installed as the active network on the connectivity manager's shadow.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @Before
    public void tapsAllowed() throws ReflectiveOperationException {
        // The tap guard's last time is process-wide, but each test's clock starts again at zero.
        Field last = NavigationUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is private and static: setAccessible opens it, and null is the target for a
        // static field. -1 is below any clock value of a test whose clock starts at zero.
        last.setLong(null, -1);
    }

    /**
     * Polls like waitFor in the board test, but returns without failing at 8 seconds. The caller's
     * next check reports a timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void signUp(String name) throws java.io.IOException {
        Map<String, Object> account = new HashMap<>();
        account.put("username", name);
        account.put("password", "pw123456");
        // execute() runs the register call on this thread. The returned user data becomes the
        // signed-in user, and each test uses its own name.
        UserManager.getInstance().setUserData(RetrofitClient.getInstance().create(UserService.class).register(account).execute().body().getData());
    }

    @Test
    public void playsThePostPagesOnAndLikes() throws Exception {
        signUp("vera");

        // Opens on side 502 with no other extras. The adapter later holds 501 as well, so the wait
        // is for more than one item.
        Activity activity = Robolectric.buildActivity(PaiDetailActivity.class,
                SessionNavigator.createPaiDetailIntent("502", null, "", "")).setup().get();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        PaiDetailVideoAdapter adapter = (PaiDetailVideoAdapter) pager.getAdapter();
        // Item 0 is the post that was opened; item 1 is the next one.
        assertEquals(502, adapter.getItem(0).getId());
        assertEquals(501, adapter.getItem(1).getId());

        PaiDetailVideoAdapter.VideoViewHolder first = (PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(0);
        // The first video waits behind the swipe hint; a tap dismisses it and the video plays.
        View hint = first.itemView.findViewById(R.id.hintGestureDetectLayout);
        // A down and an up at the same point and time make a tap on the hint layout.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idleUntil(() -> first.playerView.getPlayer() != null && first.playerView.getPlayer().getState() == IPlayer.started);
        assertEquals(IPlayer.started, first.playerView.getPlayer().getState());
        // The player's source is 502's video file.
        assertTrue(first.playerView.getPlayer().getSource().getUri().endsWith("storage/file/pai/market.mp4"));

        // The click must raise like_num on side 502's store row to 8, and the holder's like text
        // must show the same number.
        first.likeArea.performClick();
        JSONObject side = ForumServer.get().store().find("sides", "id", 502);
        idleUntil(() -> side.getIntValue("like_num") == 8);
        assertEquals(8, side.getIntValue("like_num"));
        assertEquals("8", first.likeText.getText().toString());

        // Paging on plays the next video; its share copies the post's link.
        pager.smoothScrollToPosition(1);
        // The holder for position 1 is looked up on every poll, since it may not exist until the
        // scroll lays it out.
        idleUntil(() -> pager.findViewHolderForAdapterPosition(1) != null
                && ((PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(1)).playerView.getPlayer() != null
                && ((PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(1)).playerView.getPlayer().getState() == IPlayer.started);
        PaiDetailVideoAdapter.VideoViewHolder second = (PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(1);
        assertTrue(second.playerView.getPlayer().getSource().getUri().endsWith("storage/file/pai/river.mp4"));
        // Settling on the last page passed the tap guard (the hand-off to recommendations); tap a while later.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Share is opened on the second video, not the first.
        second.shareArea.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // ShareTest.item finds the share row labelled 复制, and the click goes to that row's icon
        // view.
        ShareTest.item(ShadowDialog.getLatestDialog().findViewById(R.id.forum_recyclerView), "复制").findViewById(R.id.icon_share_cus).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the server's base url plus side/view?id=501, the second post's id.
        assertEquals(ForumServer.get().url() + "side/view?id=501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A gift and a reward sent on a post that had neither start its gift and reward lists with the sender. */
    @Test
    public void aGiftAndARewardOnAPostWithoutAnyStartTheirLists() throws Exception {
        signUp("yara");
        PaiDetailActivity activity = Robolectric.buildActivity(PaiDetailActivity.class,
                SessionNavigator.createPaiDetailIntent("502", null, "", "")).setup().get();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        // Item 0 here is side 502. Its gift and reward data are set to null so it becomes a post
        // with neither.
        PaiNewDetailEntity item = ((PaiDetailVideoAdapter) pager.getAdapter()).getItem(0);
        item.setGift_data(null);
        item.setReward_data(null);

        // The fragment in main_container gets the events by direct onEvent calls: a new
        // GiftRecord, then a PaiStub. Each list must then have a count of 1, with the signed-in
        // user first.
        PaiDetailVideoFragment fragment = (PaiDetailVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        fragment.onEvent(new GiftRecord());
        fragment.onEvent(new PaiStub());
        int uid = UserManager.getInstance().getUserId();
        assertEquals(1, item.getGift_data().getGift_num());
        assertEquals(uid, item.getGift_data().getUsers().get(0).getUid());
        assertEquals(1, item.getReward_data().getReward_num());
        assertEquals(uid, item.getReward_data().getUsers().get(0).getUid());
        // After both events, the first holder's pile layout is visible and of the REWARD type.
        VideoDetailPileLayout pile = ((PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(0)).pileLayout;
        assertEquals(VideoDetailPileLayout.TYPE.REWARD, pile.getType());
        assertEquals(View.VISIBLE, pile.getVisibility());
    }

    /** A post that came without share info still opens the share sheet. */
    @Test
    public void aPostWithoutShareInfoStillOpensTheShareSheet() throws Exception {
        // No user is signed up here. Side 501 loses its share data after binding, and the click
        // must still open a showing ShareDialog.
        Activity activity = Robolectric.buildActivity(PaiDetailActivity.class,
                SessionNavigator.createPaiDetailIntent("501", null, "", "")).setup().get();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView pager = activity.findViewById(R.id.recyclerView);
        ((PaiDetailVideoAdapter) pager.getAdapter()).getItem(0).setShare(null);
        ((PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(0)).shareArea.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** On a video whose download is allowed, the share sheet's 保存至相册 saves the video into the album. */
    @Test
    public void saveToAlbumDownloadsTheVideo() throws Exception {
        signUp("wren");
        // Side 501's store row is changed before the screen opens: downloads are allowed, and its
        // video blob becomes these eight bytes, compared later with the saved file.
        JSONObject side = ForumServer.get().store().find("sides", "id", 501);
        byte[] video = {0, 0, 0, 8, 'f', 't', 'y', 'p'};
        ForumServer.get().store().blobs().put("pai/river.mp4", video);
        side.put("video_allow_download", 1);
        try {
            // Storage permissions are granted before the screen starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
            Activity activity = Robolectric.buildActivity(PaiDetailActivity.class,
                    SessionNavigator.createPaiDetailIntent("501", null, "", "")).setup().get();
            idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                    && ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0) != null);
            RecyclerView pager = activity.findViewById(R.id.recyclerView);
            ((PaiDetailVideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(0)).shareArea.performClick();
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

            // The row labelled 保存至相册 is picked from the share sheet's list.
            ShareTest.item(ShadowDialog.getLatestDialog().findViewById(R.id.forum_recyclerView), "保存至相册").findViewById(R.id.icon_share_cus).performClick();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频已保存到"));
            // The toast text is 视频已保存到 followed by the saved path. The prefix is cut off, and the
            // file at that path is read back whole.
            File saved = new File(ShadowToast.getTextOfLatestToast().substring("视频已保存到".length()));
            assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        } finally {
            // Runs even when the test fails, so side 501's row no longer has the download flag for
            // later tests.
            side.remove("video_allow_download");
        }
    }
}
