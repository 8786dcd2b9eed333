package com.prinera.ituyi.presenter.mine;

/**
 * Adds the fans list to the follow and unfollow actions from BaseFollowPresenter.
 */
public interface MyFansPresenter extends BaseFollowPresenter {

    /**
     * 我的粉丝...
     * @param pageNum 页
     * @param userId 用户id
     */
    void onFansList(int pageNum, String userId);
}
