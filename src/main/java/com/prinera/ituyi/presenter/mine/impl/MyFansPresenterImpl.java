/*
 * Loads a user's fans page by page and passes follow-state changes on to the fans view. The follow
 * actions come from BaseFollowPresenterImpl. The two overrides here let the base class handle each
 * event first and then forward the same values to the view.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.mine.MyFollowActivity;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.mine.MyFansPresenter;
import com.prinera.ituyi.view.MyFansView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Fans;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class MyFansPresenterImpl extends BaseFollowPresenterImpl implements MyFansPresenter {
    private MyFansView myFansView;

    public MyFansPresenterImpl(MyFansView myFansView) {
        this.myFansView = myFansView;
        myFansView.setPresenter(this);
    }

    @Override
    public void onFollowState(FollowState followState, String userId) {
        super.onFollowState(followState, userId);
        myFansView.onFollowState(followState, userId);
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
        myFansView.onMessage(msg);
    }

    @Override
    public void onFansList(int page, String userId) {
        DataManager.getInstance().getUserService(MyFollowActivity.class).onFansList(page, userId, new NetCallBack<Result<BaseListResult<Fans>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Fans>> result) {
                Log.e("粉丝列表", new Gson().toJson(result));
                // Rows and page count reach the view only when the call succeeded and carried
                // data; a success with null data also goes to onError with the server's message.
                if (result.isSuccess() && result.getData() != null) {
                    myFansView.onFans(result.getData().getRows());
                    myFansView.onTotalPages(result.getData().getPages());
                } else {
                    myFansView.onError(result.getMsg());
                }
            }
        });
    }
}
