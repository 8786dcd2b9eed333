/*
 * Runs the home screen's top tabs for a HomeView. It builds tabs from parallel checkbox and label
 * lists, keeps one tab checked with its label visible, and supplies the three feed fragments in
 * tab order. These tabs have no layout row, and the tab at index 1 is the one selected first.
 */
package com.prinera.ituyi.presenter.Impl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.fragment.home.FollowFragment;
import com.prinera.ituyi.fragment.home.RecommendFragment;
import com.prinera.ituyi.fragment.home.TalkFragment;
import com.prinera.ituyi.presenter.HomePresenterFragment;
import com.prinera.ituyi.view.HomeView;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImplFragment implements HomePresenterFragment {
    private HomeView homeView;
    private List<Tab> tabs;
    private List<Fragment> fragments;

    public HomePresenterImplFragment(HomeView homeView) {
        this.homeView = homeView;
        homeView.setPresenter(this);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Loops over checkBoxes, so textViews needs matching entries. At least two tabs are required,
     * because index 1 is selected and reported to the view at start.
     */
    @Override
    public void initTabs(List<CheckBox> checkBoxes, List<TextView> textViews) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            Tab tab = new Tab();
            tab.setCheckBox(checkBoxes.get(i));
            tab.setTextView(textViews.get(i));
            tab.setId(i);
            tabs.add(tab);
        }
        tabs.get(1).getCheckBox().setChecked(true);

        setOnTabsCheckedListener(tabs.get(1).getCheckBox());
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * Only the checkbox id counts as a match here. The matching tab is checked and reported, and
     * the rest are unchecked with their labels set to INVISIBLE.
     */
    @Override
    public void setOnTabsCheckedListener(View view) {
        for (Tab tab : getTabs()) {
            CheckBox checkBox = tab.getCheckBox();
            TextView textView = tab.getTextView();
            if (view.getId() == checkBox.getId()) {
                checkBox.setChecked(true);
                textView.setVisibility(View.VISIBLE);
                homeView.onTabChecked(tab);
            } else {
                checkBox.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Updates only the visuals for the given position, without calling onTabChecked.
     */
    @Override
    public void setTabChecked(int position) {
        for (Tab tab : tabs) {
            tab.getCheckBox().setChecked(false);
            tab.getTextView().setVisibility(View.INVISIBLE);
        }
        tabs.get(position).getCheckBox().setChecked(true);
        tabs.get(position).getTextView().setVisibility(View.VISIBLE);
    }

    /**
     * The order FollowFragment, RecommendFragment, TalkFragment lines up with tabs 0, 1 and 2.
     */
    @Override
    public void initFragments() {
        fragments.clear();
        fragments.add(FollowFragment.getInstance());
        fragments.add(RecommendFragment.getInstance());
        fragments.add(TalkFragment.getInstance());
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }
}
