/*
 * Sends an update for one article through the article service and forwards the logged response
 * unchanged to the ArticleSettingView, which receives this presenter in the constructor. The
 * article is identified by user id and article id, and the change is one param string.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.ArticleSettingActivity;
import com.prinera.ituyi.presenter.ArticleSettingPresenter;
import com.prinera.ituyi.view.ArticleSettingView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class ArticleSettingPresenterImpl implements ArticleSettingPresenter {
    private ArticleSettingView articleSettingView;

    public ArticleSettingPresenterImpl(ArticleSettingView articleSettingView) {
        this.articleSettingView = articleSettingView;
        articleSettingView.setPresenter(this);
    }

    /**
     * The view gets the result whether or not isSuccess is true, so it has to check it.
     */
    @Override
    public void onUpdateArticle(String userId, String articleId, String param) {
        DataManager.getInstance().getArticleService(ArticleSettingActivity.class)
                .onUpdateArticle(userId, articleId, param, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("作品修改", new Gson().toJson(result));
                        articleSettingView.onResult(result);
                    }
                });
    }
}
