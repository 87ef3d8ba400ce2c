/*
 * Holds one forecast day in the static nested DataEntity, while the outer class itself has no
 * fields. Each day is six strings: date, weekday, weather text, picture, and the low and high
 * temperatures, all null until set.
 */
package com.talvaza.forum.entity.weather;

/** One day of tool/city-weather-more (the forecast of a city, a day a row). */
public class Weather15DayEntity {

    public static class DataEntity {
        /**
         * date and week are separate strings, so nothing here derives the weekday from the date or
         * checks that the two agree.
         */
        private String date;
        private String week;
        private String weather;
        private String weather_pic;
        /**
         * Both temperatures are text, so comparing low against high needs parsing first, and
         * nothing here keeps low from exceeding high.
         */
        private String temp_low;
        private String temp_high;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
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

        public String getTemp_low() {
            return temp_low;
        }

        public void setTemp_low(String temp_low) {
            this.temp_low = temp_low;
        }

        public String getTemp_high() {
            return temp_high;
        }

        public void setTemp_high(String temp_high) {
            this.temp_high = temp_high;
        }
    }
}
