package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 赞消息 presenter
 */
public interface MsgZanPresenter extends BasePresenter {

    /**
     * 我的作品收到的赞
     */
    void onMsgZan(int page, String uid);
}
