/*
 * Holds the weather strip's state and display values as a serializable bean of one int status and
 * four strings, all set and read through plain accessors with no checks.
 */
package com.talvaza.forum.entity.weather;

import java.io.Serializable;

/** The home weather strip: weather_type 1 loaded, -1 location failed, -2 loading, -3 weather failed; weather is the text shown. */
public class HomeWeatherEntity implements Serializable {
    /**
     * Defaults to 0, which is none of the documented codes 1, -1, -2 or -3, so an instance whose
     * type was never set matches no listed state.
     */
    private int weather_type;
    private String weather;
    private String weather_pic;
    private String city_name;
    /**
     * temperature is kept as text, not a number, so no arithmetic or range check happens on it
     * here.
     */
    private String temperature;

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

}
