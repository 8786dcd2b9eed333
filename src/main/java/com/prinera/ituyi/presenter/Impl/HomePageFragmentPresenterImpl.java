/*
 * Drives a user's home page for a HomePageView: tab selection, the fragment for each tab, and
 * server calls for counts, profile, follow state and blocking. Tabs come from three parallel view
 * lists and are identified by index, and initFragments builds fragments in the same order, so tab
 * i pairs with fragment i. setUid must run before initFragments, since every fragment is created
 * from the stored uid. Network results arrive through NetCallBack.onSuccess and reach the view
 * only when the result reports success; follow and unfollow failures are shown as messages
 * instead.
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
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.fragment.mine.DynamicFragment;
import com.prinera.ituyi.fragment.mine.OpusFragment;
import com.prinera.ituyi.fragment.mine.OpusListFragment;
import com.prinera.ituyi.fragment.mine.ZanFragment;
import com.prinera.ituyi.presenter.HomePageFragmentPresenter;
import com.prinera.ituyi.view.HomePageView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.UInfo;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragmentPresenterImpl implements HomePageFragmentPresenter {
    private HomePageView homePageView;
    private List<Tab> tabs;
    private List<Fragment> fragments;
    /**
     * The uid whose fragments are built; only initFragments reads it, while the request methods
     * take their own uid arguments.
     */
    private String uid;

    public HomePageFragmentPresenterImpl(HomePageView homePageView) {
        this.homePageView = homePageView;
        homePageView.setPresenter(this);
        tabs = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * The loop runs over linearLayouts, so checkBoxes and textViews need at least as many entries
     * at matching indices. The first tab is then selected through setOnTabsCheckedListener so that
     * the view also gets onTabChecked for it; an empty list makes tabs.get(0) throw.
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

    @Override
    public void getUserCounts(String uid) {
        DataManager.getInstance().getUserService(HomeActivity.class).getUserCounts(uid, new NetCallBack<Result<UserCounts>>() {
            @Override
            public void onSuccess(Result<UserCounts> result) {
                Log.e("关注粉丝阅读数", new Gson().toJson(result));
                if (result.isSuccess()) {
                    homePageView.onUserCounts(result.getData());
                }
            }
        });
    }

    @Override
    public void onUserInfo(String uid) {
        DataManager.getInstance().getUserService(HomeActivity.class).onUserInfo(uid, new NetCallBack<Result<UInfo>>() {
            @Override
            public void onSuccess(Result<UInfo> result) {
                Log.e("用户相关信息", new Gson().toJson(result));
                if (result.isSuccess()) {
                    homePageView.onUserInfo(result.getData());
                }
            }
        });
    }

    /**
     * On success the view gets FollowState.follow for userId so it can update that user's state;
     * the other arguments are only passed on to the service.
     */
    @Override
    public void onActionFollow(String articleId, String cuid, String type, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionFollow(articleId, cuid, type, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("关注", new Gson().toJson(result));
                if (result.isSuccess()) {
                    homePageView.onFollowState(FollowState.follow, userId);
                } else {
                    homePageView.onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * Works like onActionFollow but reports FollowState.unFollow on success.
     */
    @Override
    public void onActionUnFollow(String articleId, String userId) {
        DataManager.getInstance().getArticleService(HomeActivity.class).onActionUnFollow(articleId, userId, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("取消关注", new Gson().toJson(result));
                if (result.isSuccess()) {
                    homePageView.onFollowState(FollowState.unFollow, userId);
                } else {
                    homePageView.onMessage(result.getMsg());
                }
            }
        });
    }

    /**
     * isBlock describes the current state: true sends "del" and false sends "add". On success the
     * view receives the inverted flag as the new state, so isBlock false leads to "add" and then
     * onBlockResult(true).
     */
    @Override
    public void onBlock(String uid, boolean isBlock, String tuid) {
        String isaction = isBlock ? "del" : "add";
        DataManager.getInstance().getUserService(HomeActivity.class).onBlock(uid, isaction, tuid, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("添加或移除黑名单", new Gson().toJson(result));
                if (result.isSuccess()) {
                    homePageView.onBlockResult(!isBlock);
                }
            }
        });
    }

    /**
     * Compares the clicked view with each tab's layout id and checkbox id, so tapping either part
     * selects the tab. The matching tab is checked, shows its label and is reported to the view.
     * Every other tab is unchecked and its label set to INVISIBLE, so the row keeps its layout
     * space.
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
                homePageView.onTabChecked(tab);
            } else {
                checkBox.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Applies the same visual update for a position but never calls onTabChecked; position must be
     * a valid index into tabs.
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
     * Clears the list first so that repeated calls do not stack fragments. The order
     * DynamicFragment, OpusFragment, OpusListFragment, ZanFragment lines up with tabs 0 to 3.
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
