/*
 * Loads a page of like messages for a MsgZanView. The full Result is forwarded whatever its
 * success flag, so the view decides how to handle failures.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.msg.MsgZanActivity;
import com.prinera.ituyi.presenter.MsgZanPresenter;
import com.prinera.ituyi.view.MsgZanView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class MsgZanPresenterImpl implements MsgZanPresenter {
    private MsgZanView msgZanView;

    public MsgZanPresenterImpl(MsgZanView msgZanView) {
        this.msgZanView = msgZanView;
        msgZanView.setPresenter(this);
    }

    /**
     * page and uid pass straight to the article service, and the response is logged as JSON first.
     */
    @Override
    public void onMsgZan(int page, String uid) {
        DataManager.getInstance().getArticleService(MsgZanActivity.class).onMsgZan(page, uid, new NetCallBack<Result<BaseListResult<MsgZan>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<MsgZan>> result) {
                Log.e("消息-赞", new Gson().toJson(result));
                msgZanView.onMsgZanResult(result);
            }
        });
    }
}
