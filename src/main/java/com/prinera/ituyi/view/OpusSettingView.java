package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.OpusSettingPresenter;
import com.prinono.base.base.BaseView;

/**
 * Paired with OpusSettingPresenter. onReviseSuc carries no data; onMessage tells a refusal.
 */
public interface OpusSettingView extends BaseView<OpusSettingPresenter> {
    void onReviseSuc();
    void onMessage(String msg);
}
