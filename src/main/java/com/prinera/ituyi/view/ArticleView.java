/*
 * Declares the article-list outcomes a view bound to ArticlePresenter handles: Article lists,
 * ZanState and FollowState updates with messages, comment results paired with their Article, page
 * totals and plain messages. FollowView, RecommendView and TalkView extend it, so their
 * implementers must supply every method here.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.ArticlePresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

import java.util.List;

public interface ArticleView extends BaseView<ArticlePresenter> {
    void onComplete(List<Article> result);
    void onZanState(ZanState state, String msg);
    void onFollowState(FollowState state, String msg);
    void onSendCommentSuc(Article article, Result result);
    /**
     * Identifies the affected item by an int position, whereas onUnInterestAuthor uses a String
     * user id.
     */
    void onUnInterestSuc(int position);
    void onTotalPages(int pages);
    void onUnInterestAuthor(String userId);
    void onMessage(String msg);
}
