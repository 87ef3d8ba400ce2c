/*
 * Robolectric tests that open the main tab activity on its chat tab and read the rows of the
 * conversation list. Each test first calls signIn, which registers a fresh forum user, saves it
 * locally and logs that user id into the chat client. Messages to that user are then sent from
 * account "3" through EMClient.forUser. The tab's fragment is found by the tag "tab3". The row
 * helper drives the main looper and lays the list out until a row with the wanted name appears,
 * and text reads one TextView of a row.
 */
package com.talvaza.forum.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.RetrofitClient;
import app.network.api.UserService;
import app.user.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ChatAllHistoryFragmentTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static String signIn(String name) throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("username", name);
        account.put("password", "pw123456");
        // execute() makes the register call synchronously, so the user exists before the chat
        // login below.
        BaseEntity<UserDataEntity> reg = RetrofitClient.getInstance().create(UserService.class).register(account).execute().body();
        app.base.data.DbManager.getInstance().saveUserData(reg.getData());
        UserManager.getInstance().setUserData(null);
        String uid = String.valueOf(reg.getData().getUser_id());
        EMChatManager.resetStore();
        // The chat login id is the forum user id as text; for example, user_id 42 logs in as "42".
        EMClient.getInstance().login(uid, "pw", null);
        return uid;
    }

    /** The row of a conversation whose name shows the given text, waiting up to 8 s for it. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // Polls for at most 8000 ms of wall time before giving up with an AssertionError.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs 100 ms of main-looper work and then forces a 1080 by 5000 px measure
            // and layout, so the RecyclerView binds its current items as child views that can be
            // searched.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Only rows laid out as children are searched, so a row that falls below the 5000
                // px layout is not found.
                if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) return child;
            }
            // A short real sleep lets work on other threads, such as network replies and chat
            // delivery, move on between looper passes.
            Thread.sleep(20);
        }
        throw new AssertionError("no conversation " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The chat tab lists conversations with last message (a text, then a picture) and unread count, the admin's welcome to a registered user and the system ones. */
    @Test
    public void chatTabListsConversationsWithUnreadCounts() throws Exception {
        String me = signIn("cat");
        // Both messages are addressed to the signed-in user and carry "from" = "Dee", and the list
        // shows that value as the row's name.
        EMMessage one = EMMessage.createTxtSendMessage("one", me);
        one.setAttribute("from", "Dee");
        EMClient.forUser("3").chatManager().sendMessage(one);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dee.jpg");
        // The file only has to exist for createImageSendMessage; its three bytes are not an image.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        EMMessage two = EMMessage.createImageSendMessage(picture.getPath(), false, me);
        two.setAttribute("from", "Dee");
        EMClient.forUser("3").chatManager().sendMessage(two);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatAllHistoryFragment page = (ChatAllHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);

        // The last message is the picture, so the content shows the picture label. Two unread
        // messages give the count "2".
        View dee = row(list, "Dee");
        assertEquals("[图片]", text(dee, R.id.tv_content));
        assertEquals("2", text(dee, R.id.tv_unread));
        long end = System.currentTimeMillis() + 8000;
        // Waits up to 8 s for conversation "1" to exist in the chat client, then
        // refreshConversations rebuilds the list so its row can be found.
        while (EMClient.getInstance().chatManager().getConversation("1") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        page.refreshConversations();
        assertTrue(text(row(list, "admin"), R.id.tv_content).startsWith("欢迎来到"));
        assertEquals("点击查看别人给你的评论哦", text(row(list, "评论通知"), R.id.tv_content));

        // The tap on Dee's row starts the chat activity. Building that activity opens the
        // conversation, and after a refresh Dee's unread badge is GONE.
        row(list, "Dee").performClick();
        ChatActivityOpened.open(main);
        shadowOf(Looper.getMainLooper()).idle();
        page.refreshConversations();
        assertEquals(View.GONE, row(list, "Dee").findViewById(R.id.tv_unread).getVisibility());
    }

    /** A message received while the chat tab shows comes into its list: the app's chat sign-in listens for messages. */
    @Test
    public void aMessageReceivedWhileTheTabShowsComesIn() throws Exception {
        String me = signIn("dan");
        // The test expects this chat sign-in to be what makes the page receive messages that
        // arrive later.
        LoginActivity.getImAccount(false);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tab_chat).performClick();
        // Three seconds of looper time let the tab and the chat sign-in settle before the message
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        ChatAllHistoryFragment page = (ChatAllHistoryFragment) main.getSupportFragmentManager().findFragmentByTag("tab3");

        EMMessage hi = EMMessage.createTxtSendMessage("hi there", me);
        hi.setAttribute("from", "Eve");
        EMClient.forUser("3").chatManager().sendMessage(hi);
        // No refreshConversations call comes before this lookup, so Eve's row can only appear
        // through the received message.
        assertEquals("hi there", text(row(page.requireView().findViewById(R.id.recyclerView), "Eve"), R.id.tv_content));
    }

    /** Opens the activity the tap started, as Android would. */
    private static final class ChatActivityOpened {
        static void open(MainTabActivity main) {
            // getNextStartedActivity gives the intent that the row tap recorded, and setup() takes
            // that activity through its start-up callbacks.
            Robolectric.buildActivity(com.talvaza.forum.activity.Chat.ChatActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
        }
    }
}
