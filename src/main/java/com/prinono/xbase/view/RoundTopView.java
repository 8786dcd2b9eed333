/*
 * Clips an image view's drawing to a rectangle whose two top corners are rounded with a 6 dp
 * radius while the bottom corners stay square.
 */
package com.prinono.xbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with its two top corners rounded (cover images of cards).
 */
public class RoundTopView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dip2px(context, 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The radii array holds x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the first four values curve.
        path.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
