/*
 * Splash screen that starts a countdown on the jump view and, when the countdown times out or the
 * view is tapped, opens the home route and finishes.
 */
package com.prinera.ituyi.activity;

import android.view.KeyEvent;
import android.view.View;

import com.prinera.ituyi.R;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseActivity;
import com.prinono.xbase.view.CountdownView;

public class SplashActivity extends BaseActivity implements CountdownView.ITimeout {

    private CountdownView countdownView;

    @Override
    protected void initView() {
        super.initView();
        countdownView = findViewById(R.id.jump_btn);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // 1500 is passed with this activity as the ITimeout callback, so timeOut runs on expiry;
        // the click listener below also calls it on a tap.
        countdownView.startProgress(1500, this);
        countdownView.setOnClickListener(v -> timeOut());
    }

    @Override
    public void timeOut() {
        ARouter.getInstance().jumpActivity("app/home", null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                event.getRepeatCount();
                break;
        }
        // Returns false for every key, back included; the back case only reads the repeat count.
        return false;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_app_splash;
    }
}
