package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.Article;

/**
 * Liked-works list, plus follow, like and comment actions on its items. Note that onActionUnFollow
 * takes userId first, unlike the other presenters.
 */
public interface ZanPresenter extends BasePresenter {

    /**
     * 关注
     * @param id
     * @param authorId
     * @param friendFollowMapping
     * @param userId
     */
    void onActionFollow(String id, String authorId, String friendFollowMapping, String userId);

    /**
     * 取消关注
     * @param userId
     * @param articleId
     */
    void onActionUnFollow(String userId, String articleId);

    /**
     * 点赞
     * @param id
     * @param loginUserId
     */
    void onActionZan(String id, String loginUserId);

    /**
     * 取消点赞
     * @param id
     * @param loginUserId
     */
    void onActionUnZan(String id, String loginUserId);

    /**
     * Same parameters as BaseCollectPresenter.onSendComment, with the item here named dynamic.
     */
    void onSendComment(Article dynamic, String id, String content, int superiorCommentId, String userId);

    /**
     * 获取喜欢的作品列表
     *
     * @param pageSize
     * @param userId
     * @param themeName
     */
    void onUserZan(int pageSize, String userId, String themeName);
}
