/*
 * Callbacks for login results: a logged-in user, a raw code-request result, or a server message.
 */
package com.prinera.account.view;

import com.prinera.account.presenter.LoginPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;

public interface LoginView extends BaseView<LoginPresenter> {

    void onLoginSuc(User user);
    void onComplete(BaseResult baseResult);
    void onMessage(String msg);
}
