package app.common2;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.QfAdEntity;
import com.talvaza.forum.entity.cloudad.AdContentEntity;
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.prefs.PrefsStore;
import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43: the cloud ad telemetry gives the device its ad uuid, ads are fetched and clicks reported to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudAdUtilsTest {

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
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void reportFetchAndClickReachTheServer() throws Exception {
        PrefsStore.getInstance().putString("umid", "umid-test");
        CloudAdUtils.INSTANCE.reportUserInfo();
        await(() -> MyApplication.getCloudAdUuid().startsWith("ad-"));

        final AdContentEntity[] loaded = {null};
        final boolean[] empty = {false};
        CloudAdUtils.CloudAdListener listener = new CloudAdUtils.CloudAdListener() {
            @Override
            public void onAdLoadFailed() {
            }

            @Override
            public void onAdLoaded(AdContentEntity ad) {
                loaded[0] = ad;
            }

            @Override
            public void onAdEmpty() {
                empty[0] = true;
            }
        };
        CloudAdUtils.INSTANCE.requestAd(1, 1, listener);
        await(() -> loaded[0] != null);
        assertEquals("Spring market", loaded[0].getTitle());

        SmartCloudAdEntity slot = new SmartCloudAdEntity();
        slot.setTime(3000);
        QfAdEntity qfAd = CloudAdUtils.INSTANCE.toQfAd(slot, loaded[0]);
        assertEquals(31, qfAd.getAd_id());
        assertEquals(3000, qfAd.getTime());

        CloudAdUtils.INSTANCE.requestAd(9, 1, listener);
        await(() -> empty[0]);

        CloudAdUtils.INSTANCE.reportAdClick(31, 2, 1);
        await(() -> !ForumServer.start().store().table("cloud_ad_clicks").isEmpty());
        JSONObject click = ForumServer.start().store().table("cloud_ad_clicks").getJSONObject(0);
        assertEquals(31, click.getIntValue("ad_id"));
        assertEquals(MyApplication.getCloudAdUuid(), click.getString("uuid"));
    }
}
