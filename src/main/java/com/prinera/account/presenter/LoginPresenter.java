/*
 * Login actions a view can trigger, each keyed by phone number.
 */
package com.prinera.account.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * 登录Presenter
 */
public interface LoginPresenter extends BasePresenter {

    void onPwdLogin(String tel, String pwd);

    void onGetCode_login(String tel);

    void onCodeLogin(String tel, String code);
}
