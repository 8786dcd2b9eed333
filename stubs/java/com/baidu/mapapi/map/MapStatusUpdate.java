// Stands in for Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map, not served here): a change
// of centre and/or zoom, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
