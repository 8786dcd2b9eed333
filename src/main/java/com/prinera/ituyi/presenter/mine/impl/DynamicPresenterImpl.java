/*
 * Sends the requests behind a list of a user's articles and hands each reply to the view: paging,
 * deletion, liking and unliking, and commenting. Every method starts an asynchronous call through
 * DataManager and overrides only onSuccess. There it logs the whole reply as JSON and picks a view
 * callback from the reply's content. The presenter holds no state beyond the view it was built
 * with.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.mine.DynamicPresenter;
import com.prinera.ituyi.view.DynamicView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class DynamicPresenterImpl implements DynamicPresenter {
    private DynamicView dynamicView;

    public DynamicPresenterImpl(DynamicView dynamicView) {
        this.dynamicView = dynamicView;
        dynamicView.setPresenter(this);
    }

    @Override
    public void onMyAllArticle(int page, String type, String userId, String s) {
        // The reply's success flag is not read here; only a null data block sends onNull,
        // otherwise the view gets the rows, then the page count, then the total, in that order.
        DataManager.getInstance().getUserService(HomeActivity.class).onMyAllArticle(page, type, userId, s, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> result) {
                Log.e("用户发布的文章和说说", new Gson().toJson(result));
                if (result.getData() != null) {
                    dynamicView.onMyAllArticle(result.getData().getRows());
                    dynamicView.onTotalPages(result.getData().getPages());
                    dynamicView.onTotal(result.getData().getTotal());
                } else {
                    dynamicView.onNull();
                }
            }
        });
    }

    @Override
    public void onDelete(int position, String articleId) {
        // position is not sent to the server; the callback keeps it so the view can drop the right
        // row, and a failed delete calls nothing on the view.
        DataManager.getInstance().getUserService(HomeActivity.class).onDelete(articleId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("删除文章", new Gson().toJson(result));
                if (result.isSuccess()) {
                    dynamicView.onDeleteSuc(position);
                }
            }
        });
    }

    @Override
    public void onActionZan(String articleId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionZan(articleId, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("点赞", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // articleId comes from the enclosing call, letting the view update the
                    // matching item; a failure shows the server's message instead.
                    dynamicView.onZanState(ZanState.zan, articleId);
                } else {
                    dynamicView.onMessage(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onActionUnZan(String articleId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionUnZan(articleId, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("取消赞", new Gson().toJson(result));
                if (result.isSuccess()) {
                    dynamicView.onZanState(ZanState.unZan, articleId);
                } else {
                    dynamicView.onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * @param article   文章
     * @param articleId 文章id
     * @param text      评论文本
     * @param type      评论类型
     * @param replyTo   回复的评论id
     */
    @Override
    public void onSendComment(Article article, String articleId, String text, int type, String replyTo) {
        // Only articleId, text, type and replyTo are sent; article is held by the callback and
        // returned with the raw result, which the view receives whether or not the post succeeded.
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class).onSendComment(articleId, text, type, replyTo, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("发布评论", new Gson().toJson(result));
                dynamicView.onSendCommentSuc(article, result);
            }
        });
    }
}
