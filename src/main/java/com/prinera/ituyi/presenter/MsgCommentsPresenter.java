package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 评论消息 presenter
 */
public interface MsgCommentsPresenter extends BasePresenter {

    /**
     * 我的作品收到的评论
     */
    void onMsgComments(int page, String uid);
}
