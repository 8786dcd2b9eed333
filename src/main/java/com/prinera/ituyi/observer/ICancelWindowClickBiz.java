/*
 * Two callbacks with no arguments: onBtnClick is the first button and onBtn2Click the second.
 */
package com.prinera.ituyi.observer;

/**
 * CancelWindow 的两个按钮
 */
public interface ICancelWindowClickBiz {

    void onBtnClick();

    void onBtn2Click();
}
