/*
 * Checks the path from a share to a chat thread. It registers a new account through the user API,
 * saves it locally and logs the chat client in as that account. User "1" then sends it a text, so
 * exactly one recent conversation exists. A share started from a bare activity is replayed into
 * ChatRecentlyActivity, where tapping the only row must toast, finish and leave a message whose
 * shareInfo carries the title and link. Opening ChatActivity for that conversation and tapping the
 * sent card must then start SystemPostActivity for tid 2.
 */
package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.webview.ShareEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.base.data.DbManager;
import app.common2.SessionNavigator;
import app.network.RetrofitClient;
import app.network.api.UserService;
import app.user.UserManager;

/** The share sheet's chat entry: a contact tapped gets the share card, whose tap opens the thread. */
@RunWith(RobolectricTestRunner.class)
public class ChatRecentlyActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * RecyclerView creates its rows only after measure and layout. Without this call,
     * getChildAt(0) and findViewById on the list find no row views, so each list is sized to a
     * fixed 1080 by 1920 first.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aTappedContactGetsTheShareCardThatOpensTheThread() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("username", "sue");
        account.put("password", "pw123456");
        // The new account's user id is used both as the chat login name and as the receiver of the
        // first message, so both end up in the same conversation.
        UserDataEntity me = RetrofitClient.getInstance().create(UserService.class).register(account).execute().body().getData();
        DbManager.getInstance().saveUserData(me);
        UserManager.getInstance().setUserData(null);
        // Resets the chat message store, so conversations left by earlier tests cannot add rows
        // and break the item count of 1 below.
        EMChatManager.resetStore();
        EMClient.getInstance().login(String.valueOf(me.getUser_id()), "pw", null);
        EMMessage hello = EMMessage.createTxtSendMessage("hello", String.valueOf(me.getUser_id()));
        hello.setAttribute("from", "admin");
        // Sending as user "1" creates the one conversation that the recent list shows and that the
        // share goes into.
        EMClient.forUser("1").chatManager().sendMessage(hello);

        Activity thread = Robolectric.buildActivity(Activity.class).setup().get();
        SessionNavigator.shareToChat(thread, new ShareEntity("2", "Forum rules", "http://127.0.0.1/t2", "Be kind", "", 0, 0, "talvaza://thread/?tid=2"));
        // Replays the intent that shareToChat started, so ChatRecentlyActivity receives the
        // ShareEntity exactly as the navigator packed it.
        ChatRecentlyActivity recent = Robolectric.buildActivity(ChatRecentlyActivity.class, shadowOf(thread).getNextStartedActivity()).setup().get();
        RecyclerView list = laidOut(recent.findViewById(R.id.rv_chat_recently));
        assertEquals(1, list.getAdapter().getItemCount());
        // Taps the only conversation row, which should send the share card into it.
        list.getChildAt(0).performClick();

        assertEquals("已分享给admin", ShadowToast.getTextOfLatestToast());
        assertTrue(recent.isFinishing());
        // The card is read back from user "1"'s side of the conversation, which is keyed by the
        // new account's id.
        EMMessage shared = EMClient.forUser("1").chatManager().getConversation(String.valueOf(me.getUser_id())).getLastMessage();
        JSONObject card = shared.getJSONObjectAttribute("shareInfo");
        assertEquals("Forum rules", card.getString("shareTitle"));
        assertEquals("talvaza://thread/?tid=2", card.getString("shareDirect"));

        Intent chat = new Intent(thread, ChatActivity.class).putExtra("uid", "1").putExtra("nickname", "admin");
        ChatActivity sent = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // Runs the main-looper work that ChatActivity posts while loading, so the sent card's row
        // exists before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the card's picture area should open the thread named in the card's deep link.
        laidOut(sent.findViewById(R.id.rv_chat_list)).findViewById(R.id.row_sent_pic).performClick();
        Intent opened = shadowOf(sent).getNextStartedActivity();
        assertEquals("com.talvaza.forum.activity.Forum.SystemPostActivity", opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("tid"));
    }
}
