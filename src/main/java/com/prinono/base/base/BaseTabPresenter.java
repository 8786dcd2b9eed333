package com.prinono.base.base;

import android.view.View;

/**
 * Tab navigation contract: wiring a listener and selecting a tab by index.
 */
public interface BaseTabPresenter extends BasePresenter {

    /**
     * 设置导航栏监听
     *
     * @param v
     */
    public void setOnTabsCheckedListener(View v);

    /**
     * 设置选中的item
     *
     * @param index
     */
    public void setTabChecked(int index);

}
