package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 预览的模板和音乐 presenter
 */
public interface PreviewPresenter extends BasePresenter {

    /**
     * 模板列表
     */
    void onTemplate();

    /**
     * 音乐列表
     */
    void onMusic();
}
