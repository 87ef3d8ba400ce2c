/*
 * Tests PaiPublishChoosePoiActivity, the place picker the post editor opens, on a Baidu map under
 * Robolectric. System properties set once give the location a fixed city, district and point, and
 * fine-location permission is granted before each test. One test follows a search through
 * MapAddrSearchActivity back to the picker's result. The other opens the picker through
 * startWithCallBack with a point given as text and reads where the map is centred.
 */
package com.talvaza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Chat.MapAddrSearchActivity;
import com.talvaza.forum.entity.MapAddressResultData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaiPublishChoosePoiActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
        // These properties give the location the map would otherwise use. The second test passes a
        // different point (30.61, 114.42), so a map centred on the given point can be told apart
        // from one centred here.
        System.setProperty("baidu.location.city", "武汉市");
        System.setProperty("baidu.location.district", "洪山区");
        System.setProperty("baidu.location.latitude", "30.5");
        System.setProperty("baidu.location.longitude", "114.3");
    }

    @Before
    public void grant() {
        // Granted before every test, because a Robolectric application starts each test without
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Place: a place found by the search screen comes back as the picker's result, with its own point. */
    @Test
    public void searchedPlaceIsReturnedWithItsCoordinates() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaiPublishChoosePoiActivity.class);
        PaiPublishChoosePoiActivity poi = Robolectric.buildActivity(PaiPublishChoosePoiActivity.class, open).setup().get();
        idle();
        // Tapping the root starts the search screen for a result, and the test builds that screen
        // from the started intent.
        poi.findViewById(R.id.fl_root).performClick();
        MapAddrSearchActivity search = Robolectric.buildActivity(MapAddrSearchActivity.class,
                shadowOf(poi).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("图书馆");
        idle();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // measure(0, 0) passes unspecified specs, and the layout gives the list a size so that the
        // holder at position 0 exists to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Picking the first hit must finish the picker itself with RESULT_OK, so the result is
        // read from the picker, not from the search screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(poi.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poi).getResultCode());
        Intent result = shadowOf(poi).getResultIntent();
        assertEquals("市图书馆", result.getStringExtra("poi_name"));
        // Coordinates come back as Strings (the longitude under lontitude), so they are parsed and
        // compared within 1e-9.
        assertEquals(30.506, Double.parseDouble(result.getStringExtra("latitude")), 1e-9);
        assertEquals(114.294, Double.parseDouble(result.getStringExtra("lontitude")), 1e-9);
    }

    /** The editors pass the post's place as text: the map opens on that point, not on the device's fix. */
    @Test
    public void pointGivenAsTextCentresTheMap() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The point is passed as two strings together with a callback that does nothing, and the
        // picker is started from a plain activity standing for an editor.
        PaiPublishChoosePoiActivity.startWithCallBack(editor, "30.61", "114.42", (MapAddressResultData data) -> { });
        Intent open = shadowOf(editor).getNextStartedActivity();
        PaiPublishChoosePoiActivity poi = Robolectric.buildActivity(PaiPublishChoosePoiActivity.class, open).setup().get();
        idle();

        MapStatus status = ((TextureMapView) poi.findViewById(R.id.baidu_mapView)).getMap().getMapStatus();
        assertEquals(30.61, status.target.latitude, 1e-9);
        assertEquals(114.42, status.target.longitude, 1e-9);
        // dataListener is static, so it is reset here to keep the callback from reaching later
        // tests.
        PaiPublishChoosePoiActivity.dataListener = null;
    }
}
