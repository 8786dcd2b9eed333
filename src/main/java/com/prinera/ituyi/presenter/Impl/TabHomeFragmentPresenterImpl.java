/*
 * Keeps the main screen's bottom-tab checkboxes and their four page fragments. initTabs wraps the
 * checkboxes as tabs with index ids and checks the first one. setOnTabsCheckedListener checks the
 * tab whose checkbox has the clicked view's id and reports it to the view. setTabChecked only
 * moves the checked state. The fragment list stays empty until initFragments is called.
 */
package com.prinera.ituyi.presenter.Impl;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.fragment.TabHomeFragment;
import com.prinera.ituyi.fragment.TabMallFragment;
import com.prinera.ituyi.fragment.TabMineFragment;
import com.prinera.ituyi.fragment.TabMsgFragment;
import com.prinera.ituyi.presenter.TabHomeFragmentPresenter;
import com.prinera.ituyi.view.TabHomeView;

import java.util.ArrayList;
import java.util.List;

public class TabHomeFragmentPresenterImpl implements TabHomeFragmentPresenter {
    private TabHomeView tabHomeView;
    private List<Tab> tabs;
    private List<Fragment> fragments;

    public TabHomeFragmentPresenterImpl(TabHomeView tabHomeView) {
        this.tabHomeView = tabHomeView;
        tabHomeView.setPresenter(this);

        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public void initTabs(List<CheckBox> checkBoxes) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            Tab tab = new Tab();
            tab.setCheckBox(checkBoxes.get(i));
            tab.setId(i);
            tabs.add(tab);
        }

        // Needs at least one checkbox; a second call would append duplicate tabs.
        tabs.get(0).getCheckBox().setChecked(true);

        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    @Override
    public void setOnTabsCheckedListener(View v) {
        for (Tab tab : getTabs()) {
            CheckBox checkBox = tab.getCheckBox();

            // Matches by view id; only the matching tab is reported to the view, and all others
            // are unchecked.
            if (v.getId() == checkBox.getId()) {
                checkBox.setChecked(true);
                tabHomeView.onTabChecked(tab);
            } else {
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void setTabChecked(int position) {
        // Does not notify the view, so page switching for this path is handled elsewhere. position
        // must be a valid index.
        for (Tab tab : tabs) {
            tab.getCheckBox().setChecked(false);
        }
        tabs.get(position).getCheckBox().setChecked(true);
    }

    @Override
    public void initFragments() {
        fragments.add(TabHomeFragment.getInstance());
        fragments.add(TabMallFragment.getInstance());
        fragments.add(TabMsgFragment.getInstance());
        fragments.add(TabMineFragment.getInstance());
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }


}
