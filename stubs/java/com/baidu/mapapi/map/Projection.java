// Stands in for Baidu Map SDK's Projection (com.baidu.mapapi.map, not served here): converts
// between screen points of the MapView and coordinates, with 256-pixel tiles at the map's zoom
// level (a plain equirectangular view around the centre).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.zoom));
    }

    private static double latitudeFactor(double latitude) {
        return Math.max(0.01, Math.cos(Math.toRadians(latitude)));
    }

    public LatLng fromScreenLocation(Point point) {
        double dpp = degreesPerPixel();
        LatLng centre = map.target;
        double lng = centre.longitude + (point.x - map.screenCentre.x) * dpp;
        double lat = centre.latitude - (point.y - map.screenCentre.y) * dpp * latitudeFactor(centre.latitude);
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        double dpp = degreesPerPixel();
        LatLng centre = map.target;
        int x = (int) Math.round(map.screenCentre.x + (latLng.longitude - centre.longitude) / dpp);
        int y = (int) Math.round(map.screenCentre.y - (latLng.latitude - centre.latitude) / (dpp * latitudeFactor(centre.latitude)));
        return new Point(x, y);
    }
}
