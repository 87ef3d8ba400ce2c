/*
 * Holder with public fields and no methods: a place name, latitude and lontitude kept as Strings,
 * and a callback name.
 */
package com.talvaza.forum.entity;

public class MapAddressResultData {

    public String poi_name;
    public String latitude;
    public String lontitude;
    public String jsCallbackName;

}
