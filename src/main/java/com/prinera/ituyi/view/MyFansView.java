/*
 * Declares what a view bound to MyFansPresenter handles: a List of Fans, FollowState changes with
 * a message, a page total, and separate onError and onMessage text callbacks.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.mine.MyFansPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Fans;

import java.util.List;

public interface MyFansView extends BaseView<MyFansPresenter>{
    void onFans(List<Fans> result);
    void onError(String msg);
    void onFollowState(FollowState state, String msg);
    void onTotalPages(int pages);
    void onMessage(String msg);
}
