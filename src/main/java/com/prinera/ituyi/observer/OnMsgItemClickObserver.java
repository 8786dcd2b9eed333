/*
 * Message row callbacks by position: a tap on the icon or a tap on the row.
 */
package com.prinera.ituyi.observer;

/**
 * 消息列表的点击
 */
public interface OnMsgItemClickObserver {

    void onIcon(int position);

    void onItem(int position);
}
