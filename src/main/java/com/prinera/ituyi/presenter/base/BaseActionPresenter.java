package com.prinera.ituyi.presenter.base;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 页面交互
 */
public interface BaseActionPresenter extends BasePresenter {

    /**
     * 点赞
     *
     * @param id     文章id
     * @param userId 当前用户id
     */
    void onActionZan(String id, String userId);

    /**
     * 取消赞
     */
    void onActionUnZan(String id, String userId);

    /**
     * 关注
     *
     * @param authorId 作者id
     * @param userId   当前用户id
     */
    void onActionFollow(String articleId, String authorId, String type, String userId);

    /**
     * 取消关注
     *
     * @param authorId 作者id
     * @param userId   当前用户id
     */
    void onActionUnFollow(String authorId, String userId);

    /**
     * 收藏
     */
    void onActionCollect(String articleId, String authorId, String type, String userId);
}
