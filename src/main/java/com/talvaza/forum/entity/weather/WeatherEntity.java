/*
 * Wraps a single HomeWeatherEntity, so this answer reuses the home strip's status code and display
 * fields; it is null until set.
 */
package com.talvaza.forum.entity.weather;

import java.io.Serializable;

/** data of tool/weather: the weather of the city asked for. */
public class WeatherEntity implements Serializable {
    private HomeWeatherEntity weather;

    public HomeWeatherEntity getWeather() {
        return weather;
    }

    public void setWeather(HomeWeatherEntity weather) {
        this.weather = weather;
    }

}
