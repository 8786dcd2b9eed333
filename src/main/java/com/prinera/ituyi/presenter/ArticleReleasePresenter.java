package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

import java.util.Map;

/**
 * @explain - 发布文章 presenter
 */
public interface ArticleReleasePresenter extends BasePresenter {

    /**
     * 发布文章
     */
    void onArticleRelease(Map<String, Object> stringObjectMap);
}
