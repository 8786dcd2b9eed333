package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 文章设置 presenter
 */
public interface ArticleSettingPresenter extends BasePresenter {

    /**
     * 修改文章的一项设置 (title, cover, visibility)
     */
    void onUpdateArticle(String userId, String articleId, String param);
}
