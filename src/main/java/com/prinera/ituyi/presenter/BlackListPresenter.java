package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 黑名单 presenter
 */
public interface BlackListPresenter extends BasePresenter {

    /**
     * 黑名单列表
     */
    void onBlackList(int page, String userId);

    /**
     * 移出黑名单
     */
    void onBlock(String userId, String param);
}
