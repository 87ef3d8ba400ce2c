/*
 * Holds a city search answer as a static DataBean with a list of ListBean entries, each a city id
 * and name, both strings.
 */
package com.talvaza.forum.entity.weather;

import java.util.List;

/** The answer of tool/city-more: the cities whose name matches what was typed. */
public class WeatherCityEntity {

    public static class DataBean {
        /**
         * Null until setList runs, which is a different state from an empty list; the setter
         * stores the given list reference as is.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * city_id is held as text rather than a number.
             */
            private String city_id;
            private String city_name;

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }
        }
    }
}
