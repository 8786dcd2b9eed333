/*
 * Ties a view to TalkEditorPresenter with a single method taking an untyped Result.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.TalkEditorPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.base.Result;

public interface TalkEditorView extends BaseView<TalkEditorPresenter> {
    void onSuccess(Result result);
}
