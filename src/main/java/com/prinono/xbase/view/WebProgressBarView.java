/*
 * Fills the view from the left in proportion to a progress value out of 100. setNormalProgress
 * jumps to a value, while setCurProgress animates from the current value to 100 and then calls a
 * listener.
 */
package com.prinono.xbase.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar across the top of a web page showing its load progress (0..100).
 */
public class WebProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private ValueAnimator animator;

    public WebProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3F7FD8);
    }

    public void setNormalProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Runs the bar from where it is to the end in duration ms, then calls back.
     */
    public void setCurProgress(long duration, OnEndListener listener) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel would otherwise fire
            // onAnimationEnd and call the earlier listener.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starts from the current progress, so a bar at 70 with a duration of 300 ms covers the
        // last 30 in that time.
        animator = ValueAnimator.ofFloat(progress, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 40 on a view 500 px wide fills the first 200 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    public interface OnEndListener {
        void onEnd();
    }
}
