/*
 * Splash screen with a countdown that leads into the main drawing screen. initialize shows the
 * starting seconds and asks the presenter to count down. The presenter updates the text through
 * renewUI and reports the end through readSecSuc. Skip calls the presenter's advanceIn.
 * onSuccess(true) opens the drawing screen and closes this one, while false shows a toast instead.
 */
package com.prinera.graffiti.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseActivity;
import com.prinera.graffiti.presenter.SplashPresenter;
import com.prinera.graffiti.presenter.impl.SplashPresenterImpl;
import com.prinera.graffiti.view.SplashView;
import com.prinono.arouter.ARouter;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.SysUtils;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    private TextView tvSec;
    private TextView tvSkip;
    /**
     * Countdown start in seconds.
     */
    private int sec = 2;
    private String id,username;
    private SplashPresenter presenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        tvSec = findViewById(R.id.app_start_sec);
        tvSkip = findViewById(R.id.app_start_skip);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // getStringExtra yields null when the extra is absent.
        id = intent.getStringExtra("id");
        username = intent.getStringExtra("username");
    }

    @Override
    protected void initialize() {
        super.initialize();
        renewUI(sec);
        presenter.readSec(sec);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvSkip.setOnClickListener(v -> {
            // Ignores rapid repeat taps so advanceIn is not triggered twice.
            if (SysUtils.isFastClick()) return;
            presenter.advanceIn();
        });
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (SplashPresenter) presenter;
    }

    @Override
    public SplashPresenter getPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    public void readSecSuc() {
        onSuccess(true);
    }

    @Override
    public void renewUI(int sec) {
        // For example, 2 is shown as "2s".
        tvSec.setText(sec + "s");
    }

    @Override
    public void onSuccess(boolean result) {
        if (result) {
            ARouter.getInstance().jumpActivity("graffiti/doodleMain", null);
            // Finishing removes the splash from the back stack, so back from the main screen does
            // not return here.
            finish();
        } else {
            showToast("您的账号暂时无法使用，如有疑问请联系我们000-00000000");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }
}
