/*
 * Sends article-detail requests through the shared DataManager article service and hands each
 * response to the ArticleDetailView given to the constructor. These requests load the article
 * HTML, count a read, post a comment, and restore or delete from the recycle bin. Every call is
 * asynchronous: the result arrives in the anonymous NetCallBack's onSuccess, which logs the whole
 * result as JSON before forwarding it. Follow, zan and collect state changes pass through the
 * inherited BaseActionPresenterImpl handling first and then reach the same view. The constructor
 * registers this presenter with the view, so the view exists before any request is made.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity;
import com.prinera.ituyi.activity.drawer.RecycleBinActivity;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.ArticleDetailPresenter;
import com.prinera.ituyi.presenter.base.impl.BaseActionPresenterImpl;
import com.prinera.ituyi.view.ArticleDetailView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class ArticleDetailPresenterImpl extends BaseActionPresenterImpl implements ArticleDetailPresenter {
    /**
     * The only view this presenter reports to; it is set once in the constructor.
     */
    private ArticleDetailView articleDetailView;

    public ArticleDetailPresenterImpl(ArticleDetailView articleDetailView) {
        this.articleDetailView = articleDetailView;
        articleDetailView.setPresenter(this);
    }

    /**
     * The whole Result goes to the view whether or not it succeeded, so the view has to check
     * isSuccess itself.
     */
    @Override
    public void loadHtml(String userId, String articleId) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity.class)
                .loadHtml(userId, articleId, new NetCallBack<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> stringResult) {
                        Log.e("文章详情", new Gson().toJson(stringResult));
                        articleDetailView.onArticleHtml(stringResult);
                    }
                });
    }

    /**
     * Unlike loadHtml, the view hears only about a successful count; a failed result is logged and
     * goes no further.
     */
    @Override
    public void addReadCount(String articleId, String userId) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity.class)
                .addReadCount(articleId, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("增加阅读数", new Gson().toJson(result));
                        if (result.isSuccess())
                        articleDetailView.onAddReadCount();
                    }
                });
    }

    /**
     * Only a successful post reaches the view, and no data from the result is passed on, only the
     * signal.
     */
    @Override
    public void onSendComment(String articleId, String fatherId, int deep, String content) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity.class)
                .onSendComment(articleId, fatherId, deep, content, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("发布评论", new Gson().toJson(result));
                        if (result.isSuccess())
                        articleDetailView.onSendComment();
                    }
                });
    }

    /**
     * The caller's map is sent as the request parameters and is also handed back to the view
     * together with the result, so the view receives the same parameters it sent.
     */
    @Override
    public void onRecoveryOrDelete(Map<String, Object> stringMap) {
        DataManager.getInstance().getArticleService(RecycleBinActivity.class)
                .onRecoveryOrDelete(stringMap, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("回收站恢复或永久删除", new Gson().toJson(result));
                        articleDetailView.onRecoveryOrDelete(result, stringMap);
                    }
                });
    }

    /**
     * Base class handling runs before the view is told; the zan and collect overrides below keep
     * the same order.
     */
    @Override
    public void onFollowState(FollowState followState, String userId) {
        super.onFollowState(followState, userId);
        articleDetailView.onFollowState(followState, userId);//更新view
    }

    @Override
    public void onZanState(ZanState zanState, String articleId) {
        super.onZanState(zanState, articleId);
        articleDetailView.onZanState(zanState, articleId);
    }

    @Override
    public void onCollectState(CollectState collectState, String articleId) {
        super.onCollectState(collectState, articleId);
        articleDetailView.onCollectState(collectState, articleId);
    }
}
