/*
 * Contract for presenters on the collection screens: list loading, commenting, and like, follow
 * and collect actions, with initType choosing which kind of collection the results belong to.
 */
package com.prinera.ituyi.presenter.mine;

import com.prinera.ituyi.enums.CollectionType;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.Article;

/**
 * @explain - 收藏基类
 */
public interface BaseCollectPresenter extends BasePresenter {
    void initType(CollectionType type);

    void onActionCollect(String articleId, String authorId, String type, String userId);

    void onActionFollow(String articleId, String authorId, String type, String userId);

    void onActionUnFollow(String authorId, String userId);

    void onActionUnZan(String id, String userId);

    void onActionZan(String id, String userId);

    /**
     * Requests one page of the user's collection; the page number and page size are passed through
     * unchanged.
     */
    void onCollectionList(int pageNum, int pageSize, String userId);

    void onSendComment(Article article, String articleId, String content, int superiorCommentId, String userId);
}
