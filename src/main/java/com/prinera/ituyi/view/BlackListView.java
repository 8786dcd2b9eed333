/*
 * Ties a view to BlackListPresenter; it receives a Result wrapping a BaseListResult of BlackList
 * entries, plus block outcomes.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.BlackListPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;

public interface BlackListView extends BaseView<BlackListPresenter>{
    void onBlackListResult(Result<BaseListResult<BlackList>> result);
    /**
     * The userId accompanies the untyped Result to identify the entry concerned.
     */
    void onBlockResult(Result result, String userId);
}
