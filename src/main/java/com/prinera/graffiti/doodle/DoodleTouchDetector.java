/*
 * Sends each touch event of the canvas to a pinch detector and then a gesture detector, which
 * share one listener. After both have seen it, an up or cancel also tells the listener the gesture
 * is over. Returning true keeps the whole event stream, from the first down to the last up, coming
 * here.
 */
package com.prinera.graffiti.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 画布的触摸识别：一指的按下、拖动、点击和两指缩放，交给 DoodleOnTouchGestureListener
 */
public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener mListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, listener);
        // every tap is a tap (a dot or a pick), and holding still must not end the stroke
        mGestureDetector.setOnDoubleTapListener(null);
        mGestureDetector.setIsLongpressEnabled(false);
        mScaleGestureDetector = new ScaleGestureDetector(context, listener);
        // Double-tap-and-drag zoom is off, so a second quick tap is handled as a tap and not as a
        // zoom.
        mScaleGestureDetector.setQuickScaleEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mListener.onUpOrCancel();
        }
        return true;
    }
}
