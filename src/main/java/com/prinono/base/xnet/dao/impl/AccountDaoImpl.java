/*
 * Sends each account request over HTTP. Each method builds an APIService proxy from the reGo_v1
 * accessor pointed at Api.BASE_URL, hands the returned Call to HttpManager.addCall under
 * XBaseApplication.class, and then enqueues it so the caller's NetCallBack receives the outcome
 * asynchronously. All five methods follow that same three-step pattern and keep no state between
 * calls.
 */
package com.prinono.base.xnet.dao.impl;

import com.prinono.base.xnet.api.APIService;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.config.Api;
import com.prinono.base.xnet.dao.AccountDao;
import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import retrofit2.Call;

/**
 * 模块1：登录
 */
public class AccountDaoImpl extends ParamsConverter implements AccountDao {
    /**
     * Read once from Api, so every request in this class targets the same root.
     */
    private static final String URL_BASE = Api.BASE_URL;

    /**
     * 用户登陆
     */
    @Override
    public void onPwdLogin(String uname, String pwd, NetCallBack<Result<User>> backResult) {
        // Arguments go straight to APIService with no trimming or null checks here; an empty
        // string is sent as is.
        Call<Result<User>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onPwdLogin(uname, pwd);
        // The call is registered with HttpManager before it is enqueued, so it is recorded before
        // the request starts.
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        // enqueue returns at once; the NetCallBack is invoked later with the response or the
        // failure.
        call.enqueue(backResult);
    }

    @Override
    public void onGetCode(String type, NetCallBack<BaseResult> baseResult) {
        Call<BaseResult> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onGetCode(type);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(baseResult);
    }

    @Override
    public void onGetCode_login(String phone, NetCallBack<BaseResult> baseResult) {
        // Only the phone number is sent here, unlike onGetCode, which sends a type string.
        Call<BaseResult> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onGetCode_login(phone);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(baseResult);
    }

    @Override
    public void onCodeLogin(String uname, String code, NetCallBack<Result<User>> backResult) {
        Call<Result<User>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onCodeLogin(uname, code);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onResetPwd(String mobile, String pwd, String code, NetCallBack<BaseResult> backResult) {
        // The mobile, the new password and the code all travel in one request; nothing is
        // validated locally.
        Call<BaseResult> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onResetPwd(mobile, pwd, code);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }
}
