/*
 * Mirrors MsgCommentsView for MsgZanPresenter: one method taking a Result that wraps a
 * BaseListResult of MsgZan entries.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.MsgZanPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;

public interface MsgZanView extends BaseView<MsgZanPresenter> {
    void onMsgZanResult(Result<BaseListResult<MsgZan>> result);
}
