package com.prinono.base.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.prinono.xbase.task.BaseActivityStack;

import java.util.Timer;
import java.util.TimerTask;

public class BaseHomeActivity<P extends BasePresenter> extends BaseActivity<P> {

    protected boolean isExit = false;
    protected boolean hasTask = false;
    protected Timer tExit = null;
    protected TimerTask task = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tExit = new Timer();
        task = newExitTask();
    }

    @Override
    protected void onDestroy() {
        tExit.cancel();
        super.onDestroy();
    }

    private TimerTask newExitTask() {
        return new TimerTask() {
            @Override
            public void run() {
                isExit = false;
                hasTask = true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        return false;
    }

    /**
     * The first press sets isExit and shows a hint, and a task clears it after 2000 ms. A press
     * while isExit is set finishes every activity. A TimerTask can be scheduled only once, so each
     * first press schedules a new one.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showToastTips("再按一次退出程序");
            if (hasTask) {
                task = newExitTask();
            }
            tExit.schedule(task, 2000);
        } else {
            finish();
            BaseActivityStack.getInstance().finishAllActivity();
        }
    }
}
