/*
 * Declares the asynchronous account operations: sending verification codes, resetting a password,
 * and logging in by password or by code. Each method is void and reports through its NetCallBack;
 * the two logins deliver a Result<User>, the others a plain BaseResult.
 */
package com.prinono.base.xnet.service;

import com.prinono.base.base.BaseService;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public interface AccountService extends BaseService {

    void onGetCode(String phone, NetCallBack<BaseResult> back);

    void onGetCode_login(String phone, NetCallBack<BaseResult> back);

    void onResetPwd(String phone, String pwd, String code, NetCallBack<BaseResult> back);

    void onPwdLogin(String phone, String pwd, NetCallBack<Result<User>> back);

    void onCodeLogin(String phone, String code, NetCallBack<Result<User>> back);

}
