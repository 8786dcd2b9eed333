/*
 * Bound to MyFollowPresenter; onMyFollow and onRecommendFollow both take a List of FollowUser, so
 * the method rather than the type tells the lists apart, beside FollowState updates, a page total,
 * a refresh signal, and error and message text.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.mine.MyFollowPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.FollowUser;

import java.util.List;

public interface MyFollowView extends BaseView<MyFollowPresenter>{
    void onMyFollow(List<FollowUser> result);
    void onError(String msg);
    void onFollowState(FollowState state, String msg);
    void onRecommendFollow(List<FollowUser> result);
    void onTotalPages(int pages);
    void onRefresh();
    void onMessage(String msg);
}
