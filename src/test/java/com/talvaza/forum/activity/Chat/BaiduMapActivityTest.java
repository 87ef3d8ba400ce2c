/*
 * Tests the location picker reached from a chat. A ChatActivity is opened through
 * ChatActivityTest.open, and the request from its location button is replayed into a
 * BaiduMapActivity. The map's result is then either fed back to the chat or checked directly. The
 * reported fix comes from system properties set once per class. Before each test the chat store is
 * reset, user 1 signs in and fine location is granted, so every test starts from an empty
 * conversation.
 */
package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
        // The address the map hands back is city followed by district, so the send test expects
        // 武汉市洪山区 together with latitude 30.5.
        System.setProperty("baidu.location.city", "武汉市");
        System.setProperty("baidu.location.district", "洪山区");
        System.setProperty("baidu.location.latitude", "30.5");
        System.setProperty("baidu.location.longitude", "114.3");
    }

    @Before
    public void signIn() {
        // Without the reset, messages from the previous test would stay in the conversations and
        // shift the row positions checked below.
        EMChatManager.resetStore();
        EMClient.getInstance().login("1", "pw", null);
        // Granted before any activity starts, so the map runs as if the user had already allowed
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the map from the chat's location button, as the chat does. */
    private static ShadowActivity.IntentForResult openMap(ChatActivity chat) {
        chat.findViewById(R.id.btn_chat_location).performClick();
        // The returned intent and request code are exactly what the chat started; tests build the
        // map from this intent and later hand the result back with it.
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    private static void idle() {
        // Runs everything queued on the paused main looper, including work the map posted during
        // setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map shows the device fix; send hands it back and the chat sends it as a location message. */
    @Test
    public void sendsTheFixIntoTheChat() {
        ChatActivity chat = ChatActivityTest.open("2");
        ShadowActivity.IntentForResult request = openMap(chat);
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, request.intent).setup().get();
        idle();

        map.findViewById(R.id.btn_location_send).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Delivering the map's result intent to the chat under the original request is what makes
        // the chat send the location message.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());

        // Read from user 2's side: a message user 1 sends to 2 lands in 2's conversation with 1.
        EMMessage last = EMClient.forUser("2").chatManager().getConversation("1").getLastMessage();
        EMLocationMessageBody body = (EMLocationMessageBody) last.getBody();
        assertEquals("武汉市洪山区", body.getAddress());
        assertEquals(30.5, body.getLatitude(), 1e-9);
        assertEquals("武汉市洪山区", ChatActivityTest.text(ChatActivityTest.row(chat, 0), R.id.tv_location));
    }

    /** A place picked on the search screen becomes the map's result. */
    @Test
    public void placePickedOnSearchIsReturned() {
        ChatActivity chat = ChatActivityTest.open("2");
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, openMap(chat).intent).setup().get();
        idle();
        // fl_root starts MapAddrSearchActivity for a result; the next line replays that request to
        // build it.
        map.findViewById(R.id.fl_root).performClick();
        MapAddrSearchActivity search = Robolectric.buildActivity(MapAddrSearchActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("图书馆");
        // Idling after setText lets the search for the typed text run and fill the list.
        idle();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // A zero spec is UNSPECIFIED; laying out at 1080x1920 then creates view holders, so
        // position 0 can be found and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Picking the first hit finishes the map as well as the search screen, with the place as
        // the map's result.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(map.isFinishing());
        assertEquals("武汉市市图书馆3号", shadowOf(map).getResultIntent().getStringExtra("address"));
        assertEquals(30.506, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
    }
}
