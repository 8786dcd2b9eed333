/*
 * Drives a ZanView by sending list, follow, zan and comment requests to the user or article
 * service and mapping each reply onto a view callback. Every method starts one asynchronous
 * request and returns at once, and the view hears back only inside the callback's onSuccess. The
 * follow and zan callbacks pass back an id the caller supplied rather than anything from the
 * reply. The view set in the constructor is the only state.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.mine.ZanPresenter;
import com.prinera.ituyi.view.ZanView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class ZanPresenterImpl implements ZanPresenter {

    private ZanView zanView;

    public ZanPresenterImpl(ZanView zanView) {
        this.zanView = zanView;
        zanView.setPresenter(this);
    }

    /**
     * Fetches one page of a user's zan list; the int page and the String pageSize go to the
     * service as given.
     */
    @Override
    public void onUserZan(int page, String userId, String pageSize) {
        DataManager.getInstance()
                .getUserService(HomeActivity.class)
                .onUserZan(page, userId, pageSize, new NetCallBack<Result<BaseListResult<Article>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Article>> data) {
                        Log.e("赞过", new Gson().toJson(data));
                        // A result without a data body becomes onNull. Otherwise the view gets the
                        // rows, then the page count, then the total.
                        if (data.getData() != null) {
                            zanView.onUserZan(data.getData().getRows());
                            zanView.onTotalPages(data.getData().getPages());
                            zanView.onTotal(data.getData().getTotal());
                        } else {
                            zanView.onNull();
                        }
                    }
                });
    }

    /**
     * userId is final because the anonymous callback captures it. On success the view gets
     * FollowState.follow with userId, not followedId, so callers must pass the id the view looks
     * rows up by.
     */
    @Override
    public void onActionFollow(String followerId, final String followedId, String source, final String userId) {
        DataManager.getInstance()
                .getArticleService(HomeActivity.class)
                .onActionFollow(followerId, followedId, source, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Log.e("关注", new Gson().toJson(data));
                        if (data.isSuccess()) {
                            zanView.onFollowState(FollowState.follow,userId);
                        } else {
                            zanView.onMessage(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Success reports FollowState.unFollow with the same userId that was sent as the unfollowed
     * id.
     */
    @Override
    public void onActionUnFollow(String followerId, final String userId) {
        DataManager.getInstance()
                .getArticleService(HomeActivity.class)
                .onActionUnFollow(followerId, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Log.e("取消关注", new Gson().toJson(data));
                        if (data.isSuccess()) {
                            zanView.onFollowState(FollowState.unFollow,userId);
                        } else {
                            zanView.onMessage(data.getMsg());
                        }
                    }
                });
    }

    /**
     * articleId is captured and returned with ZanState.zan, while authorId goes only into the
     * request.
     */
    @Override
    public void onActionZan(final String articleId, String authorId) {
        DataManager.getInstance()
                .getArticleService(HomeActivity.class)
                .onActionZan(articleId, authorId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Log.e("点赞", new Gson().toJson(data));
                        if (data.isSuccess()) {
                            zanView.onZanState(ZanState.zan, articleId);
                        } else {
                            zanView.onMessage(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Mirrors onActionZan: success yields ZanState.unZan for the same articleId.
     */
    @Override
    public void onActionUnZan(final String articleId, String authorId) {
        DataManager.getInstance()
                .getArticleService(HomeActivity.class)
                .onActionUnZan(articleId, authorId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Log.e("取消赞", new Gson().toJson(data));

                        if (data.isSuccess()) {
                            zanView.onZanState(ZanState.unZan, articleId);
                        } else {
                            zanView.onMessage(data.getMsg());
                        }
                    }
                });
    }

    /**
     * The Article is never sent; it is only carried through so onSendCommentSuc receives the same
     * object the caller passed in.
     */
    @Override
    public void onSendComment(final Article article, String articleId, String authorId, int level, String content) {
        DataManager.getInstance()
                .getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(articleId, authorId, level, content, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        Log.e("发布评论", new Gson().toJson(data));
                        // No success check here: the raw Result reaches the view in every case, so
                        // the view must inspect it.
                        zanView.onSendCommentSuc(article,data);
                    }
                });
    }
}
