/*
 * Stand-in for the Baidu map SDK (not served by any registry here): a change to apply to the
 * map's status, made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    /** A whole new status, or null when only the centre moves. */
    final MapStatus status;
    /** The new centre when only the centre moves. */
    final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        float zoom = current != null ? current.zoom : 12f;
        return new MapStatus(target, zoom);
    }
}
