/*
 * Stores a red packet with twelve receipts through ForumServer's store and opens its details
 * screen by the generated id. The test checks the summary line and the first row. It then scrolls
 * the list until every receipt is listed. await polls the main looper for up to 8 seconds and does
 * not fail by itself, so the assertions after it report a timeout.
 */
package com.talvaza.forum.activity.redpacket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ForumServer;

/** A red packet's details: its total, count and what is left, and the shares taken, page after page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDetailsActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void showsThePacketAndPagesThroughItsShares() throws Exception {
        // fastjson's ordered JSONObject keeps keys in insertion order.
        JSONObject packet = new JSONObject(true);
        packet.put("uid", 1);
        packet.put("sum", 2000);
        packet.put("num", 15);
        JSONArray receipts = new JSONArray();
        // Twelve receipts alternate between uid 2 (even i) and uid 3, with cents running from 100
        // to 111 and times 60 seconds apart.
        for (int i = 0; i < 12; i++) {
            JSONObject receipt = new JSONObject(true);
            receipt.put("uid", i % 2 == 0 ? 2 : 3);
            receipt.put("cents", 100 + i);
            receipt.put("time", 1765300000 + i * 60);
            receipts.add(receipt);
        }
        packet.put("receipts", receipts);
        // The row's generated id is read back from the insert and is what the screen is opened
        // with.
        int pid = ForumServer.get().store().insert("packets", packet).getIntValue("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailsActivity.class).putExtra("pid", pid);
        RedPacketDetailsActivity details = Robolectric.buildActivity(RedPacketDetailsActivity.class, intent).setup().get();
        RecyclerView list = details.findViewById(R.id.rv_packet_receivers);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Worked numbers: the receipts total 12×100 + (0+1+…+11) = 1266 cents, so 2000 − 1266 =
        // 734 cents remain, shown as 7.34元; 15 − 12 = 3 packets are left, and 2000 cents is the
        // 20.00元 total.
        assertEquals("共20.00元，15个红包，剩余3个 7.34元", ((TextView) details.findViewById(R.id.tv_packet_info)).getText().toString());
        // The list is measured and laid out by hand at 1080×300 so it creates child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // The first row is receipt 0: uid 2 and 100 cents, shown as 1.00元.
        View first = list.getChildAt(0);
        assertEquals("lina", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1.00元", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());

        // Scrolling 2000 pixels down is expected to load later pages; a count of 12 means every
        // receipt is listed.
        list.scrollBy(0, 2000);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
