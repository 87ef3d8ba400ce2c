/*
 * Tests RedPacketListViewHolder against the forum server with user 1 signed in. A packet with
 * status 4 is bound to an inflated row, and its confirm action must set the server's
 * user_envelopes row to status 5 and post a RedPacketEvent. The test gets that event by
 * registering itself on the app bus. The second test recreates the host after opening the
 * receive-code dialog and confirms through the restored form. Before each test a matching token is
 * set on the server and saved locally, and afterwards the test unregisters and logs out.
 */
package com.talvaza.forum.activity.My.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.my.RedPacketListEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.core.base.event.packet.RedPacketEvent;
import app.user.UserManager;
import server.ForumServer;

/** A red packet row shows its packet's state; confirming a packet that waits for its owner receives it on the server. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketListViewHolderTest {
    /**
     * Set by onEvent, and null until an event arrives during the test.
     */
    private RedPacketEvent received;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Receives RedPacketEvent posts while this test is registered on the app bus.
     */
    public void onEvent(RedPacketEvent event) {
        received = event;
    }

    @After
    public void signOut() {
        MyApplication.getBus().unregister(this);
        UserManager.getInstance().logout();
    }

    @Before
    public void signIn() {
        // The same token goes on the server's user row and the saved local user, so the app's
        // requests are accepted.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-packets");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setBearerToken("tok-packets");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        MyApplication.getBus().register(this);
    }

    private void awaitReceived() throws InterruptedException {
        // Gives the request up to 10 seconds, idling the main looper in between so results can be
        // delivered.
        long deadline = System.currentTimeMillis() + 10_000;
        while (received == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void waitingPacketIsConfirmedOnTheServer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = LayoutInflater.from(host).inflate(R.layout.item_red_packet_list, null);
        RedPacketListEntity.RedPacketEntity packet = JSON.parseObject(
                "{\"user_envelope_id\":1,\"envelope_id\":1,\"name\":\"新年红包\",\"status\":4,\"real_code\":0}",
                RedPacketListEntity.RedPacketEntity.class);

        new RedPacketListViewHolder(row, host).bindRedPacket(host, packet);
        assertEquals("新年红包", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // For this status the row hides its source and receive sections.
        assertEquals(View.GONE, row.findViewById(R.id.ll_source).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_receive).getVisibility());
        row.findViewById(R.id.tv_confirm_receive).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();

        awaitReceived();
        // The server's row moved from 4 to 5, and the event reports the same status.
        assertEquals(5, ForumServer.get().store().find("user_envelopes", "id", 1).getIntValue("status"));
        assertEquals(5, received.getStatus());
        assertTrue(!confirm.isShowing());
    }

    /** The receive-code dialog, restored after a rotation, confirms the packet it was opened for. */
    @Test
    public void codeDialogRestoredByARecreateConfirmsItsPacket() throws Exception {
        // Inserts a new envelope with receive code 2468; the returned row carries the id the store
        // gave it.
        JSONObject envelope = ForumServer.get().store().insert("user_envelopes", JSON.parseObject(
                "{\"uid\":1,\"envelope_id\":1,\"name\":\"领取码红包\",\"source\":\"\",\"status\":4,\"real_code\":2468}"));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        View row = LayoutInflater.from(host.get()).inflate(R.layout.item_red_packet_list, null);
        RedPacketListEntity.RedPacketEntity packet = JSON.parseObject("{\"user_envelope_id\":" + envelope.getIntValue("id")
                + ",\"envelope_id\":1,\"name\":\"领取码红包\",\"status\":4,\"real_code\":2468}", RedPacketListEntity.RedPacketEntity.class);
        new RedPacketListViewHolder(row, host.get()).bindRedPacket(host.get(), packet);
        row.findViewById(R.id.tv_confirm_receive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Destroys and rebuilds the activity; the fragment manager restores the code dialog under
        // the tag list.
        host.recreate();
        ViewGroup form = (ViewGroup) host.get().getSupportFragmentManager().findFragmentByTag("list").requireView();
        ((EditText) form.getChildAt(0)).setText("2468");
        form.getChildAt(1).performClick();
        awaitReceived();
        assertEquals(5, ForumServer.get().store().find("user_envelopes", "id", envelope.getIntValue("id")).getIntValue("status"));
        // The event carries the inserted envelope's id, showing the restored dialog kept its
        // packet.
        assertEquals(envelope.getIntValue("id"), received.getEnvelopeId());
    }
}
