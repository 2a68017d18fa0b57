/*
 * Stand-in for the Baidu search SDK's SearchResult (the SDK is not served by any registry here):
 * the common base of all search answers, carrying the public error field.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }
}
