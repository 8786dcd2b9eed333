package com.prinera.ituyi.presenter.mine;

/**
 * @explain - 我的关注
 */
public interface MyFollowPresenter extends BaseFollowPresenter {

    /**
     * 获取关注列表
     * @param pageNum 页
     * @param userId 用户id
     */
    void getMyAllFollow(int pageNum, String userId);

    /**
     * 获取推荐关注用户列表
     *
     * @param userId
     */
    void onRecommendFollowUser(String userId);
}
