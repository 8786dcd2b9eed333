/*
 * Runs a splash-screen countdown and a version check for a view that takes this object as its
 * presenter in the constructor. readSec stores a second count and starts a one-second Handler loop
 * that decrements it, passes each new value to renewUI and calls readSecSuc once it reaches zero.
 * advanceIn cancels any pending tick and calls readSecSuc at once. versionControl sends the
 * version name and device string through the network service and passes the account's sfApk
 * isCanUse flag to the view.
 */
package com.prinera.graffiti.presenter.impl;

import android.os.Handler;
import android.os.Message;

import com.prinera.graffiti.activity.SplashActivity;
import com.prinera.graffiti.config.LT;
import com.prinera.graffiti.net.DataManager;
import com.prinera.graffiti.net.entity.UseP;
import com.prinera.graffiti.presenter.SplashPresenter;
import com.prinera.graffiti.view.SplashView;
import com.google.gson.Gson;
import com.prinono.xbase.net.back.NetCallBack;

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView splashView;
    private int sec;
    private static final int DELAY_MILLIS = 1000;
    private static final int WHAT_SECOND = 10;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_SECOND) {
                // The zero check comes before the decrement, so readSec(3) shows 2, 1 and 0 on
                // three ticks and calls readSecSuc on the fourth, about four seconds in.
                if (sec == 0) {
                    splashView.readSecSuc();
                } else {
                    sec -= 1;
                    splashView.renewUI(sec);
                    handler.sendEmptyMessageDelayed(WHAT_SECOND, DELAY_MILLIS);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public SplashPresenterImpl(SplashView splashView) {
        this.splashView = splashView;
        this.splashView.setPresenter(this);
    }


    @Override
    public void readSec(int sec) {
        this.sec = sec;
        handler.sendEmptyMessageDelayed(WHAT_SECOND, DELAY_MILLIS);
    }

    @Override
    public void advanceIn() {
        // Without removing the queued tick, the loop would keep running and call readSecSuc a
        // second time later.
        handler.removeMessages(WHAT_SECOND);
        splashView.readSecSuc();
    }

    @Override
    public void versionControl(String versionName, String anDevice) {
        DataManager.getInstance().getXKYService(SplashActivity.class).versionControl(versionName, anDevice, new NetCallBack<UseP>() {
            @Override
            public void onSuccess(UseP account) {
                splashView.onSuccess(account.getSfApk().isCanUse());
                LT.R_e("是否可以使用" + new Gson().toJson(account));
            }
        });
    }
}
