/*
 * Blacklist row callbacks keyed by list position: open the row or remove it.
 */
package com.prinera.ituyi.observer;

/**
 * 黑名单列表的点击
 */
public interface IBlackListObserver {

    void onItemClick(int position);

    void onRemove(int position);
}
