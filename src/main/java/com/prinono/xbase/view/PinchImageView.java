/*
 * Shows a picture through two composed matrices: a base matrix fitted to the view and a user
 * matrix that pinch, drag and double tap change. Touches go to a scale detector and, when no pinch
 * is in progress, to a gesture detector. Each change calls apply, which shifts the user matrix so
 * the picture covers or centres in the view, then sets base followed by user as the image matrix.
 * fit rebuilds the base matrix whenever the drawable or the view size changes.
 */
package com.prinono.xbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView for full-screen pictures: the picture is fitted to the view, pinch zooms it
 * (1x to 4x), a drag moves it inside its bounds, a double tap toggles 1x/2x and a single tap is
 * a click.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Maps the picture's own pixels to its fitted, centred place in the view; only fit changes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan on top of the fitted picture; its scale is the zoom level, where 1 means
     * fitted.
     */
    private final Matrix outerMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // The factor is clamped so the total scale stays between 1 and 4: at scale 3 a
                // factor of 1.5 becomes 4/3.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                outerMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report the scroll and tap
                // events that follow it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                outerMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom resets to the fitted view; otherwise the picture doubles around the
                // tapped point.
                if (getCurrentScale() > 1f) {
                    outerMatrix.reset();
                } else {
                    outerMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // Only uniform scales and translations reach outerMatrix, so MSCALE_X equals the zoom
        // level.
        return values[Matrix.MSCALE_X];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed, the parent, such as a ViewPager, is kept from taking the drag so the drag
        // pans the picture; at 1x the parent may swipe.
        getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (outerMatrix == null) {
            // called from the super constructor (android:src), before the fields are set
            return;
        }
        outerMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The base matrix centres the picture and fits it inside the view. */
    private void fit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a picture with a known size, the base matrix
        // stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the zoomed picture over the view (centred when smaller) and shows it. */
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(outerMatrix);
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The correction is measured on the composed bounds but applied to outerMatrix, so
            // later zooms start from the corrected pan.
            outerMatrix.postTranslate(correction(rect.left, rect.right, getWidth()), correction(rect.top, rect.bottom, getHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(outerMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            // A picture no larger than the view on this axis is centred: 200 wide in 300 with
            // start 10 moves by 40.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        // A larger picture is pulled back so no gap shows at either edge.
        return end < size ? size - end : 0;
    }
}
