// Stands in for Baidu Map SDK's MapView (com.baidu.mapapi.map, not served here), a map renderer.
// It draws a plain grid with a pin at the centre and a dot at the device's position, and lets a
// finger drag the map. Its children are as in the SDK: 0 the map surface, 1 the logo, 2 the zoom
// controls.
package com.baidu.mapapi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final Surface surface;
    private final LinearLayout zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the Baidu SDK's MapView, which throws unless SDKInitializer.initialize has run first,
     * this stub builds without any SDK set-up.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu地图");
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1));
        zoomControls.addView(zoomButton("-", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private TextView zoomButton(String text, int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(20);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth((int) (36 * getResources().getDisplayMetrics().density));
        button.setOnClickListener(v -> map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + step)));
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /** The stand-in renders only when drawn, so pausing and resuming change nothing. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    void invalidateMap() {
        surface.invalidate();
    }

    /** The map itself: draws the grid, the centre pin and the device's position; takes drags. */
    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;
        private boolean dragging;

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            map.screenCentre.set(w / 2, h / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(242, 239, 233));
            paint.setColor(Color.rgb(220, 215, 205));
            paint.setStrokeWidth(2);
            double gridLat = Math.floor(map.target.latitude * 100) / 100, gridLng = Math.floor(map.target.longitude * 100) / 100;
            Point origin = map.getProjection().toScreenLocation(new LatLng(gridLat, gridLng));
            Point step = map.getProjection().toScreenLocation(new LatLng(gridLat - 0.01, gridLng + 0.01));
            int sx = Math.max(8, Math.abs(step.x - origin.x)), sy = Math.max(8, Math.abs(step.y - origin.y));
            for (int x = Math.floorMod(origin.x, sx); x < getWidth(); x += sx) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (int y = Math.floorMod(origin.y, sy); y < getHeight(); y += sy) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            if (map.myLocation != null) {
                Point p = map.getProjection().toScreenLocation(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
                paint.setColor(Color.rgb(30, 120, 230));
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f - 16, 10, paint);
            canvas.drawLine(getWidth() / 2f, getHeight() / 2f - 16, getWidth() / 2f, getHeight() / 2f, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            map.dispatchTouch(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging) {
                        dragging = true;
                        map.dragStart();
                    }
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        map.dragFinish();
                    }
                    break;
            }
            return true;
        }
    }
}
