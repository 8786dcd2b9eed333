package com.prinera.ituyi.presenter;

import com.prinera.ituyi.bean.UserInfo;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @explain - 编辑个人资料 presenter
 */
public interface EditorPresenter extends BasePresenter {

    /**
     * 初始化用户信息
     */
    void initUserInfo(User result);

    /**
     * 用户信息列表
     */
    List<UserInfo> getData();

    /**
     * 初始化地区
     */
    void initArea();

    /**
     * 省份
     */
    ArrayList<String> getAreaList();

    /**
     * 城市
     */
    ArrayList<ArrayList<String>> getCities();

    /**
     * 性别
     */
    ArrayList<String> getGenders();

    /**
     * 提交修改
     */
    void onSubmit(Map<String, Object> map);
}
