/*
 * Bound to OpusPresenter; receives an Article list, a deleted item's int position, page and
 * overall totals, a Result holding one Article, an empty signal and message text.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.OpusPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;

public interface OpusView extends BaseView<OpusPresenter> {
    void onMyAllArticle(List<Article> result);
    void onDeleteSuc(int position);
    void onTotalPages(int pages);
    void onTotal(int total);
    void onNull();
    void onGotArticleDetail(Result<Article> articleResult);
    void onMessage(String msg);
}
