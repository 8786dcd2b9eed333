/*
 * Serves a list of a user's articles on the opus screen: loading pages, deleting an item and
 * fetching one article's details. Requests go out asynchronously through DataManager, and each
 * logged reply is mapped to one view callback. The paging and delete handling matches
 * DynamicPresenterImpl.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.presenter.mine.OpusPresenter;
import com.prinera.ituyi.view.OpusView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class OpusPresenterImpl implements OpusPresenter {
    private OpusView opusView;

    public OpusPresenterImpl(OpusView opusView) {
        this.opusView = opusView;
        opusView.setPresenter(this);
    }

    @Override
    public void onMyAllArticle(int page, String type, String userId, String s) {
        DataManager.getInstance().getUserService(HomeActivity.class).onMyAllArticle(page, type, userId, s, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> result) {
                Log.e("用户发布的文章和说说", new Gson().toJson(result));
                // Success is not checked; a null data block gives onNull, otherwise rows, page
                // count and total reach the view in that order.
                if (result.getData() != null) {
                    opusView.onMyAllArticle(result.getData().getRows());
                    opusView.onTotalPages(result.getData().getPages());
                    opusView.onTotal(result.getData().getTotal());
                } else {
                    opusView.onNull();
                }
            }
        });
    }

    @Override
    public void onRemove(int position, String articleId) {
        // onRemove sends the delete request and keeps position in the callback so the view removes
        // the right row; a failed delete leaves the view untouched.
        DataManager.getInstance().getUserService(HomeActivity.class).onDelete(articleId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("删除文章", new Gson().toJson(result));
                if (result.isSuccess()) {
                    opusView.onDeleteSuc(position);
                }
            }
        });
    }

    @Override
    public void onGotArticleDetail(String id) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onGotArticleDetail(id, new NetCallBack<Result<Article>>() {
            @Override
            public void onSuccess(Result<Article> result) {
                Log.e("作品详情", new Gson().toJson(result));
                // The detail reply is forwarded whole, success or not.
                opusView.onGotArticleDetail(result);
            }
        });
    }

}
