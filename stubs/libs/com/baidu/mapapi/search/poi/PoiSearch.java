/*
 * Stand-in for the Baidu search SDK's PoiSearch (the SDK and its online service are not served
 * here).
 *
 * Real: searchInCity answers asynchronously on the main thread to the listener set at answer
 * time, one page (10 places) per pageNum.
 * Plain: the places come from the fixed list in StandInPlaces: those in the given city whose name
 * or address the keyword names (or that contain the keyword). No match, or a page past the end,
 * is answered with error RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: answers still pending reach no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> page = new ArrayList<>();
        if (option != null) {
            List<StandInPlaces.Place> found = StandInPlaces.match(option.mCity, option.mKeyword);
            int from = Math.max(0, option.mPageNum) * option.mPageCapacity;
            int to = Math.min(found.size(), from + option.mPageCapacity);
            for (int i = from; i < to; i++) {
                PoiInfo info = found.get(i).toPoiInfo();
                if (!option.mIsReturnAddr) {
                    info.address = null;
                }
                page.add(info);
            }
        }
        final PoiResult result = page.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, page)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (l != null) {
                    l.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
