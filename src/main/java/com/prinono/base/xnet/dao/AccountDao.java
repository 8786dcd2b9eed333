/*
 * Declares the account calls: password or code login, verification-code requests and password
 * reset. Each method is void and reports its outcome through the NetCallBack it is given, typed
 * Result<User> for logins and BaseResult otherwise.
 */
package com.prinono.base.xnet.dao;

import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public interface AccountDao {
    void onPwdLogin(String uname, String pwd, NetCallBack<Result<User>> backResult);

    void onGetCode(String type, NetCallBack<BaseResult> baseResult);

    void onGetCode_login(String phone, NetCallBack<BaseResult> baseResult);

    void onCodeLogin(String uname, String code, NetCallBack<Result<User>> backResult);

    void onResetPwd(String mobile, String pwd, String code, NetCallBack<BaseResult> backResult);

}
