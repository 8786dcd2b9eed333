/*
 * Lists what an implementing view handles, bound through BaseView's type argument to
 * ArticleDetailPresenter: article HTML in a Result, ZanState, FollowState and CollectState updates
 * each with a message, two argument-free signals, and an untyped Result paired with a String-keyed
 * map.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.presenter.ArticleDetailPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.base.Result;

import java.util.Map;

public interface ArticleDetailView extends BaseView<ArticleDetailPresenter>{
    void onArticleHtml(Result<String> result);
    void onZanState(ZanState state, String msg);
    void onFollowState(FollowState state, String msg);
    void onCollectState(CollectState state, String msg);
    void onSendComment();
    void onRecoveryOrDelete(Result result, Map<String, Object> map);
    void onAddReadCount();
}
