package com.prinera.ituyi.presenter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;

/**
 * @explain - 首页tab (关注, 推荐, 发现) presenter
 */
public interface HomePresenterFragment extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     */
    void initTabs(List<CheckBox> checkBoxes, List<TextView> textViews);

    /**
     * 获取tab
     */
    List<Tab> getTabs();
}
