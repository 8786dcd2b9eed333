/*
 * Pairs a view with ArticlePreviewPresenter through BaseView's type argument; an implementer
 * receives a String Result and a Tab through onTabChecked.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.ArticlePreviewPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.base.Result;

public interface ArticlePreviewView extends BaseView<ArticlePreviewPresenter>{
    void onResult(Result<String> result);
    void onTabChecked(Tab tab);
}
