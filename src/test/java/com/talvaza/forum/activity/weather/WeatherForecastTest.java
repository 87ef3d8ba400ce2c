/*
 * Opens the weather detail and forecast screens for Hangzhou, waits for the server's data, and
 * checks what each shows. waitUntil drains the main looper every 10 ms for up to 10 seconds. It
 * then asserts the condition, so a timeout fails at the wait itself.
 */
package com.talvaza.forum.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.wedgit.WeatherView.Weather15DayView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;


/** A city's weather detail and its forecast (at most 15 days) from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherForecastTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle() runs only what is already due, without moving the looper's clock.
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
    public void detailShowsTheCityWeatherAndOpensTheForecast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class).putExtra("city_name", "Hangzhou");
        WeatherDetailActivity detail = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        TextView weather = detail.findViewById(R.id.tv_weather);
        // The weather text changes only once the response is handled, so matching it marks the end
        // of loading.
        waitUntil(() -> "Sunny".equals(weather.getText().toString()));
        assertEquals("18~26℃", ((TextView) detail.findViewById(R.id.tv_temperature)).getText().toString());

        // The 15-day link must pass the same city name on.
        detail.findViewById(R.id.tv_15_day).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Weather15DayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hangzhou", next.getStringExtra("city_name"));
    }

    @Test
    public void forecastShowsAtMostFifteenDays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Weather15DayActivity.class).putExtra("city_name", "Hangzhou");
        Weather15DayActivity activity = Robolectric.buildActivity(Weather15DayActivity.class, intent).setup().get();
        Weather15DayView days = activity.weather15DayView;
        // Waiting for at least 15 rows and then asserting exactly 15 checks that the count stops
        // there.
        waitUntil(() -> days.getChildCount() >= 15);
        assertEquals(15, days.getChildCount());
        // Each row is a single TextView holding date, weekday, weather and low~high temperature;
        // row 0 is the first day.
        assertEquals("12-14 Mon Sunny 12~20", ((TextView) days.getChildAt(0)).getText().toString());
    }
}
