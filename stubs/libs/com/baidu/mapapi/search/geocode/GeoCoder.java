/*
 * Stand-in for the Baidu search SDK's GeoCoder (the SDK and its online service are not served
 * here).
 *
 * Real: requests are answered asynchronously on the main thread
 * (Handler(Looper.getMainLooper()).post) to the listener set at answer time.
 * Plain: the answers come from the fixed place list in StandInPlaces, not from a service.
 * geocode(city, address) finds a listed place in that city that the address names, else places
 * the address at the level it knows, as a geocoder does: the district the address names, else
 * the city (StandInPlaces.approximate); reverseGeoCode(point) gives the listed place within 3 km
 * of the point. Anything else (a city the list lacks, a point far from every place) is answered
 * with error RESULT_NOT_FOUND (and a null location/address).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.List;

public class GeoCoder {
    private static final double REVERSE_RADIUS_METERS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the coder: answers still pending reach no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result;
        List<StandInPlaces.Place> found = option == null
                ? java.util.Collections.<StandInPlaces.Place>emptyList()
                : StandInPlaces.match(option.mCity, option.mAddress);
        LatLng around = !found.isEmpty() || option == null ? null : StandInPlaces.approximate(option.mCity, option.mAddress);
        if (!found.isEmpty()) {
            StandInPlaces.Place place = found.get(0);
            result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.location(), place.address);
        } else if (around != null) {
            result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, around, option.mAddress);
        } else {
            result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null,
                    option == null ? null : option.mAddress);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        StandInPlaces.Place place = option == null ? null
                : StandInPlaces.nearest(option.mLocation, REVERSE_RADIUS_METERS);
        if (place == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null,
                    option == null ? null : option.mLocation);
        } else {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.address,
                    option.mLocation);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
