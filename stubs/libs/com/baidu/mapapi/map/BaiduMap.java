/*
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK, with its native map engine, is not served
 * here).
 *
 * Real: keeps the map status (centre and zoom), the my-location data and the status-change
 * listener. animateMapStatus() applies the update at once and then, posted to the main thread as
 * an animation would end later, tells the listener start (both overloads), change and finish with
 * the new status.
 * Plain: nothing is drawn; there are no tiles, gestures or overlays.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
    /** The reason passed to onMapStatusChangeStart(MapStatus, int) for app-started animations. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMapStatusChangeListener statusChangeListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private boolean destroyed;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        final MapStatus newStatus = update.applyTo(mapStatus);
        mapStatus = newStatus;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusChangeListener;
                if (l == null || destroyed) {
                    return;
                }
                l.onMapStatusChangeStart(newStatus);
                l.onMapStatusChangeStart(newStatus, REASON_DEVELOPER_ANIMATION);
                l.onMapStatusChange(newStatus);
                l.onMapStatusChangeFinish(newStatus);
            }
        });
    }

    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
