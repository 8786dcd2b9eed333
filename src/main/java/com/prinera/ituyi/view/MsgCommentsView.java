/*
 * Ties a view to MsgCommentsPresenter; its single method receives a Result wrapping a
 * BaseListResult of MsgComment, so the wrapper and list arrive in one call.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.MsgCommentsPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.MsgComment;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;

public interface MsgCommentsView extends BaseView<MsgCommentsPresenter>{
    void onMsgCommentResult(Result<BaseListResult<MsgComment>> result);
}
