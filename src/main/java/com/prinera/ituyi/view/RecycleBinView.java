/*
 * Declares what a view bound to RecycleBinPresenter handles: a Result wrapping a BaseListResult of
 * Article, recovery-or-delete outcomes with a String-keyed map, a RecycleBinMode change, and three
 * argument-free selection signals.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.enums.RecycleBinMode;
import com.prinera.ituyi.presenter.RecycleBinPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;

import java.util.Map;

public interface RecycleBinView extends BaseView<RecycleBinPresenter> {
    void onRecycleBin(Result<BaseListResult<Article>> result);
    /**
     * Same signature as ArticleDetailView's onRecoveryOrDelete.
     */
    void onRecoveryOrDelete(Result result, Map<String, Object> map);
    void onMode(RecycleBinMode mode);
    void onSelectAll();
    void onNotAtAll();
    void onNormal();
}
