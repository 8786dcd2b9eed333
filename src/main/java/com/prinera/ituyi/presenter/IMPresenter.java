package com.prinera.ituyi.presenter;

import com.prinono.base.base.BasePresenter;

/**
 * @explain - 消息 presenter
 */
public interface IMPresenter extends BasePresenter {
}
