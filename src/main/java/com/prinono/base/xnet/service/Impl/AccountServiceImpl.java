/*
 * Account calls for password login, code login, verification-code requests and password reset,
 * each handed straight to an AccountDao built in the constructor. No method returns a value; each
 * passes the caller's NetCallBack through, so any User or BaseResult reaches the caller only
 * through that callback.
 */
package com.prinono.base.xnet.service.Impl;

import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.dao.AccountDao;
import com.prinono.base.xnet.dao.impl.AccountDaoImpl;
import com.prinono.base.xnet.service.AccountService;
import com.prinono.xbase.net.back.NetCallBack;

public class AccountServiceImpl implements AccountService {

    /**
     * Set only in the constructor, so every instance works through its own AccountDaoImpl.
     */
    private AccountDao dao;

    public AccountServiceImpl() {
        dao = new AccountDaoImpl();
    }

    @Override
    public void onPwdLogin(String phone, String pwd, NetCallBack<Result<User>> back) {
        dao.onPwdLogin(phone, pwd, back);
    }

    @Override
    public void onGetCode(String phone, NetCallBack<BaseResult> back) {
        dao.onGetCode(phone, back);
    }

    @Override
    public void onGetCode_login(String phone, NetCallBack<BaseResult> back) {
        dao.onGetCode_login(phone, back);
    }

    @Override
    public void onCodeLogin(String phone, String code, NetCallBack<Result<User>> back) {
        dao.onCodeLogin(phone, code, back);
    }

    @Override
    public void onResetPwd(String phone, String code, String pwd, NetCallBack<BaseResult> back) {
        dao.onResetPwd(phone, code, pwd, back);
    }
}
