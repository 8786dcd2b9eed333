/*
 * Paints a colour picker from two stacked gradients and turns the touched spot into a colour with
 * the same hue and white-to-black rule. onSizeChanged must run before drawing, because it builds
 * both shaders for the current size. Each touch moves a ring marker and reports colorAt of the
 * clamped point.
 */
package com.prinera.graffiti.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色板：横向是色相（红→黄→绿→青→蓝→品红→红），纵向从白经纯色到黑。
 * 手指按下或移动时，把手指下的颜色报给监听。
 */
public class PaletteView extends View {

    /**
     * Seven evenly spaced stops, since no positions are passed, so a position x/w shows hue x/w
     * times 360, as colorAt computes.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener mListener;
    /**
     * -1 means there has been no touch yet, so no ring is drawn.
     */
    private float mMarkX = -1, mMarkY = -1;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(3);
        mMarkPaint.setColor(Color.WHITE);
    }

    public void setColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        // White fades to clear by the middle, then clear black darkens to black. The doubled 0.5
        // stop switches tint there without a visible step.
        mShadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, 0x00FFFFFF, 0x00000000, Color.BLACK},
                new float[]{0f, 0.5f, 0.5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mHuePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mShadePaint);
        if (mMarkX >= 0) {
            canvas.drawCircle(mMarkX, mMarkY, 12, mMarkPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Clamping means a finger past the edge still picks the edge colour, and the
                // fractions stay below 1.
                mMarkX = Math.max(0, Math.min(w - 1, event.getX()));
                mMarkY = Math.max(0, Math.min(h - 1, event.getY()));
                invalidate();
                if (mListener != null) {
                    mListener.onColorChanged(colorAt(mMarkX / w, mMarkY / h));
                }
                // Returning true for the down keeps the moves and the up coming to this view.
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 板上相对位置 (fx, fy)（0..1）处的颜色。
     */
    private int colorAt(float fx, float fy) {
        int hue = Color.HSVToColor(new float[]{fx * 360f, 1f, 1f});
        if (fy < 0.5f) {
            // For example, fx 0.5 gives cyan (0,255,255), and fy 0.25 mixes halfway from white,
            // giving (128,255,255).
            return mix(Color.WHITE, hue, fy * 2);
        }
        return mix(hue, Color.BLACK, (fy - 0.5f) * 2);
    }

    private static int mix(int from, int to, float f) {
        // Blends each channel in a straight line: f 0 gives from and f 1 gives to, and the result
        // is always opaque.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
