package com.prinera.ituyi.presenter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.bean.Tab;
import com.prinono.base.base.BaseTabFragmentPresenter;

import java.util.List;

/**
 * @explain - 用户主页 presenter
 */
public interface HomePageFragmentPresenter extends BaseTabFragmentPresenter {

    /**
     * 初始化tab
     */
    void initTabs(List<LinearLayout> linearLayouts, List<CheckBox> checkBoxes, List<TextView> textViews);

    /**
     * 设置主页的用户id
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

    /**
     * 用户信息
     */
    void onUserInfo(String uid);

    /**
     * 关注
     */
    void onActionFollow(String articleId, String cuid, String type, String userId);

    /**
     * 取消关注
     */
    void onActionUnFollow(String articleId, String userId);

    /**
     * 加入或移出黑名单
     */
    void onBlock(String uid, boolean isBlock, String tuid);
}
