/*
 * Binds a view to TabHomeFragmentPresenter; its one method accepts a Tab via onTabChecked.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.TabHomeFragmentPresenter;
import com.prinono.base.base.BaseView;

public interface TabHomeView extends BaseView<TabHomeFragmentPresenter>{
    void onTabChecked(Tab tab);
}
