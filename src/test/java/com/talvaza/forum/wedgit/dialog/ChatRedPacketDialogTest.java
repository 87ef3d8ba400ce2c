/*
 * Plays one red-packet hand-off end to end: a server packet row, a chat message carrying its id, a
 * tap in ChatActivity, ChatRedPacketDialog opening it, and the wallet screen showing the result.
 * Setup inserts a new server user with a unique token, mirrors it in the local database and
 * UserManager, resets the chat store and logs that user into the chat client, so each test starts
 * with an empty conversation. The test has user 900 send the packet message, opens the chat with
 * 900, taps the packet row and the dialog's gold view, then checks the amount, the server receipt,
 * the receipt chat message and the wallet balance.
 */
package com.talvaza.forum.wedgit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Chat.ChatActivity;
import com.talvaza.forum.activity.My.wallet.MyWalletDetailActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;

/** A red packet received in a chat opens through the server, shows the share, and sends the receipt. */
@RunWith(RobolectricTestRunner.class)
public class ChatRedPacketDialogTest {
    /**
     * The signed-in user's server row; the id insert assigns serves as both local user id and chat
     * id.
     */
    private JSONObject me;
    private ActivityController<ChatActivity> screen;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() throws ReflectiveOperationException {
        // true makes the fastjson object keep its keys in insertion order.
        me = new JSONObject(true);
        me.put("username", "taker");
        // nanoTime makes the token unique, so user rows from different tests never share one.
        String token = "taker-" + System.nanoTime();
        me.put("token", token);
        // insert fills in the id that the following lines read from me.
        ForumServer.get().store().insert("users", me);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(me.getIntValue("id"));
        user.setUsername("taker");
        user.setBearerToken(token);
        // The local database is initialised before the user is saved into it.
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // Empties the chat store so messages from earlier tests are gone.
        EMChatManager.resetStore();
        // Signs the chat client in as this user; null passes no callback.
        EMClient.getInstance().login(me.getString("id"), "pw", null);
        // The gold sound plays from res/raw; Robolectric's player needs to be told it is playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The tap guard's last time is process-wide, but each test's clock starts again at zero.
        java.lang.reflect.Field last = app.common2.NavigationUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -1 lets the first tap through the guard even at clock time zero.
        last.setLong(null, -1);
    }

    @After
    public void signOut() {
        // Takes the chat screen through pause, stop and destroy when a test built one.
        if (screen != null) screen.pause().stop().destroy();
        UserManager.getInstance().logout();
    }

    /**
     * Polls for up to 8 s with 100 ms of looper time per round and returns quietly on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void openingAReceivedPacketShowsTheShareAndSendsTheReceipt() throws Exception {
        JSONObject stored = new JSONObject(true);
        stored.put("uid", 900);
        // A sum of 500 split over num 2; the expected 2.50 below matches 500 / 2 = 250 read as
        // hundredths.
        stored.put("sum", 500);
        stored.put("num", 2);
        stored.put("msg", "恭喜发财，大吉大利");
        // The generated id is what the chat message points to.
        int pid = ForumServer.get().store().insert("packets", stored).getIntValue("id");
        // Addressed to this test's user and sent below from user 900's client, so it arrives as
        // received.
        EMMessage packet = EMMessage.createTxtSendMessage("[红包]", me.getString("id"));
        org.json.JSONObject ext = new org.json.JSONObject();
        ext.put("red_packet_id", pid);
        ext.put("red_packet_msg", "恭喜发财，大吉大利");
        ext.put("red_packet_status", 0);
        // The red_packet attribute carries the packet id, the wish text and status 0, from which
        // the chat row is shown as a packet.
        packet.setAttribute("red_packet", ext);
        // forUser gives user 900's chat manager, making 900 the sender.
        EMClient.forUser("900").chatManager().sendMessage(packet);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // uid names the other side of the chat, and nickname is the name the receipt text uses.
        intent.putExtra("uid", "900");
        intent.putExtra("nickname", "Bo");
        intent.putExtra("headimagename", ForumServer.get().url() + "storage/file/avatar/default-female-1.png");
        screen = Robolectric.buildActivity(ChatActivity.class, intent);
        ChatActivity chat = screen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        // Laid out 5000 px tall so the packet row at position 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Taps the packet image in the first row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_rec_pic).performClick();
        // A second of looper time lets the dialog fragment be shown and attached.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // Looked up by the tag ChatRedPacketDialog under which the chat shows it.
        ChatRedPacketDialog dialog = (ChatRedPacketDialog) chat.getSupportFragmentManager().findFragmentByTag("ChatRedPacketDialog");
        assertNotNull(dialog);
        // The wish text from the message fills the big wishes view.
        assertEquals("恭喜发财，大吉大利", dialog.tvWishesBig.getText().toString());
        dialog.goldRotationView.performClick();
        // The null check keeps the poll from throwing before llGetMoney is bound; the wait ends
        // when the money panel is visible.
        await(() -> dialog.llGetMoney != null && dialog.llGetMoney.getVisibility() == View.VISIBLE);

        assertEquals("2.50元", dialog.tvMoney.getText().toString());
        // The packet row on the server now lists a receipt for the taker's uid.
        JSONArray receipts = ForumServer.get().store().find("packets", "id", pid).getJSONArray("receipts");
        assertEquals(me.getIntValue("id"), receipts.getJSONObject(0).getIntValue("uid"));
        // Read from 900's conversation with the taker; the newest message is the receipt.
        List<EMMessage> sent = EMClient.forUser("900").chatManager().getConversation(me.getString("id")).getAllMessages();
        EMMessage receipt = sent.get(sent.size() - 1);
        // The receipt names the sender by the nickname Bo given to the chat.
        assertEquals("你领取了Bo的红包", ((com.hyphenate.chat.EMTextMessageBody) receipt.getBody()).getMessage());

        dialog.tv_into_wallet.performClick();
        // Taken from the application's record of started activities and used to build the wallet
        // screen.
        Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyWalletDetailActivity shown = Robolectric.buildActivity(MyWalletDetailActivity.class, wallet).setup().get();
        // The balance text is read as the second child of the content's root layout.
        TextView balance = (TextView) ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The balance fills in after loading, so the wait is for non-empty text.
        await(() -> balance.getText().length() > 0);
        // The balance equals the 2.50 just taken.
        assertEquals("余额 2.50元", balance.getText().toString());
    }
}
