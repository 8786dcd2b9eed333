/*
 * Passes the UIType of the tapped option together with its position.
 */
package com.prinera.ituyi.observer;

import com.prinera.ituyi.enums.UIType;

/**
 * WindowUi 选项的点击
 */
public interface IUiWindowItemClickBiz {

    void onUiItemClick(UIType type, int position);
}
