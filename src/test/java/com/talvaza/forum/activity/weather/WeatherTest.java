/*
 * Types a partial name into SearchCityActivity and waits for the asynchronous results. Clicking a
 * result must save the city through DbManager's city table and open WeatherDetailActivity with the
 * right data. A search with no match must show only the footer row and save nothing. waitUntil
 * drains the main looper every 10 ms for up to 10 seconds and then asserts the condition.
 */
package com.talvaza.forum.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.CityInfoEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;

/** The city search finds a city, saves it and opens its weather (needs MyApplication in the build). */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void searchSavesTheCityAndOpensItsWeather() {
        SearchCityActivity activity = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        activity.et_input_city.requestFocus();
        activity.et_input_city.setText("Hang");
        RecyclerView results = activity.rv_city;
        // Two matches are expected for Hang, and they arrive asynchronously.
        waitUntil(() -> results.getAdapter().getItemCount() == 2);
        // A measure and a layout at 480×800 create the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        TextView first = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_city_name);
        assertEquals("Hangzhou", first.getText().toString());
        // The click is expected both to save the city and to start the detail screen; both are
        // checked at once, with no wait.
        first.performClick();

        List<CityInfoEntity> saved = DbManager.getInstance().getCityDao().list();
        assertEquals(1, saved.size());
        // The saved row must carry the city id the server gave for Hangzhou.
        assertEquals("101210101", saved.get(0).getCity_id());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherDetailActivity.class.getName(), next.getComponent().getClassName());

        // The detail screen is built from the very intent the search started, so it gets exactly
        // the extras the search passed.
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, next).setup().get();
        TextView weather = detail.findViewById(R.id.tv_weather);
        waitUntil(() -> "Sunny".equals(weather.getText().toString()));
        assertEquals("18~26℃", ((TextView) detail.findViewById(R.id.tv_temperature)).getText().toString());
    }

    @Test
    public void aSearchWithNoMatchLeavesTheResultsEmpty() {
        SearchCityActivity activity = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        activity.et_input_city.setText("Atlantis");
        // The one-element array lets the lambda hand the found view out, since a local captured by
        // a lambda must be effectively final.
        TextView[] footer = new TextView[1];
        waitUntil(() -> {
            RecyclerView rv = activity.rv_city;
            // Layout is redone in every poll because the adapter's contents change between polls.
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
            footer[0] = h == null ? null : h.itemView.findViewById(R.id.tv_city_name);
            return footer[0] != null && "没有找到该城市".contentEquals(footer[0].getText());
        });
        // The single item is the footer with the no-match text, and the city table stays empty.
        assertEquals(1, activity.rv_city.getAdapter().getItemCount());
        assertEquals(0, DbManager.getInstance().getCityDao().list().size());
    }
}
