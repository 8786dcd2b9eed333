/*
 * Declares the main screen's view contract, with a single tool-click callback that takes an int.
 */
package com.prinera.graffiti.view;

import com.prinera.graffiti.base.BaseView;
import com.prinera.graffiti.presenter.MainPresenter;

public interface MainView extends BaseView<MainPresenter> {
    void onToolClick(int resource);

}
