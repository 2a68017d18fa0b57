/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a geocode request, city
 * plus address. The fields are public because the app sets them directly.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public String mCity;
    public String mAddress;

    public GeoCodeOption city(String city) {
        this.mCity = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.mAddress = address;
        return this;
    }
}
