package com.talvaza.forum.entity.weather;

import java.util.List;

public class WeatherCityEntity {

    public static class DataBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
