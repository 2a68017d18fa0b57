/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a geocode answer. The
 * location is null when error is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        this.error = error;
        this.location = location;
        this.address = address;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "GeoCodeResult[" + error + ", " + address + ", " + location + "]";
    }
}
