package com.talvaza.forum.entity.login;

/** Countries and their dialling codes (user/national-mobile). */
public class SelectCountryEntity {

    /** One country of the list. */
    public static class CountryDataEntity {
    }
}
