/*
 * Sends a map of article fields to the article service as a release request and passes the
 * response to the ArticleReleaseView, which receives this presenter in the constructor. The result
 * is logged as JSON and forwarded unchanged, whether it succeeded or failed, so the view decides
 * what to show.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.editor.TalkEditorActivity;
import com.prinera.ituyi.presenter.ArticleReleasePresenter;
import com.prinera.ituyi.view.ArticleReleaseView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class ArticleReleasePresenterImpl implements ArticleReleasePresenter {
    private ArticleReleaseView articleReleaseView;

    public ArticleReleasePresenterImpl(ArticleReleaseView articleReleaseView) {
        this.articleReleaseView = articleReleaseView;
        articleReleaseView.setPresenter(this);
    }

    /**
     * The map goes to the service as it is; no fields are added or checked here.
     */
    @Override
    public void onArticleRelease(Map<String, Object> stringObjectMap) {
        DataManager.getInstance().getArticleService(TalkEditorActivity.class)
                .onArticleRelease(stringObjectMap, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result articleResult) {
                        Log.e("发布文章", new Gson().toJson(articleResult));
                        articleReleaseView.onSuccess(articleResult);
                    }
                });
    }
}
