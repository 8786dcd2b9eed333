/*
 * Fetches the template and music lists offered when previewing an article, for a PreviewView. The
 * two requests are independent and may finish in either order. Each one forwards its list only
 * when the result reports success; otherwise only the logged JSON remains.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.editor.ArticlePreviewActivity;
import com.prinera.ituyi.presenter.PreviewPresenter;
import com.prinera.ituyi.view.PreviewView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Music;
import com.prinono.base.xnet.bean.Template;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

public class PreviewPresenterImpl implements PreviewPresenter {
    private PreviewView previewView;

    public PreviewPresenterImpl(PreviewView previewView) {
        this.previewView = previewView;
        previewView.setPresenter(this);
    }

    /**
     * A failed result sends nothing to the view, so a view waiting for templates gets no callback.
     */
    @Override
    public void onTemplate() {
        DataManager.getInstance().getArticleService(ArticlePreviewActivity.class).onTemplate(new NetCallBack<ResultL<Template>>() {
            @Override
            public void onSuccess(ResultL<Template> result) {
                Log.e("模板", new Gson().toJson(result));
                if (result.isSuccess()) {
                    previewView.onTemplate(result.getData());
                }
            }
        });
    }

    /**
     * Follows the same pattern for music, delivering the list through onMusic only when the result
     * reports success.
     */
    @Override
    public void onMusic() {
        DataManager.getInstance().getArticleService(ArticlePreviewActivity.class).onMusic(new NetCallBack<ResultL<Music>>() {
            @Override
            public void onSuccess(ResultL<Music> result) {
                Log.e("音乐", new Gson().toJson(result));
                if (result.isSuccess()) {
                    previewView.onMusic(result.getData());
                }
            }
        });
    }
}
