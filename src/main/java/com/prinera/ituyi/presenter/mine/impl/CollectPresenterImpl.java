/*
 * Turns a list of check boxes into tabs for a collection screen and keeps their checked state in
 * step with the view. The constructor registers with the view and fills the fragment list. initTab
 * then wraps each box in a Tab whose id is its index. setOnTabsCheckedListener checks the pressed
 * box, unchecks the rest and reports the chosen Tab to the view, while setTabChecked moves the
 * check mark without any report.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.fragment.collection.CollectDynamicFragment;
import com.prinera.ituyi.fragment.collection.CollectOpusFragment;
import com.prinera.ituyi.presenter.base.impl.BaseActionPresenterImpl;
import com.prinera.ituyi.presenter.mine.CollectPresenter;
import com.prinera.ituyi.view.CollectView;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenterImpl extends BaseActionPresenterImpl implements CollectPresenter {
    private CollectView collectView;
    private List<Tab> tabs;
    private List<Fragment> fragments;

    public CollectPresenterImpl(CollectView collectView) {
        this.collectView = collectView;
        // setPresenter runs before the lists are created, so the view must not read tabs or
        // fragments from inside that call.
        collectView.setPresenter(this);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
        initFragments();
    }

    @Override
    public void initTab(List<CheckBox> checkBoxes) {
        /**
         * 假设顺序正确
         */
        for (int i = 0; i < checkBoxes.size(); i++) {
            Tab tab = new Tab();
            tab.setCheckBox(checkBoxes.get(i));
            tab.setId(i);
            tabs.add(tab);
        }
        // Needs at least one box, as tabs.get(0) throws on an empty list; passing the first box
        // through the listener checks it and reports tab 0 to the view.
        tabs.get(0).getCheckBox().setChecked(true);
        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    @Override
    public void initFragments() {
        fragments.clear();
        fragments.add(CollectOpusFragment.getInstance());
        fragments.add(CollectDynamicFragment.getInstance());
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void setOnTabsCheckedListener(View view) {
        for (Tab tab : getTabs()) {
            CheckBox checkBox = tab.getCheckBox();
            // Matching is by view id, so a view whose id matches no box leaves every box unchecked
            // and the view is not notified.
            if (view.getId() == checkBox.getId()) {
                checkBox.setChecked(true);
                collectView.onTabChecked(tab);
            } else
                checkBox.setChecked(false);
        }
    }

    @Override
    public void setTabChecked(int current) {
        for (Tab tab : tabs) {
            tab.getCheckBox().setChecked(false);
        }
        tabs.get(current).getCheckBox().setChecked(true);
    }
}
