/*
 * Sends like, unlike, follow, unfollow and collect requests through DataManager's article service
 * and turns each reply into a call on one of four hook methods. When the Result reports success,
 * the matching state hook runs; otherwise onMessage receives the server message. The hooks here
 * have empty bodies, so a subclass overrides them to reach its view. The callbacks call the hooks
 * on this object, so those overrides take effect without further wiring.
 */
package com.prinera.ituyi.presenter.base.impl;

import android.text.TextUtils;
import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.base.BaseActionPresenter;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

/**
 * @explain - 页面交互
 */
public class BaseActionPresenterImpl implements BaseActionPresenter {

    @Override
    public void onActionZan(String id, String userId) {
        // The reply arrives later in onSuccess, so the new state is reported asynchronously, not
        // by the time this method returns.
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionZan(id, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("点赞", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // The id passed in is handed back with the state, pairing the change with its
                    // item.
                    onZanState(ZanState.zan, id);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Empty hook; a subclass overrides it to push the new like state to its view.
     */
    public void onZanState(ZanState state, String id) {
    }

    @Override
    public void onActionUnZan(String id, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionUnZan(id, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("取消赞", new Gson().toJson(result));
                if (result.isSuccess()) {
                    onZanState(ZanState.unZan, id);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Empty hook for server error text; nothing is shown unless a subclass overrides it.
     */
    public void onMessage(String msg) {
    }

    @Override
    public void onActionFollow(String articleId, String authorId, String type, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionFollow(articleId, authorId, type, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("关注", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // The id reported is the current userId, not authorId or articleId.
                    onFollowState(FollowState.follow, userId);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    public void onFollowState(FollowState state, String id) {
    }

    @Override
    public void onActionUnFollow(String authorId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionUnFollow(authorId, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("取消关注", new Gson().toJson(result));
                if (result.isSuccess()) {
                    onFollowState(FollowState.unFollow, userId);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onActionCollect(String articleId, String authorId, String type, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionCollect(articleId, authorId, type, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("收藏", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // TextUtils.equals compares by content and accepts null. A type other than
                    // "add" or "del", including null, therefore calls no hook even when the
                    // request succeeded.
                    if (TextUtils.equals("add", type)) {
                        onCollectState(CollectState.collect, userId);
                    } else if (TextUtils.equals("del", type)) {
                        onCollectState(CollectState.unCollect, userId);
                    }
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    public void onCollectState(CollectState state, String id) {
    }
}
