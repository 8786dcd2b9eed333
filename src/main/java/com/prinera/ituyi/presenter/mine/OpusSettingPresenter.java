/*
 * Contract for revising an opus, with its fields given as a parameter map.
 */
package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;

import java.util.Map;

public interface OpusSettingPresenter extends BasePresenter {

    /**
     * 作品修改
     * @param params 参数
     */
    void onRevise(Map<String, Object> params);
}
