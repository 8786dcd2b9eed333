/*
 * Loads a page of comment messages for a MsgCommentsView. The whole Result is forwarded without
 * checking its success flag, so the view has to inspect it.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;

import com.prinera.ituyi.activity.msg.MsgCommentsActivity;
import com.prinera.ituyi.presenter.MsgCommentsPresenter;
import com.prinera.ituyi.view.MsgCommentsView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.MsgComment;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

public class MsgCommentsPresenterImpl implements MsgCommentsPresenter {
    private MsgCommentsView msgCommentsView;

    public MsgCommentsPresenterImpl(MsgCommentsView msgCommentsView) {
        this.msgCommentsView = msgCommentsView;
        msgCommentsView.setPresenter(this);
    }

    /**
     * page and uid go unchanged to the article service, and the result is logged as JSON before it
     * is passed on.
     */
    @Override
    public void onMsgComments(int page, String uid) {
        DataManager.getInstance().getArticleService(MsgCommentsActivity.class).onMsgComments(page, uid, new NetCallBack<Result<BaseListResult<MsgComment>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<MsgComment>> result) {
                Log.e("消息-评论", new Gson().toJson(result));
                msgCommentsView.onMsgCommentResult(result);
            }
        });
    }
}
