/*
 * Presenter shared by the three collection views: opus, dynamic and circle. Each constructor
 * stores one view and registers this presenter on it, leaving the other two view fields null.
 * initType must then be called with the matching CollectionType, because every callback switches
 * on type to pick a view. A null type throws NullPointerException, and a type naming another view
 * dereferences a null field. The class inherits the network actions of BaseActionPresenterImpl,
 * overrides its hooks to route states and messages to the chosen view, and adds collection list
 * loading and comment sending.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.drawer.CollectionActivity;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.CollectionType;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.base.impl.BaseActionPresenterImpl;
import com.prinera.ituyi.presenter.mine.BaseCollectPresenter;
import com.prinera.ituyi.view.CollectCircleView;
import com.prinera.ituyi.view.CollectDynamicView;
import com.prinera.ituyi.view.CollectOpusView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

/**
 * @explain - 收藏 base presenter
 */
public class BaseCollectPresenterImpl extends BaseActionPresenterImpl implements BaseCollectPresenter {

    /**
     * Only the field set by the constructor is non-null; the other two stay null for the life of
     * the presenter.
     */
    private CollectOpusView collectOpusView;
    private CollectDynamicView collectDynamicView;
    private CollectCircleView collectCircleView;

    /**
     * Unset until initType runs; it chooses the target view in every switch below.
     */
    private CollectionType type;

    public BaseCollectPresenterImpl(CollectOpusView collectOpusView) {
        this.collectOpusView = collectOpusView;
        collectOpusView.setPresenter(this);
    }

    public BaseCollectPresenterImpl(CollectDynamicView collectDynamicView) {
        this.collectDynamicView = collectDynamicView;
        collectDynamicView.setPresenter(this);
    }

    public BaseCollectPresenterImpl(CollectCircleView collectCircleView) {
        this.collectCircleView = collectCircleView;
        collectCircleView.setPresenter(this);
    }

    @Override
    public void initType(CollectionType type) {
        this.type = type;
    }

    @Override
    public void onCollectionList(int pageNum, int pageSize, String userId) {
        // Fetches one page of collections for userId; the reply is routed to the view named by
        // type.
        DataManager.getInstance().getArticleService(CollectionActivity.class)
                .onCollectionList(pageNum, pageSize, userId, new NetCallBack<Result<BaseListResult<Article>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Article>> result) {
                        Log.e("收藏列表", new Gson().toJson(result));
                        if (result.isSuccess()) {
                            // Only opus and dynamic have a success branch; with type circle, a
                            // successful reply makes no view call.
                            switch (type) {
                                case opus:
                                    // A null data body is reported through onNull, not as rows and
                                    // a page count; otherwise the rows are delivered before the
                                    // page count.
                                    if (result.getData() != null) {
                                        collectOpusView.onCollectOpusResult(result.getData().getRows());
                                        collectOpusView.onTotalPages(result.getData().getPages());
                                    } else {
                                        collectOpusView.onNull();
                                    }
                                    break;
                                case dynamic:
                                    if (result.getData() != null) {
                                        collectDynamicView.onCollectDynamicResult(result.getData().getRows());
                                        collectDynamicView.onTotalPages(result.getData().getPages());
                                    } else {
                                        collectDynamicView.onNull();
                                    }
                                    break;
                            }
                        } else {
                            // Failure messages reach all three views, circle included, through the
                            // same type switch.
                            switch (type) {
                                case opus:
                                    collectOpusView.onMessage(result.getMsg());
                                    break;
                                case dynamic:
                                    collectDynamicView.onMessage(result.getMsg());
                                    break;
                                case circle:
                                    collectCircleView.onMessage(result.getMsg());
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onSendComment(final Article article, String articleId, String content, int superiorCommentId, String userId) {
        // Unlike the other requests, this callback forwards the whole Result without checking
        // isSuccess, leaving success handling to onSendCommentSuc.
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(articleId, content, superiorCommentId, userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("发布评论", new Gson().toJson(result));
                        switch (type) {
                            case opus:
                                // The article given by the caller is returned with the reply,
                                // pairing the response with its entry.
                                collectOpusView.onSendCommentSuc(article, result);
                                break;
                            case dynamic:
                                collectDynamicView.onSendCommentSuc(article, result);
                                break;
                            case circle:
                                collectCircleView.onSendCommentSuc(article, result);
                                break;
                        }
                    }
                });
    }

    /**
     * Overrides the empty hook of BaseActionPresenterImpl, so like and unlike results from the
     * inherited requests reach the active view.
     */
    @Override
    public void onZanState(ZanState state, String id) {
        switch (type) {
            case opus:
                collectOpusView.onZanState(state, id);
                break;
            case dynamic:
                collectDynamicView.onZanState(state, id);
                break;
            case circle:
                collectCircleView.onZanState(state, id);
                break;
        }
    }

    /**
     * The inherited follow and unfollow callbacks pass the current userId as id here, not the
     * author id.
     */
    @Override
    public void onFollowState(FollowState state, String id) {
        switch (type) {
            case opus:
                collectOpusView.onFollowState(state, id);
                break;
            case dynamic:
                collectDynamicView.onFollowState(state, id);
                break;
            case circle:
                collectCircleView.onFollowState(state, id);
                break;
        }
    }

    @Override
    public void onCollectState(CollectState state, String id) {
        // The parent hook has an empty body, so this call does nothing before the switch runs.
        super.onCollectState(state, id);
        switch (type) {
            case opus:
                collectOpusView.onCollectState(state, id);
                break;
            case dynamic:
                collectDynamicView.onCollectState(state, id);
                break;
            case circle:
                collectCircleView.onCollectState(state, id);
                break;
        }
    }

    /**
     * Server error text from the inherited actions arrives here; as in the other hooks, type must
     * be set first.
     */
    @Override
    public void onMessage(String msg) {
        switch (type) {
            case opus:
                collectOpusView.onMessage(msg);
                break;
            case dynamic:
                collectDynamicView.onMessage(msg);
                break;
            case circle:
                collectCircleView.onMessage(msg);
                break;
        }
    }
}
