/*
 * Runs the reset-password flow's two requests, getting a verification code and submitting a new
 * password. Both send the raw result to ResetView.onComplete together with the caller's from
 * value, so one callback can tell which screen or step finished. Neither method checks the
 * result's success flag itself.
 */
package com.prinera.account.presenter.Impl;

import android.util.Log;

import com.prinera.account.activity.ResetPwdActivity;
import com.prinera.account.presenter.ResetPresenter;
import com.prinera.account.view.ResetView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.xbase.net.back.NetCallBack;

public class ResetPresenterImpl implements ResetPresenter {

    private ResetView resetView;

    public ResetPresenterImpl(ResetView resetView) {
        this.resetView = resetView;
        resetView.setPresenter(this);
    }

    /**
     * 忘记密码  - 获取验证码
     *
     * @param tel
     */
    @Override
    public void onGetCode(int from,String tel) {
        // from is never sent to the server; the callback captures it and echoes it back unchanged.
        // Only tel goes into the request.
        DataManager.getInstance().getAccountService(ResetPwdActivity.class).onGetCode(tel, new NetCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                Log.e("获取验证码（忘记密码）", new Gson().toJson(result));
                resetView.onComplete(from,result);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param tel
     * @param code
     * @param pwd
     */
    @Override
    public void onResetPwd(int from,String tel, String code, String pwd) {
        // As with onGetCode, from is only passed back to the view, while tel, code and pwd make up
        // the request.
        DataManager.getInstance().getAccountService(ResetPwdActivity.class).onResetPwd(tel, code, pwd, new NetCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                Log.e("重置密码", new Gson().toJson(result));
                resetView.onComplete(from,result);
            }
        });
    }
}
