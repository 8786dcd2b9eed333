/*
 * Four header entries with no arguments, plus taps on list rows by position.
 */
package com.prinera.ituyi.observer;

/**
 * 消息列表的点击
 */
public interface IIMItemClickBiz {

    void onZanReward();

    void onComments();

    void onFans();

    void onCollectShare();

    void onItemClick(int position);
}
