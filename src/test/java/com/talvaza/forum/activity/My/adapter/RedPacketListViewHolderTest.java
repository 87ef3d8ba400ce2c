/*
 * Binds one red packet row, inflated from item_red_packet_list, to RedPacketListViewHolder and
 * drives its confirm flow against the server's user_envelopes table. The test instance registers
 * on the app bus so that onEvent records the RedPacketEvent posted after confirmation. signOut
 * unregisters it and logs out after the test.
 */
package com.talvaza.forum.activity.My.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.my.RedPacketListEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
     * Set by onEvent; stays null until a RedPacketEvent is posted on the bus.
     */
    private RedPacketEvent received;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    public void onEvent(RedPacketEvent event) {
        received = event;
    }

    @After
    public void signOut() {
        MyApplication.getBus().unregister(this);
        UserManager.getInstance().logout();
    }

    @Test
    public void waitingPacketIsConfirmedOnTheServer() throws Exception {
        // Signs in as user 1, with the same token on the server's row and on the saved user.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-packets");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setBearerToken("tok-packets");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        MyApplication.getBus().register(this);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = LayoutInflater.from(host).inflate(R.layout.item_red_packet_list, null);
        // The packet starts at status 4 and is expected at status 5 after confirmation, both in
        // the store and in the posted event.
        RedPacketListEntity.RedPacketEntity packet = JSON.parseObject(
                "{\"user_envelope_id\":1,\"envelope_id\":1,\"name\":\"新年红包\",\"status\":4,\"real_code\":0}",
                RedPacketListEntity.RedPacketEntity.class);

        new RedPacketListViewHolder(row, host).bindRedPacket(host, packet);
        assertEquals("新年红包", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // In this state both the source and the receive sections are hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_source).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_receive).getVisibility());
        row.findViewById(R.id.tv_confirm_receive).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The row's button only opens a dialog; the request goes out when that dialog's tv_confirm
        // is clicked.
        confirm.findViewById(R.id.tv_confirm).performClick();

        long deadline = System.currentTimeMillis() + 10_000;
        // Polls until the event arrives or ten seconds pass; on a timeout the store check that
        // follows is the first to fail.
        while (received == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(5, ForumServer.get().store().find("user_envelopes", "id", 1).getIntValue("status"));
        assertEquals(5, received.getStatus());
        // The dialog has closed once the packet was received.
        assertTrue(!confirm.isShowing());
    }
}
