package com.prinera.ituyi.presenter.mine;

import android.widget.CheckBox;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;

/**
 * @explain - 收藏 presenter
 */
public interface CollectPresenter extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     * @param checkBoxes 待处理checkbox
     */
    void initTab(List<CheckBox> checkBoxes);

    /**
     * 获取tab
     * @return tabs tab列表
     */
    List<Tab> getTabs();
}
