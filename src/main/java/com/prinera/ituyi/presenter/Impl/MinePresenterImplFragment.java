/*
 * Runs the tab strip and fragments of a personal page for a MineView, and fetches its counts. Tabs
 * are built from parallel layout, checkbox and label lists and selected by index. initFragments
 * creates four uid-based fragments in tab order, so setUid must be called first. The tab logic
 * matches HomePageFragmentPresenterImpl, but there are no profile, follow or block requests.
 */
package com.prinera.ituyi.presenter.Impl;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.fragment.mine.DynamicFragment;
import com.prinera.ituyi.fragment.mine.OpusFragment;
import com.prinera.ituyi.fragment.mine.OpusListFragment;
import com.prinera.ituyi.fragment.mine.ZanFragment;
import com.prinera.ituyi.presenter.MinePresenterFragment;
import com.prinera.ituyi.view.MineView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.List;

public class MinePresenterImplFragment implements MinePresenterFragment {
    private MineView mineView;
    private List<Tab> tabs;
    private List<Fragment> fragments;
    private String uid;

    public MinePresenterImplFragment(MineView mineView) {
        this.mineView = mineView;
        mineView.setPresenter(this);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * Loops over linearLayouts, so the other lists need entries at matching indices. Selecting tab
     * 0 through setOnTabsCheckedListener also notifies the view; an empty list throws.
     */
    @Override
    public void initTabs(List<LinearLayout> linearLayouts, List<CheckBox> checkBoxes, List<TextView> textViews) {
        for (int i = 0; i < linearLayouts.size(); i++) {
            Tab tab = new Tab();
            tab.setLinearLayout(linearLayouts.get(i));
            tab.setCheckBox(checkBoxes.get(i));
            tab.setTextView(textViews.get(i));
            tab.setId(i);
            tabs.add(tab);
        }
        tabs.get(0).getCheckBox().setChecked(true);

        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public List<Tab> getTabs() {
        return tabs;
    }

    /**
     * Uses the uid argument rather than the stored field, and forwards the counts only when the
     * result reports success.
     */
    @Override
    public void getUserCounts(String uid) {
        DataManager.getInstance().getUserService(HomeActivity.class).getUserCounts(uid, new NetCallBack<Result<UserCounts>>() {
            @Override
            public void onSuccess(Result<UserCounts> result) {
                Log.e("关注粉丝阅读数", new Gson().toJson(result));
                if (result.isSuccess()) {
                    mineView.onUserCounts(result.getData());
                }
            }
        });
    }

    /**
     * Tapping a tab's layout or its checkbox selects that tab; it is checked, its label shown, and
     * it is reported through onTabChecked. All other tabs are unchecked and their labels set to
     * INVISIBLE.
     */
    @Override
    public void setOnTabsCheckedListener(View view) {
        for (Tab tab : getTabs()) {
            LinearLayout linearLayout = tab.getLinearLayout();
            CheckBox checkBox = tab.getCheckBox();
            TextView textView = tab.getTextView();
            if (view.getId() == linearLayout.getId() || view.getId() == checkBox.getId()) {
                checkBox.setChecked(true);
                textView.setVisibility(View.VISIBLE);
                mineView.onTabChecked(tab);
            } else {
                checkBox.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Selects by position for display only, with no view callback.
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
     * Clears and then rebuilds the list, so fragment i pairs with tab i and repeated calls add no
     * duplicates.
     */
    @Override
    public void initFragments() {
        fragments.clear();
        fragments.add(DynamicFragment.getInstance(uid));
        fragments.add(OpusFragment.getInstance(uid));
        fragments.add(OpusListFragment.getInstance(uid));
        fragments.add(ZanFragment.getInstance(uid));
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }
}
