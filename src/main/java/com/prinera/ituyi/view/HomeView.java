/*
 * Binds a view to HomePresenterFragment; its one method receives a Tab through onTabChecked.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.HomePresenterFragment;
import com.prinono.base.base.BaseView;

public interface HomeView extends BaseView<HomePresenterFragment>{
    void onTabChecked(Tab tab);
}
