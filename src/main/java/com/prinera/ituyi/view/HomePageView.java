/*
 * Declares what a view bound to HomePageFragmentPresenter handles: a UInfo, UserCounts, a checked
 * Tab, FollowState updates with messages, and plain messages.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.presenter.HomePageFragmentPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.UInfo;
import com.prinono.base.xnet.bean.UserCounts;

public interface HomePageView extends BaseView<HomePageFragmentPresenter> {
    void onUserInfo(UInfo result);
    void onUserCounts(UserCounts result);
    void onTabChecked(Tab tab);
    void onFollowState(FollowState state, String msg);
    /**
     * Unlike BlackListView's onBlockResult, this receives only a boolean, with no Result or user
     * id.
     */
    void onBlockResult(boolean result);
    void onMessage(String msg);
}
