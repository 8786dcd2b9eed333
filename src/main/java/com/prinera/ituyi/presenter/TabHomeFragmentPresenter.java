package com.prinera.ituyi.presenter;

import android.widget.CheckBox;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;

/**
 * @explain - 主页底部tab (首页, 商城, 消息, 我的) presenter
 */
public interface TabHomeFragmentPresenter extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     */
    void initTabs(List<CheckBox> checkBoxes);

    /**
     * 获取tab
     */
    List<Tab> getTabs();
}
