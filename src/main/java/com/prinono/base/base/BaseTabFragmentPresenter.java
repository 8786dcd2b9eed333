/*
 * Tab presenter that also initializes its Fragments and returns them as a list.
 */
package com.prinono.base.base;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface BaseTabFragmentPresenter extends BaseTabPresenter {

    /**
     * 初始化fragment
     */
    public void initFragments();

    /**
     * 获取所有的fragment
     *
     * @return
     */
    public List<Fragment> getFragments();

}
