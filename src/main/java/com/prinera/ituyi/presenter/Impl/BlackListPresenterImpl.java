/*
 * Loads the user's blacklist a page at a time and removes entries from it, both through the user
 * service, and reports to the BlackListView registered in the constructor. Listing forwards the
 * whole result to the view, while removal reports only on success. Each response is logged as JSON
 * first.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.drawer.BlackListActivity;
import com.prinera.ituyi.presenter.BlackListPresenter;
import com.prinera.ituyi.view.BlackListView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class BlackListPresenterImpl implements BlackListPresenter {
    private BlackListView blackListView;

    public BlackListPresenterImpl(BlackListView blackListView) {
        this.blackListView = blackListView;
        blackListView.setPresenter(this);
    }

    /**
     * The raw paged result, failures and null data included, goes straight to the view to handle.
     */
    @Override
    public void onBlackList(int page, String userId) {
        DataManager.getInstance().getUserService(BlackListActivity.class)
                .onBlackList(page, userId, new NetCallBack<Result<BaseListResult<BlackList>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<BlackList>> baseListResultResult) {
                        Log.e("黑名单", new Gson().toJson(baseListResultResult));
                        blackListView.onBlackListResult(baseListResultResult);
                    }
                });
    }

    /**
     * The action sent is always "del", so this method only removes entries. On success the result
     * goes back to the view together with userId; a failed result is only logged.
     */
    @Override
    public void onBlock(String userId, String param) {
        DataManager.getInstance().getUserService(HomeActivity.class)
                .onBlock(userId, "del", param, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("移除黑名单", new Gson().toJson(result));
                        if (result.isSuccess())
                            blackListView.onBlockResult(result, userId);
                    }
                });
    }
}
