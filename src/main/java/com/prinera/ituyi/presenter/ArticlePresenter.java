package com.prinera.ituyi.presenter;

import com.prinera.ituyi.enums.ArtType;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.Article;

/**
 * @explain - 首页文章列表 presenter (推荐, 关注, 说说)
 */
public interface ArticlePresenter extends BasePresenter {

    /**
     * 设置列表类型
     */
    void setType(ArtType type);

    /**
     * 热门推荐
     */
    void onHotRecommend(int page, String userId);

    /**
     * 关注
     */
    void onActionFollow(String userId, String focusId, String token, String listId);

    /**
     * 取消关注
     */
    void onActionUnFollow(String userId, String focusId);

    /**
     * 不喜欢这个内容
     */
    void onUnInterest(String userId, String id, int position);

    /**
     * 不喜欢这个作者
     */
    void onUnInterestAuthor(String userId, String id);

    /**
     * 点赞
     */
    void onActionZan(String articleId, String userId);

    /**
     * 取消赞
     */
    void onActionUnZan(String articleId, String userId);

    /**
     * 说说
     */
    void onTalk(int page, String userId);

    /**
     * 关注的人的文章
     */
    void onFollowArticle(int page, String userId);

    /**
     * 推荐关注的用户
     */
    void onRecommendFollowUser(String userId);

    /**
     * 发送评论
     */
    void onSendComment(Article article, String fatherId, String deep, int index, String content);
}
