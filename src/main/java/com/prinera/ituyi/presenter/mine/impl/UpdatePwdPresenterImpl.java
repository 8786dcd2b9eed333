/*
 * Submits the password-change parameter map, unchanged, through the user service's updateUserInfo
 * request and reports the reply to the view. A successful result hands over the returned User, and
 * any other result hands over the server message. Nothing is validated or stored here besides the
 * view.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.mine.EditorUserInfoActivity;
import com.prinera.ituyi.presenter.mine.UpdatePwdPresenter;
import com.prinera.ituyi.view.UpdatePwdView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class UpdatePwdPresenterImpl implements UpdatePwdPresenter {

    private UpdatePwdView updatePwdView;

    public UpdatePwdPresenterImpl(UpdatePwdView updatePwdView) {
        this.updatePwdView = updatePwdView;
        updatePwdView.setPresenter(this);
    }

    @Override
    public void onUpdatePwd(Map<String, Object> param) {
        DataManager.getInstance().getUserService(EditorUserInfoActivity.class).updateUserInfo(param, new NetCallBack<Result<User>>() {
            @Override
            public void onSuccess(Result<User> data) {
                Log.e("修改密码", new Gson().toJson(data));
                if (data.isSuccess()) {
                    // Only the success branch reads the payload; on failure the User data is
                    // ignored.
                    updatePwdView.onSuccess(data.getData());
                } else {
                    updatePwdView.onMessage(data.getMsg());
                }
            }
        });
    }
}
