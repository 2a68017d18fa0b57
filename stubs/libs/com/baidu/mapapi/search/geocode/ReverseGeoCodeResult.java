/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a reverse geocode answer.
 * The address is null when error is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final LatLng location;

    ReverseGeoCodeResult(ERRORNO error, String address, LatLng location) {
        this.error = error;
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult[" + error + ", " + address + ", " + location + "]";
    }
}
