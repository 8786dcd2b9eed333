package com.prinono.xbase.runnable;

import android.os.Handler;
import android.os.Looper;

import com.prinono.xbase.view.CountdownView;

/**
 * Steps a CountdownView's value from its current value down to 0 over the given time, on the
 * main thread.
 */
public class CountDownRunnable implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountdownView view;
    private final long stepMillis;
    private int alpha;

    public CountDownRunnable(CountdownView view, long totalMillis) {
        this.view = view;
        this.alpha = view.getCurrentAlpha();
        this.stepMillis = Math.max(1, totalMillis / Math.max(1, alpha));
    }

    @Override
    public void run() {
        handler.postDelayed(this::step, stepMillis);
    }

    private void step() {
        view.invalidate(alpha = Math.max(0, alpha - 1));
        if (alpha > 0) {
            handler.postDelayed(this::step, stepMillis);
        }
    }
}
