/*
 * Drives the phone binding screen. The typed phone and code are stored as they change.
 * switchLayout checks the phone, swaps the phone layout for the code layout, requests a code and
 * starts a countdown, and onBindPhone sends phone and code to the user service. The countdown runs
 * on a Handler that reposts itself each second until it runs out. init must be called before
 * switchLayout, since that method reads both layouts.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.prinera.ituyi.activity.drawer.BindPhoneActivity;
import com.prinera.ituyi.presenter.mine.BindPhonePresenter;
import com.prinera.ituyi.view.BindPhoneView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.SysUtils;

public class BindPhonePresenterImpl implements BindPhonePresenter {

    /**
     * Latest text reported by onPhone and onCode, sent as-is with the code and bind requests.
     */
    private String phone, code;

    private static final int WHAT_TIME = 0;

    /**
     * Seconds left in the resend countdown; it is reset to 60 only when the countdown finishes, so
     * destroyHandler leaves it mid-count.
     */
    private int time = 60;

    private BindPhoneView bindPhoneView;
    private LinearLayout phoneView, codeView;

    public BindPhonePresenterImpl(BindPhoneView bindPhoneView) {
        this.bindPhoneView = bindPhoneView;
        bindPhoneView.setPresenter(this);
    }

    @Override
    public void init(View phoneView, View codeView) {
        // Casts the given views, so a view that is not a LinearLayout throws ClassCastException
        // here.
        this.phoneView = (LinearLayout)phoneView;
        this.codeView = (LinearLayout)codeView;
    }

    @Override
    public void onPhone(String string) {
        phone = string;
    }

    @Override
    public void onCode(String string) {
        code = string;
    }

    @Override
    public void switchLayout() {
        if (SysUtils.isPhoneNumber(phone)) {
            // The layout swap and title change happen once. Later calls with an accepted phone go
            // straight to postHandler, which requests a new code and posts another tick.
            if (phoneView.getVisibility() != View.GONE) {
                phoneView.setVisibility(View.GONE);
                codeView.setVisibility(View.VISIBLE);
                bindPhoneView.showTitle("输入验证码");
            }
            postHandler();
        } else {
            bindPhoneView.onError("请输入正确的手机号");
        }
    }

    @Override
    public void onBindPhoneGetCode() {
        DataManager.getInstance().getUserService(BindPhoneActivity.class).onBindPhoneGetCode(phone, new NetCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                // A successful code request is only logged; the view hears only of failures.
                if (baseResult.isSuccess()) {
                    Log.e("绑定手机号获取验证码", new Gson().toJson(baseResult));
                } else {
                    bindPhoneView.onError(baseResult.getMsg());
                }
            }
        });
    }

    @Override
    public void onBindPhone() {
        DataManager.getInstance().getUserService(BindPhoneActivity.class).onBindPhone(phone, code, new NetCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                if (result.isSuccess()) {
                    Log.e("绑定手机号", new Gson().toJson(result));
                    bindPhoneView.onComplete();
                } else {
                    bindPhoneView.onError(result.getMsg());
                }
            }
        });
    }

    @Override
    public void postHandler() {
        // The code is requested before the countdown starts; the first tick is handled without
        // delay and shows 60s.
        onBindPhoneGetCode();
        handler.sendEmptyMessage(WHAT_TIME);
    }

    // Countdown for the code resend button, ticking once per second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIME) {
                // Example: starting at 60, the ticks show 60s down to 1s, a second apart. The next
                // tick sees 0, resets time to 60 and shows the resend label as enabled.
                if (time < 1) {
                    time = 60;
                    bindPhoneView.onTime("重新获取", true);
                } else {
                    bindPhoneView.onTime(time + "s", false);
                    time--;
                    // Only this branch reposts, so the chain ends by itself once time drops below
                    // 1.
                    handler.sendEmptyMessageDelayed(WHAT_TIME, 1000);
                }
            }
        }
    };

    @Override
    public void destroyHandler() {
        // Drops pending ticks so the handler stops calling the view; time keeps its current value.
        handler.removeMessages(WHAT_TIME);
    }
}
