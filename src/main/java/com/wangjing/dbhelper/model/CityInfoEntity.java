/*
 * Plain holder of a city's row id, id string and name, with a full constructor and a no-argument
 * one for filling by setters.
 */
package com.wangjing.dbhelper.model;

/**
 * A city the user has looked up for the weather.
 */
public class CityInfoEntity {
    /**
     * A boxed Long, so it can stay null until a value is assigned.
     */
    private Long id;
    private String city_id;
    private String city_name;

    public CityInfoEntity(Long id, String city_id, String city_name) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public CityInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity_id() {
        return this.city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return this.city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
