/*
 * Contract for changing a password, with request fields passed as a parameter map.
 */
package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;

import java.util.Map;

public interface UpdatePwdPresenter extends BasePresenter {

    /**
     * 修改密码
     * @param params 参数
     */
    void onUpdatePwd(Map<String, Object> params);
}
