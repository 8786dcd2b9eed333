/*
 * Declares the splash screen's view contract: one callback with a boolean result, one with no
 * arguments, and one that takes an int.
 */
package com.prinera.graffiti.view;

import com.prinera.graffiti.base.BaseView;
import com.prinera.graffiti.presenter.SplashPresenter;

public interface SplashView extends BaseView<SplashPresenter> {
    void onSuccess(boolean response);
    void readSecSuc();
    void renewUI(int second_num);
}
