/*
 * Drives three home-screen article lists (recommended, talk and followed) through the shared
 * article service. Each constructor stores one view and registers itself with it, so an instance
 * serves one list; setType then chooses which stored view receives follow, zan and not-interested
 * results. The list loads onHotRecommend, onTalk and onFollowArticle go straight to their own view
 * and never read type. Every request is asynchronous and only the success callback is handled: it
 * logs the full result as JSON and then branches on isSuccess.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.enums.ArtType;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.ArticlePresenter;
import com.prinera.ituyi.view.FollowView;
import com.prinera.ituyi.view.RecommendView;
import com.prinera.ituyi.view.TalkView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

public class ArticlePresenterImpl implements ArticlePresenter {
    private RecommendView recommendView;
    private TalkView talkView;
    private FollowView followView;
    /**
     * Picks the target view in the follow, zan and not-interested callbacks. It is read inside
     * each callback when the response arrives, not when the request is sent, so a later setType
     * call changes where a pending result goes. While it is null no branch matches and the result
     * is only logged.
     */
    private ArtType type;

    /**
     * Each constructor fills just one of the three view fields and leaves the other two null, so
     * type has to name the list whose view was passed in.
     */
    public ArticlePresenterImpl(RecommendView recommendView) {
        this.recommendView = recommendView;
        recommendView.setPresenter(this);
    }

    public ArticlePresenterImpl(TalkView talkView) {
        this.talkView = talkView;
        talkView.setPresenter(this);
    }

    public ArticlePresenterImpl(FollowView followView) {
        this.followView = followView;
        followView.setPresenter(this);
    }

    @Override
    public void setType(ArtType type) {
        this.type = type;
    }

    /**
     * Loads one page of recommended articles and always reports to recommendView, whatever type
     * holds.
     */
    @Override
    public void onHotRecommend(int page, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onHotRecommend(page, userId, new NetCallBack<Result<BaseListResult<Article>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Article>> baseListResultResult) {
                        Log.e("推荐文章", new Gson().toJson(baseListResultResult));
                        // getData is read twice below, so a null data object is sent to onMessage
                        // with the server's msg instead.
                        if (baseListResultResult.isSuccess() && baseListResultResult.getData() != null) {
                            recommendView.onComplete(baseListResultResult.getData().getRows());
                            recommendView.onTotalPages(baseListResultResult.getData().getPages());
                        } else recommendView.onMessage(baseListResultResult.getMsg());
                    }
                });
    }

    /**
     * On success the view is told FollowState.follow together with listId, not focusId, so listId
     * is the identifier the view receives; token is only forwarded to the service. On failure the
     * server message goes to the same type-selected view.
     */
    @Override
    public void onActionFollow(String userId, String focusId, String token, String listId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onActionFollow(userId, focusId, token, listId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("关注", new Gson().toJson(result));
                        if (result.isSuccess()) {
                            if (type == ArtType.recommend)
                                recommendView.onFollowState(FollowState.follow, listId);
                            else if (type == ArtType.talk)
                                talkView.onFollowState(FollowState.follow, listId);
                            else if (type == ArtType.follow)
                                followView.onFollowState(FollowState.follow, listId);
                        } else {
                            if (type == ArtType.recommend)
                                recommendView.onMessage(result.getMsg());
                            else if (type == ArtType.talk)
                                talkView.onMessage(result.getMsg());
                            else if (type == ArtType.follow)
                                followView.onMessage(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Mirrors onActionFollow but reports FollowState.unFollow, and passes focusId back because
     * this method takes no list identifier.
     */
    @Override
    public void onActionUnFollow(String userId, String focusId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onActionUnFollow(userId, focusId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("取消关注", new Gson().toJson(result));
                        if (result.isSuccess()) {
                            if (type == ArtType.recommend)
                                recommendView.onFollowState(FollowState.unFollow, focusId);
                            else if (type == ArtType.talk)
                                talkView.onFollowState(FollowState.unFollow, focusId);
                            else if (type == ArtType.follow)
                                followView.onFollowState(FollowState.unFollow, focusId);
                        } else {
                            if (type == ArtType.recommend)
                                recommendView.onMessage(result.getMsg());
                            else if (type == ArtType.talk)
                                talkView.onMessage(result.getMsg());
                            else if (type == ArtType.follow)
                                followView.onMessage(result.getMsg());
                        }
                    }
                });
    }

    /**
     * position is not sent to the server; the callback captures it and hands it back on success,
     * so the view receives the same index it asked about. Only the recommend and talk views are
     * handled, so with type follow the result is only logged.
     */
    @Override
    public void onUnInterest(String userId, String id, int position) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onUnInterest(userId, id, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("对此文章不感兴趣", new Gson().toJson(result));
                if (result.isSuccess()) {
                    if (type == ArtType.recommend)
                        recommendView.onUnInterestSuc(position);
                    else if (type == ArtType.talk)
                        talkView.onUnInterestSuc(position);
                } else {
                    if (type == ArtType.recommend)
                        recommendView.onMessage(result.getMsg());
                    else if (type == ArtType.talk)
                        talkView.onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Makes no request: it only forwards userId to the recommend or talk view, chosen by type, and
     * has no branch for the follow list.
     */
    @Override
    public void onUnInterestAuthor(String userId, String id) {
        if (type == ArtType.recommend)
            recommendView.onUnInterestAuthor(userId);
        else if (type == ArtType.talk)
            talkView.onUnInterestAuthor(userId);
    }

    /**
     * Uses the same dispatch as following: success reports ZanState.zan with articleId to the
     * type-selected view, and failure sends the server message there. All three list types are
     * covered.
     */
    @Override
    public void onActionZan(String articleId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onActionZan(articleId, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("点赞", new Gson().toJson(result));
                        if (result.isSuccess()) {
                            if (type == ArtType.recommend)
                                recommendView.onZanState(ZanState.zan, articleId);
                            else if (type == ArtType.talk)
                                talkView.onZanState(ZanState.zan, articleId);
                            else if (type == ArtType.follow)
                                followView.onZanState(ZanState.zan, articleId);
                        } else {
                            if (type == ArtType.recommend)
                                recommendView.onMessage(result.getMsg());
                            else if (type == ArtType.talk)
                                talkView.onMessage(result.getMsg());
                            else if (type == ArtType.follow)
                                followView.onMessage(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Reports ZanState.unZan on success and is otherwise identical to onActionZan.
     */
    @Override
    public void onActionUnZan(String articleId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onActionUnZan(articleId, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("取消赞", new Gson().toJson(result));
                        if (result.isSuccess()) {
                            if (type == ArtType.recommend)
                                recommendView.onZanState(ZanState.unZan, articleId);
                            else if (type == ArtType.talk)
                                talkView.onZanState(ZanState.unZan, articleId);
                            else if (type == ArtType.follow)
                                followView.onZanState(ZanState.unZan, articleId);
                        } else {
                            if (type == ArtType.recommend)
                                recommendView.onMessage(result.getMsg());
                            else if (type == ArtType.talk)
                                talkView.onMessage(result.getMsg());
                            else if (type == ArtType.follow)
                                followView.onMessage(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads a page of talk posts; like onHotRecommend it ignores type and always reports to
     * talkView.
     */
    @Override
    public void onTalk(int page, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onTalk(page, userId, new NetCallBack<Result<BaseListResult<Article>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Article>> baseListResultResult) {
                        Log.e("说说", new Gson().toJson(baseListResultResult));
                        // On success with data, rows and then the page count go to the talk view.
                        if (baseListResultResult.isSuccess() && baseListResultResult.getData() != null) {
                            talkView.onComplete(baseListResultResult.getData().getRows());
                            talkView.onTotalPages(baseListResultResult.getData().getPages());
                        } else
                            talkView.onMessage(baseListResultResult.getMsg());
                    }
                });
    }

    /**
     * Differs from the other list loads: a successful result with null data goes to onNoFollow
     * with the server message instead of onMessage, and only a failed result goes to onMessage.
     */
    @Override
    public void onFollowArticle(int page, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onFollowArticle(page, userId, new NetCallBack<Result<BaseListResult<Article>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Article>> baseListResultResult) {
                        Log.e("关注用户文章", new Gson().toJson(baseListResultResult));
                        if (baseListResultResult.isSuccess()) {
                            if (baseListResultResult.getData() == null)
                                followView.onNoFollow(baseListResultResult.getMsg());
                            else {
                                followView.onComplete(baseListResultResult.getData().getRows());
                                followView.onTotalPages(baseListResultResult.getData().getPages());
                            }
                        } else followView.onMessage(baseListResultResult.getMsg());
                    }
                });
    }

    /**
     * Only a successful response with non-null data reaches the view; anything else is logged and
     * no message is shown.
     */
    @Override
    public void onRecommendFollowUser(String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class)
                .onRecommendFollowUser(userId, new NetCallBack<ResultL<FollowUser>>() {
                    @Override
                    public void onSuccess(ResultL<FollowUser> followUserResultL) {
                        Log.e("推荐关注列表", new Gson().toJson(followUserResultL));
                        if (followUserResultL.isSuccess() && followUserResultL.getData() != null)
                            followView.onFollowList(followUserResultL.getData());
                    }
                });
    }

    /**
     * article is not sent to the service; the callback captures it and hands it back with the raw
     * result. Every non-null view is notified regardless of isSuccess, so the receiving view has
     * to check the result itself.
     */
    @Override
    public void onSendComment(Article article, String fatherId, String deep, int index, String content) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(fatherId, deep, index, content, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("发布评论", new Gson().toJson(result));
                        // Each constructor sets exactly one view field, so these null checks reach
                        // only the view this instance was built with.
                        if (followView != null)
                            followView.onSendCommentSuc(article, result);
                        if (recommendView != null)
                            recommendView.onSendCommentSuc(article, result);
                        if (talkView != null)
                            talkView.onSendCommentSuc(article, result);
                    }
                });
    }
}
