package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 关注基类
 */
public interface BaseFollowPresenter extends BasePresenter {

    /**
     * 关注
     * @param authorId 作者id
     * @param userId 当前用户id
     */
    void onActionFollow(String articleId, String authorId, String type, String userId);

    /**
     * 取消关注
     */
    void onActionUnFollow(String authorId, String userId);
}
