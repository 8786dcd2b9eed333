/*
 * Bound to MinePresenterFragment; an implementer receives UserCounts, the same type HomePageView
 * takes, and the Tab passed to onTabChecked.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.MinePresenterFragment;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.UserCounts;

public interface MineView extends BaseView<MinePresenterFragment>{
    void onUserCounts(UserCounts userCount);
    void onTabChecked(Tab tab);
}
