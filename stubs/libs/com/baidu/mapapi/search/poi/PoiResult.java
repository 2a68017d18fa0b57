/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a POI search answer. The
 * list is empty (never null) when error is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        this.error = error;
        this.allPoi = allPoi == null ? new ArrayList<PoiInfo>() : allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
