/*
 * Shared contract bound to BaseCollectPresenter; CollectCircleView, CollectDynamicView and
 * CollectOpusView extend it, so each inherits its page total, CollectState, ZanState and
 * FollowState updates, comment result, message and onNull methods.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.mine.BaseCollectPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

public interface BaseCollectView extends BaseView<BaseCollectPresenter> {
    void onTotalPages(int page);
    void onCollectState(CollectState state, String msg);
    void onSendCommentSuc(Article article, Result result);
    void onZanState(ZanState state, String msg);
    void onFollowState(FollowState state, String msg);
    void onMessage(String msg);
    void onNull();
}
