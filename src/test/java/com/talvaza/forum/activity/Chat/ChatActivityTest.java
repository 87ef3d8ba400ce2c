/*
 * Tests ChatActivity against the in-process chat client. User 1 is signed in before each test, and
 * the other side is reached with EMClient.forUser("2"). Messages from either user are checked both
 * in the client's conversations and in the chat's RecyclerView rows. open, row and text are shared
 * with BaiduMapActivityTest: open builds the chat as the app does, row forces layout so a position
 * has a view holder, and text reads a TextView from a row. Server reachability is a static switch,
 * so it is restored after every test.
 */
package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Chat.adapter.ChatActivityAdapter;
import com.talvaza.forum.activity.photo.PhotoSeeAndSaveChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.network.AppConstants;
import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        // Clears the previous test's messages, so row 0 is always this test's first message.
        EMChatManager.resetStore();
        EMClient.getInstance().login("1", "pw", null);
    }

    @After
    public void tearDown() {
        // failedSendIsResent turns the server off; restoring it here also covers a failed
        // assertion that skips that test's own restore, which would otherwise break sending in
        // later tests.
        EMClient.setServerReachable(true);
    }

    /** As SessionNavigator.openChat opens it: uid as text, nickname, avatar. */
    static ChatActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", "Bo");
        // The avatar URL points at ForumServer, so the image is served over loopback by the server
        // Stands.start launched.
        intent.putExtra("headimagename", ForumServer.get().url() + "storage/file/avatar/default-female-1.png");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static RecyclerView.ViewHolder row(ChatActivity activity, int position) {
        // Idling first puts messages posted to the adapter into the list before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_chat_list);
        // With EXACTLY 1080 by 20000 the list is tall enough to lay out every row these tests add
        // (eight at most), so the holder lookup below finds each of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Each call measures and lays out again, so a holder taken after a change reflects the
        // rebound row; an off-screen position gives null.
        return list.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static String file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Only the path travels in messages, and no check reads these bytes back.
            out.write(new byte[]{1, 2, 3});
        }
        // Writing the same name again overwrites the file and returns the same path, so
        // file("a.jpg") can later be compared with the image body's local URL.
        return f.getAbsolutePath();
    }

    /** Taps a picker button of the chat and answers Android's picker with the file. */
    private static void pick(ChatActivity activity, int button, String path) {
        activity.findViewById(button).performClick();
        // The chat's own request intent is replayed with RESULT_OK and a file Uri, as Android's
        // picker returns a chosen file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(path))));
    }

    /** Text, a picked picture and voice file and a location are sent in order and reach the other user; rows render both ways. */
    @Test
    public void rowsRenderForEachKindBothWays() throws Exception {
        ChatActivity activity = open("2");
        ((EditText) activity.findViewById(R.id.et_chat_content)).setText("hello");
        activity.findViewById(R.id.btn_chat_send).performClick();
        pick(activity, R.id.btn_chat_picture, file("a.jpg"));
        pick(activity, R.id.btn_chat_voice, file("a.amr"));
        // The location goes straight through the client; the map flow is covered by
        // BaiduMapActivityTest.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createLocationSendMessage(30.5, 114.3, "Sent St 1", "2"));
        // User 2's conversation with 1 holds what 1 sent, in send order.
        List<EMMessage> got = EMClient.forUser("2").chatManager().getConversation("1").getAllMessages();
        assertEquals(Arrays.asList(EMMessage.Type.TXT, EMMessage.Type.IMAGE, EMMessage.Type.VOICE, EMMessage.Type.LOCATION),
                got.stream().map(EMMessage::getType).collect(Collectors.toList()));
        assertTrue(got.stream().allMatch(m -> m.status() == EMMessage.Status.SUCCESS));
        // The picked file's absolute path becomes the image body's local URL unchanged.
        assertEquals(file("a.jpg"), ((EMImageMessageBody) got.get(1).getBody()).getLocalUrl());
        EMChatManager peer = EMClient.forUser("2").chatManager();
        peer.sendMessage(EMMessage.createTxtSendMessage("hi back", "1"));
        peer.sendMessage(EMMessage.createImageSendMessage(file("b.jpg"), false, "1"));
        peer.sendMessage(EMMessage.createVoiceSendMessage(file("b.amr"), 5, "1"));
        peer.sendMessage(EMMessage.createLocationSendMessage(30.6, 114.4, "Got Rd 2", "1"));
        // refresh reloads the conversation, so rows 0 to 3 are the sent messages and rows 4 to 7
        // the replies, in that order.
        activity.refresh();

        assertEquals("hello", text(row(activity, 0), R.id.tv_chatcontent));
        // Picture and voice rows carry no text to compare, so the check is on which holder class
        // the adapter chose.
        assertEquals("SentPictureHolder", row(activity, 1).getClass().getSimpleName());
        assertEquals("SentVoiceViewHolder", row(activity, 2).getClass().getSimpleName());
        assertEquals("Sent St 1", text(row(activity, 3), R.id.tv_location));
        assertEquals("hi back", text(row(activity, 4), R.id.tv_chatcontent));
        assertEquals("PictureMessageHolder", row(activity, 5).getClass().getSimpleName());
        assertEquals("ItemVoice_ReceivedViewHolder", row(activity, 6).getClass().getSimpleName());
        assertEquals("Got Rd 2", text(row(activity, 7), R.id.tv_location));
        // With the chat open, nothing from user 2 is left unread.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("2").getUnreadMsgCount());
    }

    /** A picture received in chat opens in the viewer from its row, loaded from the chat server; 保存 puts it in the phone's pictures. */
    @Test
    public void receivedPictureIsSaved() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.png");
        // A real 6x4 PNG is needed here, because the picture is loaded for display and its bytes
        // are compared with the saved copy.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(6, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        EMClient.forUser("2").chatManager().sendMessage(EMMessage.createImageSendMessage(png.getPath(), false, "1"));
        ChatActivity activity = open("2");
        ((ChatActivityAdapter.PictureMessageHolder) row(activity, 0)).picture.performClick();
        PhotoSeeAndSaveChatActivity viewer = Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Uri shown = Uri.parse(((EMImageMessageBody) EMClient.getInstance().chatManager().getConversation("2").getAllMessages().get(0).getBody()).getThumbnailUrl());
        long end = System.currentTimeMillis() + 8000;
        // Save is pressed only once Fresco has the thumbnail URL in its disk cache, or after eight
        // seconds of wall time.
        while (!Fresco.getImagePipeline().isInDiskCacheSync(shown) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // listFiles returns null while the folder does not exist yet, hence the null check in the
        // count below.
        File[] before = new File(AppConstants.imagesDir).listFiles();
        viewer.findViewById(R.id.btn_save).performClick();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] after = new File(AppConstants.imagesDir).listFiles();
        File saved = after[after.length - 1];
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        // Byte equality shows the saved file is the PNG exactly as sent.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** A failed send shows its failed mark; tapping it and confirming sends it again. */
    @Test
    public void failedSendIsResent() {
        ChatActivity activity = open("2");
        // With the server unreachable, the send below fails and the row shows its failed mark.
        EMClient.setServerReachable(false);
        ((EditText) activity.findViewById(R.id.et_chat_content)).setText("lost");
        activity.findViewById(R.id.btn_chat_send).performClick();
        View status = row(activity, 0).itemView.findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Nothing reached user 2 while the server was down.
        assertEquals(0, EMClient.forUser("2").chatManager().getUnreadMessageCount());

        EMClient.setServerReachable(true);
        // Tapping the failed mark opens a confirmation dialog; its tv_confirm button triggers the
        // resend.
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // row is called again instead of reusing status, because the row is rebound after the
        // resend.
        assertEquals(View.GONE, row(activity, 0).itemView.findViewById(R.id.msg_status).getVisibility());
        // Still one message: the resend reuses the failed message instead of adding a second one.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("2").getAllMsgCount());
        assertEquals(1, EMClient.forUser("2").chatManager().getUnreadMessageCount());
    }

    /** Long-pressing a received text and choosing copy puts its text on the clipboard. */
    @Test
    public void copyPutsTextOnClipboard() {
        // Sent by user 2 before the chat opens, so it is row 0 and a received text.
        EMClient.forUser("2").chatManager().sendMessage(EMMessage.createTxtSendMessage("copy me", "1"));
        ChatActivity activity = open("2");
        row(activity, 0).itemView.findViewById(R.id.tv_chatcontent).performLongClick();
        // Robolectric keeps the latest PopupWindow shown, which is the one the long press opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Choosing copy also dismisses the popup.
        assertTrue(!popup.isShowing());
    }
}
