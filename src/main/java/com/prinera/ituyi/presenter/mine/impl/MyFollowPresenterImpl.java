/*
 * Loads the users someone follows and a list of recommended users, and forwards follow-state
 * events to the follow view. Like the fans presenter it builds on BaseFollowPresenterImpl, calling
 * the base handler before passing each event to the view. Each request hands its logged reply to
 * one view callback or another, depending on success and data.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.mine.MyFollowActivity;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.mine.MyFollowPresenter;
import com.prinera.ituyi.view.MyFollowView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

public class MyFollowPresenterImpl extends BaseFollowPresenterImpl implements MyFollowPresenter {
    private MyFollowView myFollowView;

    public MyFollowPresenterImpl(MyFollowView myFollowView) {
        this.myFollowView = myFollowView;
        myFollowView.setPresenter(this);
    }

    @Override
    public void getMyAllFollow(int page, String userId) {
        DataManager.getInstance().getUserService(MyFollowActivity.class).getMyAllFollow(page, userId, new NetCallBack<Result<BaseListResult<FollowUser>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<FollowUser>> result) {
                Log.e("我的关注列表", new Gson().toJson(result));
                // A failed call and a successful one with null data both end in onError with the
                // server's message.
                if (result.isSuccess() && result.getData() != null) {
                    myFollowView.onMyFollow(result.getData().getRows());
                    myFollowView.onTotalPages(result.getData().getPages());
                } else {
                    myFollowView.onError(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onFollowState(FollowState followState, String userId) {
        // super goes first so the base class has handled the change before the view reacts to it.
        super.onFollowState(followState, userId);
        myFollowView.onFollowState(followState, userId);
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        myFollowView.onMessage(msg);
    }

    @Override
    public void onRecommendFollowUser(String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onRecommendFollowUser(userId, new NetCallBack<ResultL<FollowUser>>() {
            @Override
            public void onSuccess(ResultL<FollowUser> result) {
                Log.e("推荐关注列表", new Gson().toJson(result));
                // Unlike the follow list, a failed or empty recommendation reply shows no message
                // and asks the view to refresh instead.
                if (result.isSuccess() && result.getData() != null) {
                    myFollowView.onRecommendFollow(result.getData());
                } else
                    myFollowView.onRefresh();
            }
        });
    }
}
