package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.Article;

/**
 * @explain - 动态
 */
public interface DynamicPresenter extends BasePresenter {

    /**
     * 我的所有文章
     * @param pageNum 页
     * @param userId 用户id
     * @param grade 等级 匹配 0基础 1初级 2中级 3高级 9全部
     * @param themeName 花样类型查询关键字
     */
    void onMyAllArticle(int pageNum, String userId, String grade, String themeName);

    /**
     * 删除图案
     * @param cover 封面
     * @param postId 图案id
     */
    void onDelete(int cover, String postId);

    void onSendComment(Article article, String articleId, String content, int superiorCommentId, String userId);

    /**
     * Like and unlike take the article id and the current user's id, as in BaseActionPresenter.
     */
    void onActionZan(String articleId, String userId);

    void onActionUnZan(String articleId, String userId);
}
