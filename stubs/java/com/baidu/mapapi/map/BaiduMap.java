// Stands in for Baidu Map SDK's BaiduMap (com.baidu.mapapi.map, not served here): the state of a
// MapView (centre, zoom, the device's position) and its listeners. setMapStatus applies a change
// at once and quietly; animateMapStatus applies it and then reports the change (start, change,
// finish) on the main thread, as the end of an animation; a drag on the MapView moves the centre
// and reports start/change while dragging and finish when the finger lifts.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    /** The reason given to onMapStatusChangeStart for a drag. */
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Baidu's default centre (Beijing) and zoom. */
    LatLng target = new LatLng(39.914935, 116.403119);
    float zoom = 12f;
    /** The centre of the view; kept up to date as the view is sized. */
    final Point screenCentre = new Point();
    MyLocationData myLocation;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in has one look, the normal map. */
    public void setMapType(int mapType) {
        view.invalidateMap();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, screenCentre, zoom);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
        handler.post(() -> {
            MapStatus status = getMapStatus();
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(status);
                statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
                statusListener.onMapStatusChange(status);
                statusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom >= 3 && update.zoom <= 21) {
            zoom = update.zoom;
        }
        view.invalidateMap();
    }

    /** Removes the overlays; the stand-in draws none but the device's position, which stays. */
    public void clear() {
        view.invalidateMap();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidateMap();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
            statusListener.onMapStatusChangeStart(getMapStatus(), REASON_GESTURE);
        }
    }

    /** The finger moved by (dx, dy) pixels: the centre follows it. */
    void dragBy(float dx, float dy) {
        target = getProjection().fromScreenLocation(new Point(Math.round(screenCentre.x - dx), Math.round(screenCentre.y - dy)));
        view.invalidateMap();
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
        }
    }

    void dragFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        statusListener = null;
        touchListener = null;
    }
}
