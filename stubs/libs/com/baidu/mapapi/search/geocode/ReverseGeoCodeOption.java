/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a reverse geocode request.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        this.mLocation = location;
        return this;
    }
}
