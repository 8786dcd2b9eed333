package com.prinera.ituyi.presenter;

import com.prinera.ituyi.presenter.base.BaseActionPresenter;

import java.util.Map;

/**
 * @explain - 文章详情 presenter. Like, follow and collect come from BaseActionPresenter.
 */
public interface ArticleDetailPresenter extends BaseActionPresenter {

    /**
     * 加载文章html
     */
    void loadHtml(String userId, String articleId);

    /**
     * 阅读数加一
     */
    void addReadCount(String articleId, String userId);

    /**
     * 发送评论
     */
    void onSendComment(String articleId, String fatherId, int deep, String content);

    /**
     * 回收站: 恢复或彻底删除
     *
     * @param stringMap articleIdList and type
     */
    void onRecoveryOrDelete(Map<String, Object> stringMap);
}
