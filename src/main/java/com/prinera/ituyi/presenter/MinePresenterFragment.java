package com.prinera.ituyi.presenter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;

/**
 * @explain - 我的 presenter
 */
public interface MinePresenterFragment extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     */
    void initTabs(List<LinearLayout> linearLayouts, List<CheckBox> checkBoxes, List<TextView> textViews);

    /**
     * 设置用户id
     */
    void setUid(String uid);

    /**
     * 获取tab
     */
    List<Tab> getTabs();

    /**
     * 关注, 粉丝, 阅读数
     */
    void getUserCounts(String uid);
}
