/*
 * Draws eight dots evenly around a ring and brightens one of them. startLoad runs a repeating
 * animator that steps the bright dot around the ring once every 800 ms, and stopLoad, also called
 * on detach, cancels it.
 */
package com.prinono.xbase.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading indicator: a ring of eight dots whose bright dot goes round while loading.
 */
public class LoadView extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int step;

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void startLoad() {
        // Cancelling any running animator first keeps two animators from updating step at once
        // when startLoad is called twice.
        stopLoad();
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            // ofInt runs from 0 to 8 inclusive, and the modulo folds the final 8 back onto dot 0.
            step = (int) a.getAnimatedValue() % DOTS;
            invalidate();
        });
        animator.start();
    }

    public void stopLoad() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps an endless animator from going on invalidating a view that is no
        // longer attached.
        stopLoad();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dot = radius / 5;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // Dot 0 sits straight above the centre and later dots go clockwise; each dot's radius
            // is a fifth of the ring's, and its centre is inset by that much so it stays inside
            // the view.
            paint.setAlpha(i == step ? 255 : 80);
            canvas.drawCircle(cx + (float) Math.sin(angle) * (radius - dot), cy - (float) Math.cos(angle) * (radius - dot), dot, paint);
        }
    }
}
