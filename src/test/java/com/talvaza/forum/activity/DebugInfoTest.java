/*
 * Checks DebugInfoActivity and DebugDetailInfoActivity. Tapping the base row must start the detail
 * screen with type 1, which lists the app's version name. With type 4, the detail screen reports
 * the latitude and longitude set through system properties when permissions are granted, and a
 * single message row when the permission request is cancelled. rows() flattens the detail list
 * into name-and-value lines, so that a failed assertion prints what was shown.
 */
package com.talvaza.forum.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.DebugBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug screen opens its detail pages: versions, and the location the location stand-in gives. */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoTest {

    @org.junit.BeforeClass
    public static void stands() {
        com.talvaza.forum.Stands.start();
    }

    /**
     * Joins each DebugBean's name and value with no separator, one bean per line; the assertions
     * match on these joined strings.
     */
    private static String rows(DebugDetailInfoActivity detail) {
        StringBuilder sb = new StringBuilder();
        for (DebugBean bean : detail.getList()) {
            sb.append(bean.getTypeName()).append(bean.getTypeValue()).append('\n');
        }
        return sb.toString();
    }

    @After
    public void clearLocation() {
        // The location properties are cleared after every test, so the permission-denied test and
        // later classes do not see the coordinates from the first test.
        System.clearProperty("baidu.location.city");
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    @Test
    public void baseRowOpensVersionsAndLocationRowShowsTheFix() {
        DebugInfoActivity debug = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        debug.findViewById(R.id.rl_base_debuginfo).performClick();
        Intent next = shadowOf(debug).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("type", 0));

        DebugDetailInfoActivity base = Robolectric.buildActivity(DebugDetailInfoActivity.class, next).setup().get();
        // Passing rows(base) as the message puts the full list in the failure output.
        assertTrue(rows(base), rows(base).contains("外部版本号:" + RuntimeEnvironment.getApplication().getString(R.string.versionName)));

        System.setProperty("baidu.location.city", "Hangzhou");
        System.setProperty("baidu.location.latitude", "30.25");
        System.setProperty("baidu.location.longitude", "120.17");
        // Granting these permissions before building the type-4 screen lets it read the location
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent location = new Intent(RuntimeEnvironment.getApplication(), DebugDetailInfoActivity.class).putExtra("type", 4);
        DebugDetailInfoActivity detail = Robolectric.buildActivity(DebugDetailInfoActivity.class, location).setup().get();
        // Runs the location callback posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(detail), rows(detail).contains("经度Longitude=>120.17"));
        assertTrue(rows(detail), rows(detail).contains("纬度Latitude=>30.25"));
    }

    @Test
    public void locationRowWithoutPermissionSaysSo() {
        Intent location = new Intent(RuntimeEnvironment.getApplication(), DebugDetailInfoActivity.class).putExtra("type", 4);
        DebugDetailInfoActivity detail = Robolectric.buildActivity(DebugDetailInfoActivity.class, location).setup().get();
        // Without granted permissions, the screen starts a permission request for a result, which
        // the next line answers.
        shadowOf(Looper.getMainLooper()).idle();
        // The user denies the system prompt.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        List<DebugBean> list = detail.getList();
        // After the refusal, the first row holds the no-permission message instead of coordinates.
        assertEquals("没有定位权限，请先打开定位权限~~", list.get(0).getTypeName());
    }
}
