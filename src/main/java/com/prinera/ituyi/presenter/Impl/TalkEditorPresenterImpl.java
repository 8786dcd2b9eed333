/*
 * Sends a talk post through the article service's release endpoint and passes each successful
 * response, whatever its status, to the view.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.editor.TalkEditorActivity;
import com.prinera.ituyi.presenter.TalkEditorPresenter;
import com.prinera.ituyi.view.TalkEditorView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class TalkEditorPresenterImpl implements TalkEditorPresenter {
    private TalkEditorView talkEditorView;

    public TalkEditorPresenterImpl(TalkEditorView talkEditorView) {
        this.talkEditorView = talkEditorView;
        talkEditorView.setPresenter(this);
    }

    @Override
    public void onTalkRelease(Map<String, Object> map) {
        // Only onSuccess is handled, so the view is told nothing when the request fails.
        DataManager.getInstance().getArticleService(TalkEditorActivity.class).onRelease(map, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result data) {
                Log.e("发布说说", new Gson().toJson(data));
                talkEditorView.onSuccess(data);
            }
        });
    }
}
