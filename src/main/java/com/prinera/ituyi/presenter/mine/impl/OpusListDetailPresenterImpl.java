/*
 * Backs the screen for a single opus set. It creates and deletes sets, lists a user's sets, pages
 * the articles returned by onOpusListDetail and onOpusInOpusList, adds or removes works, and
 * fetches or deletes a single article. Each method makes one asynchronous request through
 * DataManager, logs the reply as JSON and forwards it to the view. Request maps are passed through
 * untouched, so their keys are set by the caller. Some replies reach the view whole, success or
 * not, while others are filtered on the success flag first.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.presenter.mine.OpusListDetailPresenter;
import com.prinera.ituyi.view.OpusListDetailView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.Map;

public class OpusListDetailPresenterImpl implements OpusListDetailPresenter {
    private OpusListDetailView opusListDetailView;

    public OpusListDetailPresenterImpl(OpusListDetailView opusListDetailView) {
        this.opusListDetailView = opusListDetailView;
        opusListDetailView.setPresenter(this);
    }

    @Override
    public void onDelete(String id) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onDelete(id, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("删除", new Gson().toJson(result));
                // The whole ResultL reaches the view whether or not the delete succeeded, so the
                // view must check the success flag itself.
                opusListDetailView.onDeleteSuc(result);
            }
        });
    }

    @Override
    public void onBuilder(String name, String description) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onBuilder(name, description, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("新建作品集", new Gson().toJson(result));
                opusListDetailView.onBuilderSuc(result);
            }
        });
    }

    @Override
    public void onUserOpusList(String userId) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onUserOpusList(userId, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("用户作品集", new Gson().toJson(result));
                // A failed reply is dropped and the view hears nothing.
                if (result.isSuccess()) {
                    opusListDetailView.onUserOpusList(result.getData());
                }
            }
        });
    }

    @Override
    public void onOpusListDetail(Map<String, Object> map) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onOpusListDetail(map, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> result) {
                Log.e("作品集能添加和已添加的作品", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // Three outcomes: success with data gives rows then page count; success with
                    // null data shows the message and then an empty list so the view clears its
                    // rows; a failed reply calls nothing.
                    if (result.getData() != null) {
                        opusListDetailView.onResult(result.getData().getRows());
                        opusListDetailView.onTotalPage(result.getData().getPages());
                    } else {
                        opusListDetailView.onError(result.getMsg());
                        opusListDetailView.onResult(new ArrayList<>());
                    }
                }
            }
        });
    }

    @Override
    public void onOpusInOpusList(Map<String, Object> map) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onOpusInOpusList(map, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> result) {
                Log.e("查询作品集中作品", new Gson().toJson(result));
                if (result.isSuccess()) {
                    // Same three-way handling as onOpusListDetail, applied to the onOpusInOpusList
                    // request.
                    if (result.getData() != null) {
                        opusListDetailView.onResult(result.getData().getRows());
                        opusListDetailView.onTotalPage(result.getData().getPages());
                    } else {
                        opusListDetailView.onError(result.getMsg());
                        opusListDetailView.onResult(new ArrayList<>());
                    }
                }
            }
        });
    }

    @Override
    public void onAddOrRemoveOpus(Map<String, Object> map) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onAddOrRemoveOpus(map, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("作品集添加作品或移除作品", new Gson().toJson(result));
                // The add-or-remove reply goes to the view unfiltered, so one callback covers both
                // directions and any failure.
                opusListDetailView.onAddOrRemoveOpus(result);
            }
        });
    }

    @Override
    public void onGotArticleDetail(String articleId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onGotArticleDetail(articleId, new NetCallBack<Result<Article>>() {
            @Override
            public void onSuccess(Result<Article> result) {
                Log.e("作品详情", new Gson().toJson(result));
                // The article reply is passed on whole, including a failed one.
                opusListDetailView.onGotArticleDetail(result);
            }
        });
    }

    @Override
    public void onDeleteArticle(String articleId) {
        // Uses the user service's delete, the same call DynamicPresenterImpl makes, but tells the
        // view only that it succeeded, with no position or id.
        DataManager.getInstance().getUserService(HomeActivity.class).onDelete(articleId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("删除文章", new Gson().toJson(result));
                if (result.isSuccess()) {
                    opusListDetailView.onDeleteArticleSuc();
                }
            }
        });
    }

}
