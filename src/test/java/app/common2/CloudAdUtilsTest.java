/*
 * Robolectric tests of the cloud ad flow against ForumServer. The telemetry report must come
 * first: it gives the device an "ad-" uuid, and every later click is checked to carry that uuid.
 * The first test drives the real screens. The second calls CloudAdUtils directly for report, load,
 * empty result, conversion to QfAdEntity and click report. Both wait on rows the server adds to
 * its store tables, using await.
 */
package app.common2;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.StartActivity;
import com.talvaza.forum.entity.QfAdEntity;
import com.talvaza.forum.entity.cloudad.AdContentEntity;
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud ad telemetry gives the device its ad uuid, ads are fetched and clicks reported to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudAdUtilsTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Polls done for up to 8 seconds. Each round moves the main looper 100 ms ahead so posted
     * callbacks run, then sleeps 20 ms so background network threads can finish. The final assert
     * fails the test when the deadline passes without done becoming true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search, starting at v itself, for the first TextView whose text equals text
     * exactly. Returns null when nothing in the subtree matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The start screen's telemetry report gives this device its ad uuid for its UMID; a tap on
     * the home feed's cloud ad then reaches the server under that uuid.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void homeFeedAdClickReachesTheTelemetry() throws Exception {
        // The awaits below poll this same array object, so the test relies on the server adding
        // rows to it in place.
        JSONArray users = ForumServer.start().store().table("cloud_ad_users");
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // The report goes a minute after the start.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        String umid = MyApplication.getUmid();
        // umid is read once after the idle. The await then matches it against the newest row of
        // cloud_ad_users.
        await(() -> !users.isEmpty() && umid.equals(users.getJSONObject(users.size() - 1).getString("umid")));
        // The expected uuid is built from the newest row's id; for example, id 5 gives "ad-5".
        String uuid = "ad-" + users.getJSONObject(users.size() - 1).getIntValue("id");
        await(() -> uuid.equals(MyApplication.getCloudAdUuid()));

        // visible() attaches the window, so the feed's RecyclerView lays out its items and the ad
        // title can be found.
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        MainTabActivity main = screen.get();
        View feed = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.home_recyclerview);
        await(() -> withText(feed, "Bike rental") != null);
        View ad = withText(feed, "Bike rental");
        // Climbs from the title up through its parents to the view with id framelayout, the one
        // that takes the click. The loop assumes such an ancestor exists.
        while (ad.getId() != R.id.framelayout) {
            ad = (View) ad.getParent();
        }
        ad.performClick();

        JSONArray clicks = ForumServer.get().store().table("cloud_ad_clicks");
        // Waits for the newest click row to carry ad_id 32. Its uuid must then equal the one the
        // report assigned.
        await(() -> !clicks.isEmpty() && clicks.getJSONObject(clicks.size() - 1).getIntValue("ad_id") == 32);
        assertEquals(uuid, clicks.getJSONObject(clicks.size() - 1).getString("uuid"));
        // Its window goes: a picture arriving later would otherwise draw it in the next test.
        screen.pause().stop().destroy();
    }

    @Test
    public void reportFetchAndClickReachTheServer() throws Exception {
        CloudAdUtils.INSTANCE.reportUserInfo();
        // Without a uuid from the report, the click at the end could not be tied to this device.
        await(() -> MyApplication.getCloudAdUuid().startsWith("ad-"));

        // One-element arrays let the anonymous listener store results that the polling lambdas
        // then read.
        final AdContentEntity[] loaded = {null};
        final boolean[] empty = {false};
        CloudAdUtils.CloudAdListener listener = new CloudAdUtils.CloudAdListener() {
            // Left empty, so a failed load shows up only as an await timeout.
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
        // requestAd(1, 1) is expected to load "Spring market". requestAd(9, 1) below is expected
        // to end in onAdEmpty, so both listener paths are covered.
        CloudAdUtils.INSTANCE.requestAd(1, 1, listener);
        await(() -> loaded[0] != null);
        assertEquals("Spring market", loaded[0].getTitle());

        SmartCloudAdEntity slot = new SmartCloudAdEntity();
        slot.setTime(3000);
        // toQfAd takes the ad id from the loaded content (31) and the display time from the slot
        // (3000).
        QfAdEntity qfAd = CloudAdUtils.INSTANCE.toQfAd(slot, loaded[0]);
        assertEquals(31, qfAd.getAd_id());
        assertEquals(3000, qfAd.getTime());

        CloudAdUtils.INSTANCE.requestAd(9, 1, listener);
        await(() -> empty[0]);

        CloudAdUtils.INSTANCE.reportAdClick(31, 2, 1);
        JSONArray clicks = ForumServer.start().store().table("cloud_ad_clicks");
        // The await guards against reading the row before it arrives. The uuid on the click must
        // match the one the app holds now.
        await(() -> !clicks.isEmpty() && clicks.getJSONObject(clicks.size() - 1).getIntValue("ad_id") == 31);
        JSONObject click = clicks.getJSONObject(clicks.size() - 1);
        assertEquals(31, click.getIntValue("ad_id"));
        assertEquals(MyApplication.getCloudAdUuid(), click.getString("uuid"));
    }
}
