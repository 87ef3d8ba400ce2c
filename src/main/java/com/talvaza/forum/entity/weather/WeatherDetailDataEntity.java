/*
 * Holds one city's current conditions as six strings, city name, weather text, temperature,
 * picture, wind and humidity, with plain accessors and no checks.
 */
package com.talvaza.forum.entity.weather;

/** The answer of tool/city-weather-detail: today's weather of a city. */
public class WeatherDetailDataEntity {
    private String city_name;
    private String weather;
    /**
     * Every value, numeric ones included, is kept as text, so temperature and humidity reach
     * callers in whatever form was set, and each unset value reads as null.
     */
    private String temperature;
    private String weather_pic;
    /**
     * wind is one string, not split into parts, so any formatting within it is left to the caller.
     */
    private String wind;
    private String humidity;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
