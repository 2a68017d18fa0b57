/*
 * Stand-in for the Baidu search SDK (not served by any registry here): a POI detail answer. The
 * stand-in never produces one; the type exists for the listener's signature.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
