/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK, with its native positioning
 * engine, is not served by any registry here).
 *
 * Plain: there is no positioning. start() reports the position named by the Java system property
 * "stub.location" = "lat,lng,city,cityCode" (e.g. "23.1291,113.2644,广州市,257") once, to every
 * registered listener, on the main thread. Without that property (or if it cannot be parsed) it
 * reports nothing at all. stop() drops a report that has not been delivered yet.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final String PROPERTY = "stub.location";
    private static final String TAG = "LocationClient(stub)";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;
    private Runnable pendingReport;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation location = readConfiguredLocation();
        if (location == null) {
            return;
        }
        if (pendingReport != null) {
            mainHandler.removeCallbacks(pendingReport);
        }
        pendingReport = new Runnable() {
            @Override
            public void run() {
                pendingReport = null;
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        mainHandler.post(pendingReport);
    }

    public void stop() {
        started = false;
        if (pendingReport != null) {
            mainHandler.removeCallbacks(pendingReport);
            pendingReport = null;
        }
    }

    static BDLocation readConfiguredLocation() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", -1);
        if (parts.length < 2) {
            Log.w(TAG, "ignoring " + PROPERTY + "=" + value + " (expected lat,lng,city,cityCode)");
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String city = parts.length > 2 ? parts[2].trim() : null;
            String cityCode = parts.length > 3 ? parts[3].trim() : null;
            return new BDLocation(lat, lng, city, cityCode);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ignoring " + PROPERTY + "=" + value + " (" + e.getMessage() + ")");
            return null;
        }
    }
}
