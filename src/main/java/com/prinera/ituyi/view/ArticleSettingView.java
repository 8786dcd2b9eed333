/*
 * Ties a view to ArticleSettingPresenter and declares a single method that receives an untyped
 * Result.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.ArticleSettingPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.base.Result;

public interface ArticleSettingView extends BaseView<ArticleSettingPresenter> {
    void onResult(Result result);
}
