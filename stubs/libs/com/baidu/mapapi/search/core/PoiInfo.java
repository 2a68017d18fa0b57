/*
 * Stand-in for the Baidu search SDK's PoiInfo (the SDK is not served by any registry here): one
 * place in a POI search answer, with public fields as the SDK has them.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;

    public PoiInfo() {
    }

    @Override
    public String toString() {
        return "PoiInfo[" + name + ", " + address + ", " + location + "]";
    }
}
