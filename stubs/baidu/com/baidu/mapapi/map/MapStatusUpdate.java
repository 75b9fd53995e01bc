// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 21;
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        float z = Float.isNaN(zoom) ? status.zoom : zoom;
        return new MapStatus(target != null ? target : status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)));
    }
}
