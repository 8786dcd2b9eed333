/*
 * Sends follow and unfollow requests through DataManager's article service and reports each reply
 * through two hooks with empty bodies: onFollowState on success, and onMessage with the server
 * message otherwise. Subclasses override the hooks to reach a view. The class mirrors the follow
 * part of BaseActionPresenterImpl without inheriting from it.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.mine.BaseFollowPresenter;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class BaseFollowPresenterImpl implements BaseFollowPresenter {

    /**
     * The four arguments go to the service in the order received, whatever their names here.
     */
    @Override
    public void onActionFollow(String authorId, String postId, String fans, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionFollow(authorId, postId, fans, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("关注", new Gson().toJson(result));
                if (result.isSuccess()){
                    // The id reported is the current userId, not authorId or postId.
                    onFollowState(FollowState.follow, userId);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Empty hook; a subclass must override it for a follow change to reach any view.
     */
    public void onFollowState(FollowState state, String id){}

    @Override
    public void onActionUnFollow(String authorId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionUnFollow(authorId, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("取消关注", new Gson().toJson(result));
                if (result.isSuccess()){
                    onFollowState(FollowState.unFollow, userId);
                } else {
                    onMessage(result.getMsg());
                }
            }
        });
    }

    public void onMessage(String msg){}
}
