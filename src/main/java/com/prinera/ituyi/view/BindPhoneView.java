/*
 * Bound to BindPhonePresenter; onTime pairs a time string with an enable flag, alongside error,
 * title and completion methods.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.BindPhonePresenter;
import com.prinono.base.base.BaseView;

public interface BindPhoneView extends BaseView<BindPhonePresenter>{
    void onTime(String time, boolean enable);
    void onError(String msg);
    void showTitle(String title);
    void onComplete();
}
