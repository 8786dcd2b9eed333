/*
 * Declares what a view bound to DynamicPresenter handles: an Article list, a deleted item's
 * position, ZanState updates, comment results paired with their Article, totals, and empty and
 * message signals.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.mine.DynamicPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;

public interface DynamicView extends BaseView<DynamicPresenter> {
    void onMyAllArticle(List<Article> result);
    void onDeleteSuc(int position);
    void onZanState(ZanState state, String msg);
    void onSendCommentSuc(Article article, Result result);
    void onTotalPages(int pages);
    /**
     * Separate from onTotalPages: an overall count rather than a number of pages.
     */
    void onTotal(int total);
    void onNull();
    void onMessage(String msg);
}
