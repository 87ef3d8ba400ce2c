package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talvaza.forum.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.base.db.DbInitializer;
import app.common.ChatManager;
import shared.toolkit.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DbInitializer.init(RuntimeEnvironment.getApplication());
        EMChatManager.resetStore();
        ChatManager.getInstance().init(RuntimeEnvironment.getApplication());
        EMClient.getInstance().login("1", "pw", null);
    }

    @After
    public void tearDown() {
        EMClient.setServerReachable(true);
    }

    /** As SessionNavigator.openChat opens it: uid as text, nickname, avatar. */
    private ChatActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", "Bo");
        intent.putExtra("headimagename", "http://127.0.0.1/a.png");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    private String row(ChatActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_chat_content)).setText(text);
        activity.findViewById(R.id.btn_chat_send).performClick();
    }

    @Test
    public void sentTextShowsAsRowIsStoredAndAnswerShows() {
        ChatActivity activity = open("2");
        send(activity, "hello");

        assertEquals("hello", row(activity, 0, R.id.tv_chat_row_content));
        EMConversation mine = EMClient.getInstance().chatManager().getConversation("2");
        assertEquals(1, mine.getAllMsgCount());
        EMConversation theirs = EMClient.forUser("2").chatManager().getConversation("1");
        assertEquals(1, theirs.getUnreadMsgCount());
        assertEquals("hello", ((EMTextMessageBody) theirs.getLastMessage().getBody()).getMessage());

        EMClient.forUser("2").chatManager().sendMessage(EMMessage.createTxtSendMessage("hi back", "1"));

        assertEquals("hi back", row(activity, 1, R.id.tv_chat_row_content));
        assertEquals(0, mine.getUnreadMsgCount());
    }

    @Test
    public void unreadCountFallsWhenConversationIsOpened() {
        EMClient.forUser("3").chatManager().sendMessage(EMMessage.createTxtSendMessage("one", "1"));
        EMClient.forUser("3").chatManager().sendMessage(EMMessage.createTxtSendMessage("two", "1"));
        assertEquals(2, EMClient.getInstance().chatManager().getUnreadMessageCount());

        open("3");

        assertEquals(0, EMClient.getInstance().chatManager().getConversation("3").getUnreadMsgCount());
    }

    @Test
    public void failedSendShowsFailedAndIsResent() {
        ChatActivity activity = open("2");
        EMClient.setServerReachable(false);
        send(activity, "lost");

        assertEquals(activity.getString(R.string.chat_send_failed), row(activity, 0, R.id.tv_chat_row_status));
        assertEquals(0, EMClient.forUser("2").chatManager().getUnreadMessageCount());

        EMClient.setServerReachable(true);
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chat_row_status).performClick();

        assertEquals("", row(activity, 0, R.id.tv_chat_row_status));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("2").getAllMsgCount());
        assertEquals(1, EMClient.forUser("2").chatManager().getUnreadMessageCount());
    }
}
