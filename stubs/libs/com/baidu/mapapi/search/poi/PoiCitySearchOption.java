/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a keyword search within a
 * city, with chainable setters.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String mCity;
    String mKeyword;
    int mPageNum;
    int mPageCapacity = 10;
    boolean mIsReturnAddr = true;

    public PoiCitySearchOption city(String city) {
        this.mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption isReturnAddr(boolean returnAddr) {
        this.mIsReturnAddr = returnAddr;
        return this;
    }
}
