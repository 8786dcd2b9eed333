/*
 * Activity base whose back key finishes the activity through exit, and which creates a Timer and a
 * TimerTask in onCreate and cancels the timer in onDestroy.
 */
package com.prinera.graffiti.base;

import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class BaseMainActivity<P extends BasePresenter> extends BaseActivity<P> {
    protected boolean isExit = false;
    protected boolean hasTask = false;
    protected Timer tExit = null;
    protected TimerTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tExit = new Timer();
        task = new TimerTask() {
            public void run() {
                isExit = false;
                hasTask = true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; repeats from a held key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        // Returns false for every key, so the event is reported as unhandled.
        return false;
    }

    public void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (tExit != null) {
            tExit.cancel();
            tExit = null;
        }
        super.onDestroy();
    }
}
