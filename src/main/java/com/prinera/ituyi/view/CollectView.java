/*
 * Binds a view to CollectPresenter; its single method accepts the Tab passed to onTabChecked.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.mine.CollectPresenter;
import com.prinono.base.base.BaseView;

public interface CollectView extends BaseView<CollectPresenter>{
    void onTabChecked(Tab tab);
}
