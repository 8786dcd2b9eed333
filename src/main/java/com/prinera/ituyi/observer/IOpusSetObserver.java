/*
 * Row taps and ellipsis taps by position, plus list-wide actions for building and sorting.
 */
package com.prinera.ituyi.observer;

/**
 * 作品集列表的点击
 */
public interface IOpusSetObserver {

    void onItemClick(int position);

    void onEllipsis(int position);

    void onBuilder();

    void onSort();
}
