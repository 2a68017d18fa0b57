/*
 * Stand-in for the Baidu search SDK (not served by any registry here): receives PoiSearch
 * answers. Exactly these three methods, as the app overrides all three.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
