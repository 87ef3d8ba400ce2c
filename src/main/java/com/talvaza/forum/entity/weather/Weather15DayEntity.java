package com.talvaza.forum.entity.weather;

public class Weather15DayEntity {

    public static class DataEntity {
    }
}
