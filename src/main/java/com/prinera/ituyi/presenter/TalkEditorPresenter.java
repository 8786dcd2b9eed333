package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

import java.util.Map;

/**
 * @explain - 发布说说 presenter
 */
public interface TalkEditorPresenter extends BasePresenter {

    /**
     * 发布说说
     */
    void onTalkRelease(Map<String, Object> map);
}
