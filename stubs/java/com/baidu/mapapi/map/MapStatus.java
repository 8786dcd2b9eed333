// Stands in for Baidu Map SDK's MapStatus (com.baidu.mapapi.map, not served here): the map's
// centre (target), the centre's place on the screen (targetScreen) and the zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final Point targetScreen;
    public final float zoom;

    MapStatus(LatLng target, Point targetScreen, float zoom) {
        this.target = target;
        this.targetScreen = targetScreen;
        this.zoom = zoom;
    }

    public static final class Builder {
        private float zoom = -1;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** The centre is left unset (null): applied, it keeps the map's current centre. */
        public MapStatus build() {
            return new MapStatus(null, null, zoom);
        }
    }
}
