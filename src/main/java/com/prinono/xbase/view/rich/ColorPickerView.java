/*
 * Draws an eight-stop horizontal gradient bar and turns the touch's x position into a fraction
 * from 0 to 1 along it. The same fraction places the ring in onDraw and becomes a colour in
 * colorAt, which blends neighbouring stops the way the evenly spaced gradient does. A touch-down
 * reports the start, each down and move reports the picked colour, and up or cancel reports the
 * stop, all to the one listener if one is set. onSizeChanged builds the bar and its shader, so
 * drawing needs a size to have been set first.
 */
package com.prinono.xbase.view.rich;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar (black, the hues, white); touching or dragging along it picks the
 * colour under the finger, shown by a ring.
 */
public class ColorPickerView extends View {
    /**
     * The stops are spread evenly, both by the gradient (null positions) and by colorAt, so the
     * reported colour matches the one drawn under the ring.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Place of the ring along the bar, kept within 0 to 1 by pick; it starts at the left end.
     */
    private float fraction = 0f;
    private OnColorPickerChangeListener listener;

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // A ring stroke of 3 dp, converted to pixels with the screen density.
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With no width limit the bar asks for 300 dp; otherwise it takes the full offered width.
        // Its height is 36 dp unless the parent constrains it.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * density) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each end is inset by half the height, which leaves room for the ring (radius a third of
        // the height) when it sits at either end. The bar fills the middle third of the height.
        float inset = h / 2f;
        bar.set(inset, h / 3f, w - inset, h * 2 / 3f);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + fraction * bar.width();
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 3f, ringPaint);
    }

    /** The colour at a place along the bar, 0 (left end) to 1 (right end). */
    private static int colorAt(float fraction) {
        // Example: fraction 0.5 gives position 3.5, so i is 3 (green) and t is 0.5, and the blend
        // with cyan is rgb(0, 255, 128). At fraction 1 the position is 7; the min keeps i at 6 so
        // that i + 1 stays in the array, giving white with t = 1.
        float position = fraction * (COLORS.length - 1);
        int i = Math.min((int) position, COLORS.length - 2);
        float t = position - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int from, int to, float t) {
        // Rounds to the nearest channel value, so a half step such as 127.5 becomes 128.
        return Math.round(from + (to - from) * t);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the finger moves
                // along the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Taking every event, including the down, is what lets the move and up events arrive here.
        return true;
    }

    private void pick(float x) {
        // Before the bar has a width the fraction is 0. Otherwise x is clamped, so dragging past
        // either end keeps the ring and the colour at that end.
        fraction = bar.width() <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - bar.left) / bar.width()));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, colorAt(fraction));
        }
    }
}
