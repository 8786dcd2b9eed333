/*
 * Bound to UpdatePwdPresenter; onSuccess hands over a User, while onMessage takes plain text.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.UpdatePwdPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.User;

public interface UpdatePwdView extends BaseView<UpdatePwdPresenter>{
    void onSuccess(User data);
    void onMessage(String msg);
}
