package com.prinera.ituyi.presenter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;
import java.util.Map;

/**
 * @explain - 文章预览 presenter: preview html, template and music tabs
 */
public interface ArticlePreviewPresenter extends BaseTabFragmentPresenter {

    /**
     * 预览
     */
    void onPreview(Map<String, Object> map);

    /**
     * 初始化tab
     */
    void initTabs(List<LinearLayout> layouts, List<CheckBox> checkBoxes, List<TextView> textViews);

    /**
     * 获取tab
     */
    List<Tab> getTabs();

    /**
     * 初始化模板和音乐fragment
     *
     * @param tempId  选中的模板
     * @param soundId 选中的音乐
     */
    void initFragment(String tempId, String soundId);
}
