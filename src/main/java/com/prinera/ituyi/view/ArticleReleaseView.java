/*
 * Binds a view to ArticleReleasePresenter through BaseView's type argument and adds one method
 * taking an untyped Result.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.ArticleReleasePresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;

public interface ArticleReleaseView extends BaseView<ArticleReleasePresenter>{
    void onSuccess(Result result);
}
