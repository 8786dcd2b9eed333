package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 图案
 */
public interface OpusPresenter extends BasePresenter {

    /**
     * grade and themeName work as described on DynamicPresenter.onMyAllArticle.
     */
    void onMyAllArticle(int pageNum, String userId, String grade, String themeName);
    
    /**
     * 作品移出
     * @param pos 位置
     * @param id id
     */
    void onRemove(int pos, String id);

    void onGotArticleDetail(String id);
}
