/*
 * Runs the login screen's requests: password login, asking for a login verification code, and code
 * login. Each one sends a single call through the account service and reports back to the
 * LoginView. Only onSuccess is overridden, and every result is logged as JSON before it is
 * handled. The constructor registers this presenter with the view, so the view can call these
 * methods as soon as the presenter is built.
 */
package com.prinera.account.presenter.Impl;

import android.util.Log;

import com.prinera.account.activity.LoginActivity;
import com.prinera.account.activity.ResetPwdActivity;
import com.prinera.account.presenter.LoginPresenter;
import com.prinera.account.view.LoginView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;

    /**
     * loginView must be non-null, since setPresenter is called on it right away.
     */
    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        loginView.setPresenter(this);
    }

    /**
     * 密码登录
     *
     * @param tel
     * @param pwd
     */
    @Override
    public void onPwdLogin(String tel, String pwd) {
        DataManager.getInstance().getAccountService(LoginActivity.class).onPwdLogin(tel, pwd, new NetCallBack<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {

                // Serializes the whole result with Gson and logs it at error level.
                Log.e("密码登录", new Gson().toJson(result));

                // A delivered response can still be a failed login. If isSuccess is false, the
                // server message goes to onMessage and onLoginSuc is not called.
                if (result.isSuccess()) {
                    loginView.onLoginSuc(result.getData());
                } else {
                    loginView.onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param tel
     */
    @Override
    public void onGetCode_login(String tel) {
        // Unlike the two login calls, this passes the raw BaseResult to onComplete without
        // checking success, so the view decides how to handle a failure.
        DataManager.getInstance().getAccountService(ResetPwdActivity.class).onGetCode_login(tel, new NetCallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                Log.e("获取验证码（验证码登录）", new Gson().toJson(result));
                loginView.onComplete(result);
            }
        });
    }

    /**
     * 验证码登录
     *
     * @param tel
     * @param code
     */
    @Override
    public void onCodeLogin(String tel, String code) {
        DataManager.getInstance().getAccountService(ResetPwdActivity.class).onCodeLogin(tel, code, new NetCallBack<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                Log.e("验证码登录", new Gson().toJson(result));
                // Uses the same split as password login: the user goes to onLoginSuc, and the
                // message goes to onMessage.
                if (result.isSuccess()) {
                    loginView.onLoginSuc(result.getData());
                } else {
                    loginView.onMessage(result.getMsg());
                }
            }
        });
    }
}
