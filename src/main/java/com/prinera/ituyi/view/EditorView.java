/*
 * Bound to EditorPresenter; an implementer gets a List of UserInfo on initialisation, a User after
 * submission, and message text. UserInfo and User are distinct types from different packages.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.UserInfo;
import com.prinera.ituyi.presenter.EditorPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.User;

import java.util.List;

public interface EditorView extends BaseView<EditorPresenter>{
    void onInitSuccess(List<UserInfo> infos);
    void onSubmitSuc(User user);
    void onMessage(String msg);
}
