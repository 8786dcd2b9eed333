/*
 * Declares what a view bound to ZanPresenter handles: an Article list, page and overall totals,
 * ZanState and FollowState updates with messages, comment results paired with their Article, an
 * empty signal and message text. Most of these signatures match those in DynamicView and
 * ArticleView.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.mine.ZanPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;

public interface ZanView extends BaseView<ZanPresenter> {
    void onUserZan(List<Article> result);
    void onTotal(int total);
    void onZanState(ZanState state, String msg);
    void onFollowState(FollowState state, String msg);
    void onTotalPages(int pages);
    void onSendCommentSuc(Article article, Result result);
    void onNull();
    void onMessage(String msg);
}
