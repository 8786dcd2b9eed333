/*
 * One callback receives each reset-flow result along with the caller's from tag.
 */
package com.prinera.account.view;

import com.prinera.account.presenter.ResetPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.base.BaseResult;

public interface ResetView  extends BaseView<ResetPresenter> {
    void onComplete(int from , BaseResult baseResult);
}
