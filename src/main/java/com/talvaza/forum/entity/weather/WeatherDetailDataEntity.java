package com.talvaza.forum.entity.weather;

public class WeatherDetailDataEntity {
}
