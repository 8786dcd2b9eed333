/*
 * Declares what a view bound to OpusListDetailPresenter handles: an Article list with its page
 * total, OpusSet results from onBuilderSuc and onDeleteSuc, the OpusSet list, add-or-remove
 * outcomes, a single Article inside a Result, and article deletion.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.OpusListDetailPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;

import java.util.List;

public interface OpusListDetailView extends BaseView<OpusListDetailPresenter> {
    /**
     * This is the imported com.prinono.base.xnet.bean.Article, written out in full.
     */
    void onResult(List<com.prinono.base.xnet.bean.Article> articles);
    void onTotalPage(int page);
    /**
     * onBuilderSuc and onDeleteSuc take ResultL rather than Result, matching the same-named
     * methods of OpusListView.
     */
    void onBuilderSuc(ResultL<OpusSet> resultL);
    void onDeleteSuc(ResultL<OpusSet> resultL);
    void onUserOpusList(List<OpusSet> result);
    void onError(String msg);
    void onAddOrRemoveOpus(Result result);
    void onGotArticleDetail(Result<Article> result);
    void onDeleteArticleSuc();
}
