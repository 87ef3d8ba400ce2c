/*
 * setData clears the rows and adds one TextView for each entry, in list order, joining the day's
 * fields with spaces and putting a tilde between low and high. days must not be null; an empty
 * list leaves the view blank.
 */
package com.talvaza.forum.wedgit.WeatherView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.entity.weather.Weather15DayEntity;

import java.util.List;

/** The forecast of Weather15DayActivity: one row a day (date, week, weather, low ~ high). */
public class Weather15DayView extends LinearLayout {

    public Weather15DayView(Context context) {
        this(context, null);
    }

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<Weather15DayEntity.DataEntity> days) {
        removeAllViews();
        for (Weather15DayEntity.DataEntity day : days) {
            TextView row = new TextView(getContext());
            row.setText(day.getDate() + " " + day.getWeek() + " " + day.getWeather() + " " + day.getTemp_low() + "~" + day.getTemp_high());
            addView(row);
        }
    }
}
