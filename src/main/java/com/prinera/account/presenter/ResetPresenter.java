/*
 * Reset-password actions; each carries a from tag that is echoed back to the view.
 */
package com.prinera.account.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * 重置密码Presenter
 */
public interface ResetPresenter extends BasePresenter {

    void onGetCode(int from,String tel);

    void onResetPwd(int from,String tel, String code, String pwd);
}
