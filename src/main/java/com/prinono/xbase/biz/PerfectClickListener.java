/*
 * Click listener that passes clicks on to onNoDoubleClick but drops a repeat click on the same
 * view id that comes within one second of the last accepted one.
 */
package com.prinono.xbase.biz;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速连续点击带来的bug
 */

public abstract class PerfectClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * Remembers the view id of the last accepted click, so a change of view is detected by
     * comparing ids.
     */
    private int id = -1;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        int viewId = view.getId();
        // A click on a different view id always passes and restarts the timer. On one view, clicks
        // at 0 ms and 600 ms forward only the first, since 600 > 1000 fails. A click at 1100 ms
        // passes again. The gap must be strictly greater, so exactly 1000 ms is dropped.
        if (id != viewId) {
            id = viewId;
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        } else {
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(view);
            }
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
